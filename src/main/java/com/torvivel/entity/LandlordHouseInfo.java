/*
 * Holds the attributes of one landlord listing in a single mutable object: owner, review state,
 * layout counts, beds, pricing, rules, location and facilities. Fields are private and reached
 * through getters and setters that store and return values unchanged, with no validation and no
 * derived values. Anything never set keeps Java's default of 0, false or null. List fields are
 * held by reference, so a list passed to a setter and later changed by the caller changes what the
 * getter returns. toString renders the whole object for logging.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房东房源信息
 */
public class LandlordHouseInfo implements Serializable {
	/**
	 * Owner's user id; reads 0 until set, since int fields start at zero.
	 */
	private int uid;
	private String houseId;//房源id
	private String coverImg;//封面图
	/**
	 * Kept as a String, so the codes in the legend must be compared as text such as "3", not as
	 * numbers; null until set.
	 */
	private String status;//房源状态0:待审核,1:审核未通过并且未发布过；2:编辑后重新为通过审核；3：正在发布中,4:已下架，5：封禁
	private int totalStock;//房间数量
	private int roommode;//房型选择0-3
	/**
	 * Decides how price is to be read, per day for 0 or per month for 1; nothing here rejects
	 * other values.
	 */
	private int roomtype;//租金方式0:天租,1:月租
	private String longitude;//经度
	private String latitude;//纬度
	private String vagueAddr;//模糊地址
	/**
	 * Nothing here checks that minguest is not larger than maxguest; both start at 0.
	 */
	private int maxguest;//最多入住人数
	private int minguest;//最少入住人数
	private int minday;//最短入住周期
	/**
	 * Read through isRealtime() and written through setIsRealtime(); false until set.
	 */
	private boolean isRealtime;//是否实时预定
	/**
	 * A new object holds 0, which the legend reads as no restriction rather than -1 for unset, so
	 * code that needs the unset state must call setSex(-1) explicitly.
	 */
	private int sex;///性别限制   0=都可以,1=男,2=女  -1=未设置
	private boolean isWelcome;//是否需要接受房客
	private int roomnum;
	private int officenum;
	private int bathnum;
	private int kitchenum;
	private int balconynum;
	private String roomsize;//面积
	/**
	 * Bed entries as BedInfo objects; null until setHouseBeds is called, so readers must handle
	 * null rather than expect an empty list.
	 */
	private ArrayList<BedInfo> houseBeds;
	// 房源信息，租金，租房规则，周边环境，房屋设施，房东信息
	private String title; //房源标题
	private String introduce;//房屋介绍
	/**
	 * Price, deposit and fee fields are Strings, so any arithmetic needs parsing by the caller,
	 * and a malformed value passes through this class unchanged.
	 */
	private String price; //价格
	private String deposit; // 保证金
	/**
	 * A String rather than a boolean, read back through isDeposit().
	 */
	private String isDeposit; //是否免保证金
	private String cleanFee;// 清洁费
	private String overMan;//多人费用
	private String overFee;//多人标准费用
	/**
	 * Rule ids as Integers; the getter returns the same list object the setter received.
	 */
	private ArrayList<Integer> houseLimits; //租房规则
	private String notice;//租房需知
	/**
	 * Location is kept twice, as numeric ids (national, province, city, area) and as display
	 * names; nothing keeps an id and its name in step, so a caller changing one must also set the
	 * other.
	 */
	private int national; // 国家ID
	private String nationalName;//国家名称
	private int province;// 省份ID
	private String provinceName;//省份名称
	private int city;
	private String cityName;
	/**
	 * Reached through getCity_code and setCity_code, which keep the underscore of the field name.
	 */
	private String city_code;//区号
	private int area;//区域id
	private String areaName;
	private String address;
	private String doornum;//门牌号
	private String secretNotice;
	private String type;
	/**
	 * Facility ids; like houseLimits, held by reference and null until set.
	 */
	private ArrayList<Integer> houseInsides;// 房屋设施

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOverFee() {
		return overFee;
	}

