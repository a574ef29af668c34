package com.torvivel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvivel.TangoApplication;

/**
 * The plain SQLite tables kept on the device: IM contacts and invitations (UserDao,
 * InviteMessgeDao) and chat peers' profiles (db.utils.MessageUserDB). Opened on the application's
 * context, so that a screen's field may open it before the screen is attached.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "torvivel_user.db";
	private static final int DB_VERSION = 1;

	public static final String CONTACT_TABLE = "contacts";
	public static final String INVITE_MESSAGE_TABLE = "invite_message";
	public static final String MESSAGE_USER_TABLE = "message_user";

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(TangoApplication.getContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + CONTACT_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
		db.execSQL("CREATE TABLE " + INVITE_MESSAGE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT)");
		db.execSQL("CREATE TABLE " + MESSAGE_USER_TABLE + " (mobile TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
