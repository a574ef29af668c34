/*
 * Inserts, loads and clears house facility rows in the local greenDAO database, each call fetching
 * the single shared session from DBHelper with the stored context.
 */
package com.torvivel.db.utils;

import android.content.Context;

import com.torvivel.entity.HouseFacilities;

import greendao.gen.HouseFacilitiesDao;

import java.util.List;

/**
 * 房屋设施 (dictionary 10900)数据库操作，涉及到插入、查询、删除操作
 * 
 */
public class HouseFacilitiesUtils {
	private Context context;
	private DBHelper dbHelper = DBHelper.getInstance();

	public HouseFacilitiesUtils(Context context) {
		this.context = context;

	}

	public void insertAll(List<HouseFacilities> list) {
		HouseFacilitiesDao facilitiesDao = dbHelper.getDaoSession(context).getHouseFacilitiesDao();
		// Inserts the whole list in one transaction; rows already stored stay, so a fresh copy
		// needs deleteAll first.
		facilitiesDao.insertInTx(list);
	}

	public List<HouseFacilities> getHouseFacilitiesList() {
		return dbHelper.getDaoSession(context).loadAll(HouseFacilities.class);
	}

	public void deleteAll() {
		HouseFacilitiesDao facilitiesDao = dbHelper.getDaoSession(context).getHouseFacilitiesDao();
		facilitiesDao.deleteAll();
	}

}