	public void setOverFee(String overFee) {
		this.overFee = overFee;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	/**
	 * Named like a boolean accessor but returns the stored String as is, so a stored "1" comes
	 * back as "1".
	 */
	public String isDeposit() {
		return isDeposit;
	}

	public void setIsDeposit(String isDeposit) {
		this.isDeposit = isDeposit;
	}

	public String getCleanFee() {
		return cleanFee;
	}

	public void setCleanFee(String cleanFee) {
		this.cleanFee = cleanFee;
	}

	public String getOverMan() {
		return overMan;
	}

	public void setOverMan(String overMan) {
		this.overMan = overMan;
	}

	public ArrayList<Integer> getHouseLimits() {
		// Returns the stored list itself, so changes made through the returned list are visible in
		// this object.
		return houseLimits;
	}

	public void setHouseLimits(ArrayList<Integer> houseLimits) {
		this.houseLimits = houseLimits;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public int getNational() {
		return national;
	}

	public void setNational(int national) {
		this.national = national;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDoornum() {
		return doornum;
	}

	public void setDoornum(String doornum) {
		this.doornum = doornum;
	}

	public String getSecretNotice() {
		return secretNotice;
	}

	public void setSecretNotice(String secretNotice) {
		this.secretNotice = secretNotice;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public ArrayList<BedInfo> getHouseBeds() {
		return houseBeds;
	}

	public void setHouseBeds(ArrayList<BedInfo> houseBeds) {
		this.houseBeds = houseBeds;
	}

	public ArrayList<Integer> getHouseInsides() {
		return houseInsides;
	}

	public void setHouseInsides(ArrayList<Integer> houseInsides) {
		this.houseInsides = houseInsides;
	}

	public int getRoommode() {
		return roommode;
	}

	public void setRoommode(int roommode) {
		this.roommode = roommode;
	}

	public int getRoomtype() {
		return roomtype;
	}

	public void setRoomtype(int roomtype) {
		this.roomtype = roomtype;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getVagueAddr() {
		return vagueAddr;
	}

	public void setVagueAddr(String vagueAddr) {
		this.vagueAddr = vagueAddr;
	}

	public int getMaxguest() {
		return maxguest;
	}

	public void setMaxguest(int maxguest) {
		this.maxguest = maxguest;
	}

	public int getMinguest() {
		return minguest;
	}

	public void setMinguest(int minguest) {
		this.minguest = minguest;
	}

	public int getMinday() {
		return minday;
	}

	public void setMinday(int minday) {
		this.minday = minday;
	}

	public boolean isRealtime() {
		return isRealtime;
	}

	public void setIsRealtime(boolean isRealtime) {
		this.isRealtime = isRealtime;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public boolean isWelcome() {
		return isWelcome;
	}

	public void setIsWelcome(boolean isWelcome) {
		this.isWelcome = isWelcome;
	}

	public int getRoomnum() {
		return roomnum;
	}

	public void setRoomnum(int roomnum) {
		this.roomnum = roomnum;
	}

	public int getOfficenum() {
		return officenum;
	}

	public void setOfficenum(int officenum) {
		this.officenum = officenum;
	}

	public int getBathnum() {
		return bathnum;
	}

	public void setBathnum(int bathnum) {
		this.bathnum = bathnum;
	}

	public int getKitchenum() {
		return kitchenum;
	}

	public void setKitchenum(int kitchenum) {
		this.kitchenum = kitchenum;
	}

	public int getBalconynum() {
		return balconynum;
	}

	public void setBalconynum(int balconynum) {
		this.balconynum = balconynum;
	}

	public String getRoomsize() {
		return roomsize;
	}

	public void setRoomsize(String roomsize) {
		this.roomsize = roomsize;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTotalStock() {
		return totalStock;
	}

	public void setTotalStock(int totalStock) {
		this.totalStock = totalStock;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getNationalName() {
		return nationalName;
	}

	public void setNationalName(String nationalName) {
		this.nationalName = nationalName;
	}

	/**
	 * Labels the output HouseInfo and appends every field in declaration order; null references
	 * print as null, and list fields print through ArrayList.toString, which calls each element's
	 * toString. The output includes address, doornum and secretNotice, so whatever logs it writes
	 * those values too.
	 */
	@Override
	public String toString() {
		return "HouseInfo{" +
				"uid=" + uid +
				", houseId='" + houseId + '\'' +
				", coverImg='" + coverImg + '\'' +
				", status=" + status +
				", totalStock=" + totalStock +
				", roommode=" + roommode +
				", roomtype=" + roomtype +
				", longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				", vagueAddr='" + vagueAddr + '\'' +
				", maxguest=" + maxguest +
				", minguest=" + minguest +
				", minday=" + minday +
				", isRealtime=" + isRealtime +
				", sex=" + sex +
				", isWelcome=" + isWelcome +
				", roomnum=" + roomnum +
				", officenum=" + officenum +
				", bathnum=" + bathnum +
				", kitchenum=" + kitchenum +
				", balconynum=" + balconynum +
				", roomsize=" + roomsize +
				", houseBeds=" + houseBeds +
				", title='" + title + '\'' +
				", introduce='" + introduce + '\'' +
				", price='" + price + '\'' +
				", deposit='" + deposit + '\'' +
				", isDeposit=" + isDeposit +
				", cleanFee='" + cleanFee + '\'' +
				", overMan='" + overMan + '\'' +
				", overFee='" + overFee + '\'' +
				", houseLimits=" + houseLimits +
				", notice='" + notice + '\'' +
				", national=" + national +
				", nationalName='" + nationalName + '\'' +
				", province=" + province +
				", provinceName='" + provinceName + '\'' +
				", city=" + city +
				", cityName='" + cityName + '\'' +
				", city_code='" + city_code + '\'' +
				", area=" + area +
				", areaName='" + areaName + '\'' +
				", address='" + address + '\'' +
				", doornum='" + doornum + '\'' +
				", secretNotice='" + secretNotice + '\'' +
				", type='" + type + '\'' +
				", houseInsides=" + houseInsides +
				'}';
	}
}
