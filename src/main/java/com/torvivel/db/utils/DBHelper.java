package com.torvivel.db.utils;

import android.content.Context;

import greendao.gen.DaoMaster;
import greendao.gen.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the local greenDAO database (region tables and house dictionaries) once and hands out its
 * session.
 */
public class DBHelper {
	private static final String DB_NAME = "torvivel.db";
	private static DBHelper instance;
	private DaoSession daoSession;

	private DBHelper() {
	}

	public static synchronized DBHelper getInstance() {
		if (instance == null) {
			instance = new DBHelper();
		}
		return instance;
	}

	/**
	 * The session keeps no identity scope: every load returns new objects, so a screen that ticks
	 * dictionary items does not change what the next screen loads.
	 */
	public synchronized DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
			daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
		}
		return daoSession;
	}

}
