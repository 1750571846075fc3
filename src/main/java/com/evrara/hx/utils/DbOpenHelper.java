/*
 * One process-wide SQLite helper for hx_chat.db at version 1, which creates the users and invite
 * tables on first open; getInstance is synchronized, so two first calls at once still build one
 * helper.
 */
package com.evrara.hx.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 环信联系人和邀请通知的数据库（UserDao、InviteMessgeDao共用）
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	public static final String USER_TABLE = "users";
	public static final String INVITE_TABLE = "new_friends_msgs";

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, "hx_chat.db", null, 1);
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the static field does not
			// hold an Activity alive.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + USER_TABLE
				+ " (username TEXT PRIMARY KEY, header TEXT)");
		db.execSQL("CREATE TABLE " + INVITE_TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT,"
				+ " groupname TEXT, reason TEXT, time INTEGER, status TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
