/*
 * Inserts, loads and clears the forbidden-act rows in the local greenDAO database, every call
 * going through the single session that DBHelper opens on first use.
 */
package com.torvivel.db.utils;

import android.content.Context;

import com.torvivel.entity.HouseForbiddingAct;

import greendao.gen.HouseForbiddingActDao;

import java.util.List;

/**
 * 入住禁止事项 (dictionary 11000)数据库操作，涉及到插入、查询、删除操作
 * 
 */
public class HouseForbiddingActUtils {
	private Context context;
	private DBHelper dbHelper = DBHelper.getInstance();

	public HouseForbiddingActUtils(Context context) {
		this.context = context;

	}

	public void insertAll(List<HouseForbiddingAct> list) {
		HouseForbiddingActDao forbiddingActDao = dbHelper.getDaoSession(context).getHouseForbiddingActDao();
		// All rows go in one transaction; nothing stored is removed, so replacing the table takes
		// deleteAll first.
		forbiddingActDao.insertInTx(list);
	}

	public List<HouseForbiddingAct> getHouseForbiddingActList() {
		return dbHelper.getDaoSession(context).loadAll(HouseForbiddingAct.class);
	}

	public void deleteAll() {
		HouseForbiddingActDao forbiddingActDao = dbHelper.getDaoSession(context).getHouseForbiddingActDao();
		forbiddingActDao.deleteAll();
	}

}
