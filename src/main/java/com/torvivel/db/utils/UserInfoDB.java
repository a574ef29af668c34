package com.torvivel.db.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.torvivel.db.DbOpenHelper;
import com.torvivel.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user (login deletes, then inserts, so one row is kept). Each user is stored as its
 * Gson JSON under its uid.
 */
public class UserInfoDB {
	private DbOpenHelper dbHelper;
	private Gson gson = new Gson();

	public UserInfoDB(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * The stored users in insertion order; an empty list when nobody is logged in.
	 */
	public List<UserInfo> getUserList() {
		List<UserInfo> list = new ArrayList<UserInfo>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select json from " + DbOpenHelper.USER_INFO_TABLE + " order by rowid", null);
		while (cursor.moveToNext()) {
			list.add(gson.fromJson(cursor.getString(0), UserInfo.class));
		}
		cursor.close();
		return list;
	}

	public void insert(UserInfo userInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", userInfo.getUid());
		values.put("json", gson.toJson(userInfo));
		db.insert(DbOpenHelper.USER_INFO_TABLE, null, values);
	}

	/**
	 * Rewrites the stored user with the same uid.
	 */
	public void updateUser(UserInfo userInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("json", gson.toJson(userInfo));
		db.update(DbOpenHelper.USER_INFO_TABLE, values, "uid = ?", new String[]{userInfo.getUid()});
	}

	/**
	 * Deletes every stored user.
	 */
	public void delete() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(DbOpenHelper.USER_INFO_TABLE, null, null);
	}

}
