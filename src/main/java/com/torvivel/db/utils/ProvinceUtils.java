/*
 * Wraps greenDAO access to the Province table: each method fetches a DaoSession from DBHelper with
 * the stored Context, then bulk-inserts provinces, loads every stored province or deletes them
 * all.
 */
package com.torvivel.db.utils;

import android.content.Context;

import com.torvivel.entity.Province;

import greendao.gen.ProvinceDao;

import java.util.List;

/**
 * 省数据库操作，涉及到插入、查询、删除操作
 * 
 */
public class ProvinceUtils {
	private Context context;
	private DBHelper dbHelper = DBHelper.getInstance();

	public ProvinceUtils(Context context) {
		this.context = context;

	}

	public void insertAll(List<Province> provinces) {
		ProvinceDao provinceDao = dbHelper.getDaoSession(context).getProvinceDao();
		provinceDao.insertInTx(provinces);
	}

	public List<Province> getProvinceList() {
		// loadAll returns every Province row; an empty table gives an empty list.
		return dbHelper.getDaoSession(context).loadAll(Province.class);
	}

	public void delete() {
		ProvinceDao provinceDao = dbHelper.getDaoSession(context).getProvinceDao();
		provinceDao.deleteAll();

	}

}
