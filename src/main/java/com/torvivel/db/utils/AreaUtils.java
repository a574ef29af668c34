/*
 * Wraps greenDAO access to the AreaHouse table: each call asks DBHelper for a DaoSession using the
 * stored Context, then bulk-inserts a list, loads every row or empties the table.
 */
package com.torvivel.db.utils;

import android.content.Context;

import com.torvivel.entity.AreaHouse;

import greendao.gen.AreaHouseDao;

import java.util.List;

/**
 * 区域数据库操作，涉及到插入、查询、删除操作
 * 
 */
public class AreaUtils {
	private Context context;
	private DBHelper dbHelper = DBHelper.getInstance();

	public AreaUtils(Context context) {
		this.context = context;

	}

	public void insertAll(List<AreaHouse> areas) {
		AreaHouseDao areaDao = dbHelper.getDaoSession(context).getAreaHouseDao();
		// insertInTx writes the whole list inside one transaction rather than one commit per row.
		areaDao.insertInTx(areas);
	}

	public List<AreaHouse> getAreaList() {
		return dbHelper.getDaoSession(context).loadAll(AreaHouse.class);
	}

	public void delete() {
		AreaHouseDao areaDao = dbHelper.getDaoSession(context).getAreaHouseDao();
		areaDao.deleteAll();

	}

}
