/*
 * Describes one bed entry: name, length, width, count and a numeric type. The type is recomputed
 * from the name in the constructor and in setBedName, while setBedType can override it until the
 * name is next set. toString builds JSON-style text of everything except the name.
 */
package com.torvivel.entity;

import java.io.Serializable;

public class BedInfo implements Serializable {

	private String bedName, bedLong, bedWide;
	/**
	 * Derived from bedName by bedType(); stays in sync only through the constructor and
	 * setBedName.
	 */
	private int bedType;// 1:双人床,2单人床，3大床，4圆床
	private int bedCount;

	public BedInfo(String bedName, String bedLong, String bedWide, int bedCount) {
		this.bedName = bedName;
		this.bedLong = bedLong;
		this.bedWide = bedWide;
		this.bedCount = bedCount;
		this.bedType = bedType(bedName);
	}

	public String getBedName() {
		return bedName;
	}

	public void setBedName(String bedName) {
		this.bedName = bedName;
		this.bedType = bedType(bedName);
	}

	public String getBedLong() {
		return bedLong;
	}

	public void setBedLong(String bedLong) {
		this.bedLong = bedLong;
	}

	public String getBedWide() {
		return bedWide;
	}

	public void setBedWide(String bedWide) {
		this.bedWide = bedWide;
	}

	public int getBedType() {
		return bedType;
	}

	public void setBedType(int bedType) {
		this.bedType = bedType;
	}

	public int getBedCount() {
		return bedCount;
	}

	public void setBedCount(int bedCount) {
		this.bedCount = bedCount;
	}

	/**
	 * Maps the four known names to 1 to 4; any other name also gives 1, the same as 双人床. A null
	 * name throws NullPointerException from equals.
	 */
	private int bedType(String bedName) {
		int type = 1;
		if (bedName.equals("双人床")) {
			type = 1;
		} else if (bedName.equals("单人床")) {
			type = 2;
		} else if (bedName.equals("大床")) {
			type = 3;
		} else if (bedName.equals("圆床")) {
			type = 4;
		}
		return type;
	}

	@Override
	public String toString() {
		// Values are concatenated unquoted, so bedLong "2" with bedType 3 produces "bedLong":2 and
		// "bedType":3.
		return "{\"bedLong\":" + bedLong + ", \"bedWide\":" + bedWide + ", \"bedType\":" + bedType
				+ ", \"bedCount\":" + bedCount + "}";
	}

}
