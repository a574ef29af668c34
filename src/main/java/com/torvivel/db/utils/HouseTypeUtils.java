/*
 * Inserts, loads, looks up and clears house type rows in the local greenDAO database through
 * DBHelper's shared session, the lookup mapping a type id to its name.
 */
package com.torvivel.db.utils;

import android.content.Context;

import com.torvivel.entity.HouseType;

import greendao.gen.HouseTypeDao;

import java.util.List;

/**
 * 房屋类型数据库操作 (dictionary 11300)，涉及到插入、查询、删除操作
 * 
 */
public class HouseTypeUtils {
	private Context context;
	private DBHelper dbHelper = DBHelper.getInstance();

	public HouseTypeUtils(Context context) {
		this.context = context;

	}

	public void insertAll(List<HouseType> houseTypes) {
		HouseTypeDao houseTypeDao = dbHelper.getDaoSession(context).getHouseTypeDao();
		// The whole list is written in one transaction.
		houseTypeDao.insertInTx(houseTypes);
	}

	public List<HouseType> getHouseTypeList() {
		return dbHelper.getDaoSession(context).loadAll(HouseType.class);
	}

	/**
	 * The name of the house type with this id, or "" when the table has no such id.
	 */
	public String houseType(String code) {
		HouseTypeDao houseTypeDao = dbHelper.getDaoSession(context).getHouseTypeDao();
		// unique() gives null when no row has this id, and throws if several do; the id is matched
		// against the string as given.
		HouseType houseType = houseTypeDao.queryBuilder().where(HouseTypeDao.Properties.Id.eq(code)).unique();
		return houseType == null ? "" : houseType.getTypeName();
	}

	public void deleteAll() {
		HouseTypeDao houseTypeDao = dbHelper.getDaoSession(context).getHouseTypeDao();
		houseTypeDao.deleteAll();
	}

}
