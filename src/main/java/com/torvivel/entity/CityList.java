/*
 * Holds the lists behind a city picker: a general city list, hot cities, foreign cities as
 * key/value maps, and index strings. The constructor starts every list empty, so getters return
 * non-null until a setter is given null; setters replace the stored reference without copying.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CityList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Raw ArrayList, so element type is not fixed here and callers must cast what they read.
	 */
	private ArrayList cityList;
	private ArrayList<City> hotcityList;
	/**
	 * Foreign cities are stored as String-keyed maps rather than City objects.
	 */
	private ArrayList<HashMap<String, Object>> foreigncityList;
	/**
	 * Index strings kept alongside the lists.
	 */
	private ArrayList<String> indexArrayList;

	public CityList() {
		cityList = new ArrayList();
		hotcityList = new ArrayList<City>();
		foreigncityList = new ArrayList<HashMap<String, Object>>();
		indexArrayList = new ArrayList<String>();
	}


	public ArrayList<HashMap<String, Object>> getForeigncityList() {
		return foreigncityList;
	}
	public void setForeigncityList(ArrayList<HashMap<String, Object>> foreigncityList) {
		this.foreigncityList = foreigncityList;
	}
	
	public ArrayList getCityList() {
		return cityList;
	}
	public void setCityList(ArrayList cityList) {
		this.cityList = cityList;
	}
	public ArrayList<City> getHotcityList() {
		return hotcityList;
	}
	public void setHotcityList(ArrayList<City> hotcityList) {
		this.hotcityList = hotcityList;
	}
	public ArrayList<String> getIndexArrayList() {
		return indexArrayList;
	}
	public void setIndexArrayList(ArrayList<String> indexArrayList) {
		this.indexArrayList = indexArrayList;
	}
}
