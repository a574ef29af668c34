/*
 * Clears the IM invitation table through the shared DbOpenHelper, writing on its writable
 * database.
 */
package com.torvivel.db;

import android.content.Context;

/**
 * 环信好友邀请消息 (IM invitations).
 */
public class InviteMessgeDao {
	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	public void deleteAll() {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.INVITE_MESSAGE_TABLE, null, null);
	}

}
