package com.torvivel.db;

import org.xutils.DbManager;

/**
 * The xUtils database the logged-in UserInfo is kept in: the older screens save and read it here,
 * the current ones through db.utils.UserInfoDB.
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
