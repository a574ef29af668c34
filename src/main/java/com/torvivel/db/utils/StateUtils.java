/*
 * Wraps greenDAO access to the State table: each call gets a DaoSession from DBHelper with the
 * kept Context, then inserts a list, loads all rows or wipes the table.
 */
package com.torvivel.db.utils;

import android.content.Context;

import com.torvivel.entity.State;

import greendao.gen.StateDao;

import java.util.List;

/**
 * 区域数据库操作，涉及到插入、查询、删除操作
 * 
 */
public class StateUtils {
	private Context context;
	private DBHelper dbHelper = DBHelper.getInstance();

	public StateUtils(Context context) {
		this.context = context;

	}

	public void insertAll(List<State> states) {
		StateDao stateDao = dbHelper.getDaoSession(context).getStateDao();
		// All states go in within one transaction.
		stateDao.insertInTx(states);
	}

	public List<State> getStateList() {
		return dbHelper.getDaoSession(context).loadAll(State.class);
	}

	public void delete() {
		StateDao stateDao = dbHelper.getDaoSession(context).getStateDao();
		stateDao.deleteAll();

	}

}
