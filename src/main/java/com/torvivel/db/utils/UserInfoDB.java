package com.torvivel.db.utils;

import android.content.Context;

import com.torvivel.db.DBUtils;
import com.torvivel.entity.UserInfo;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user (login deletes, then inserts, so one row is kept), kept in the xUtils database
 * (db.DBUtils) that the older screens save and read it in, so that a user signed in on either
 * generation of screens is found by both.
 */
public class UserInfoDB {
	private DbManager db = x.getDb(DBUtils.getDaoConfig());

	public UserInfoDB(Context context) {
	}

	/**
	 * The stored users in insertion order; an empty list when nobody is logged in.
	 */
	public List<UserInfo> getUserList() {
		try {
			List<UserInfo> list = db.findAll(UserInfo.class);
			return list != null ? list : new ArrayList<UserInfo>();
		} catch (DbException e) {
			throw new IllegalStateException(e);
		}
	}

	public void insert(UserInfo userInfo) {
		try {
			db.save(userInfo);
		} catch (DbException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Rewrites the stored user with the same uid.
	 */
	public void updateUser(UserInfo userInfo) {
		try {
			db.update(userInfo);
		} catch (DbException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Deletes every stored user.
	 */
	public void delete() {
		try {
			db.delete(UserInfo.class);
		} catch (DbException e) {
			throw new IllegalStateException(e);
		}
	}

}
