package com.torvivel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torvivel.entity.User;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 环信联系人: IM contacts with nickname and avatar, keyed by user name.
 */
public class UserDao {
	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * All stored contacts, each with its initial letter set. A new map is read on every call.
	 */
	public Map<String, User> getContactList() {
		Map<String, User> users = new Hashtable<String, User>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select username, nick, avatar from " + DbOpenHelper.CONTACT_TABLE, null);
		while (cursor.moveToNext()) {
			User user = new User(cursor.getString(0));
			user.setNick(cursor.getString(1));
			user.setAvatar(cursor.getString(2));
			setUserInitialLetter(user);
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	/**
	 * Adds the contact, or replaces the stored one with the same user name.
	 */
	public void saveContact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.replace(DbOpenHelper.CONTACT_TABLE, null, values(user));
	}

	/**
	 * Replaces all stored contacts with this list.
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(DbOpenHelper.CONTACT_TABLE, null, null);
			for (User user : contactList) {
				db.replace(DbOpenHelper.CONTACT_TABLE, null, values(user));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(DbOpenHelper.CONTACT_TABLE, null, null);
	}

	/**
	 * Sets the letter the contact list sorts and groups by: the first letter A-Z of the nickname,
	 * else "#".
	 */
	public static void setUserInitialLetter(User user) {
		String letter = "#";
		String nick = user.getNick();
		if (!TextUtils.isEmpty(nick)) {
			char c = Character.toUpperCase(nick.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				letter = String.valueOf(c);
			}
		}
		user.setInitialLetter(letter);
	}

	private ContentValues values(User user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		values.put("avatar", user.getAvatar());
		return values;
	}

}
