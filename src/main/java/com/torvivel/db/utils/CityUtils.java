/*
 * Wraps greenDAO access to the CityHouse table: every method obtains a DaoSession from DBHelper
 * with the stored Context, then inserts a list, loads all rows or clears them.
 */
package com.torvivel.db.utils;

import android.content.Context;

import com.torvivel.entity.CityHouse;

import greendao.gen.CityHouseDao;

import java.util.List;

/**
 * 城市数据库操作，涉及到插入、查询、删除操作
 * 
 */
public class CityUtils {
	private Context context;
	private DBHelper dbHelper = DBHelper.getInstance();

	public CityUtils(Context context) {
		this.context = context;

	}

	public void insertAll(List<CityHouse> citys) {
		CityHouseDao cityDao = dbHelper.getDaoSession(context).getCityHouseDao();
		// The list is written in a single transaction by insertInTx.
		cityDao.insertInTx(citys);
	}

	public List<CityHouse> getCityList() {
		return dbHelper.getDaoSession(context).loadAll(CityHouse.class);
	}

	public void delete() {
		CityHouseDao cityDao = dbHelper.getDaoSession(context).getCityHouseDao();
		// Removes every CityHouse row, so delete followed by insertAll leaves only the new list.
		cityDao.deleteAll();

	}

}
