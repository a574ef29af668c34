package com.torvivel.db;

import org.xutils.DbManager;

/**
 * The xUtils database the older screens save and read the logged-in UserInfo in.
 */
public class DBUtils {
	private static DbManager.DaoConfig daoConfig;

	public static synchronized DbManager.DaoConfig getDaoConfig() {
		if (daoConfig == null) {
			daoConfig = new DbManager.DaoConfig()
					.setDbName("torvivel_xutils.db")
					.setDbVersion(1);
		}
		return daoConfig;
	}

}
