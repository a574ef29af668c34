/*
 * Reads and writes chat peers' profiles in the message_user table of the shared DbOpenHelper
 * database: one lookup by mobile, one save that replaces, and one read of the whole table into a
 * map.
 */
package com.torvivel.db.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvivel.db.DbOpenHelper;
import com.torvivel.entity.MessageUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat peers' nickname and avatar, keyed by mobile (the IM user name).
 */
public class MessageUserDB {
	private DbOpenHelper dbHelper;

	public MessageUserDB(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * The stored profile of this mobile, or null.
	 */
	public MessageUser getMessageUser(String mobile) {
		MessageUser user = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The mobile goes in as a bound argument rather than being joined into the SQL text.
		Cursor cursor = db.rawQuery("select mobile, nick, avatar from " + DbOpenHelper.MESSAGE_USER_TABLE
				+ " where mobile = ?", new String[]{mobile});
		// mobile is the table's primary key, so at most one row matches; an empty cursor leaves
		// user null.
		if (cursor.moveToFirst()) {
			user = new MessageUser(cursor.getString(0), cursor.getString(1), cursor.getString(2));
		}
		cursor.close();
		return user;
	}

	/**
	 * Adds the profile, or replaces the stored one of the same mobile.
	 */
	public void saveMessageUser(MessageUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mobile", user.getUser_mobile());
		values.put("nick", user.getUser_nick());
		values.put("avatar", user.getUser_avatar());
		// replace deletes any row with the same mobile before inserting, so saving the same mobile
		// twice keeps one row.
		db.replace(DbOpenHelper.MESSAGE_USER_TABLE, null, values);
	}

	public Map<String, MessageUser> getMessageUserList() {
		// A new map on each call, one entry per mobile.
		Map<String, MessageUser> map = new HashMap<String, MessageUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select mobile, nick, avatar from " + DbOpenHelper.MESSAGE_USER_TABLE, null);
		while (cursor.moveToNext()) {
			MessageUser user = new MessageUser(cursor.getString(0), cursor.getString(1), cursor.getString(2));
			map.put(user.getUser_mobile(), user);
		}
		cursor.close();
		return map;
	}

}
