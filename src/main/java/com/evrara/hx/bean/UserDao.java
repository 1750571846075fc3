/*
 * Reads and writes contacts in the users table of the shared DbOpenHelper database, storing only
 * the username, which is the primary key, and the header.
 */
package com.evrara.hx.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrara.hx.utils.DbOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 环信联系人表
 */
public class UserDao {

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存联系人（已有则替换）
	 */
	public void saveContact(User user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("header", user.getHeader());
		// CONFLICT_REPLACE makes saving an existing username replace that row, so saving twice
		// still leaves one row.
		dbHelper.getWritableDatabase().insertWithOnConflict(DbOpenHelper.USER_TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteContact(String username) {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.USER_TABLE, "username = ?",
				new String[] { username });
	}

	/**
	 * 全部联系人，以用户名为键
	 */
	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = dbHelper.getReadableDatabase().query(DbOpenHelper.USER_TABLE,
				new String[] { "username", "header" }, null, null, null, null, null);
		// Cursor columns follow the projection order: index 0 is username, index 1 is header.
		while (cursor.moveToNext()) {
			User user = new User();
			user.setUsername(cursor.getString(0));
			user.setHeader(cursor.getString(1));
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}
}
