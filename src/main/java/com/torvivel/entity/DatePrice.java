/*
 * Holds date pricing data: a list of Special entries and a list of disable strings. Both start
 * empty, so getters are non-null unless a setter is given null.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DatePrice implements Serializable {
	private ArrayList<Special> special = new ArrayList<Special>();
	private ArrayList<String> disable = new ArrayList<String>();

	public ArrayList<String> getDisable() {
		return disable;
	}

	public void setDisable(ArrayList<String> disable) {
		this.disable = disable;
	}

	public ArrayList<Special> getSpecial() {
		return special;
	}

	public void setSpecial(ArrayList<Special> special) {
		this.special = special;
	}



}
