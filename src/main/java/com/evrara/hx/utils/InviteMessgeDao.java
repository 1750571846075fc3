/*
 * Stores friend invitations and group applications in one table through the shared DbOpenHelper.
 * saveMessage inserts one row per notice, getMessagesList reads every row back in id order, and
 * deleteMessage removes every row from one sender.
 */
package com.evrara.hx.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrara.hx.bean.InviteMessage;
import com.evrara.hx.bean.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友邀请、入群申请通知表
 */
public class InviteMessgeDao {

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	public void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		values.put("time", message.getTime());
		// The enum constant's name is stored as text, so the constant names must stay as they are
		// for old rows to be read back.
		values.put("status", message.getStatus().name());
		dbHelper.getWritableDatabase().insert(DbOpenHelper.INVITE_TABLE, null, values);
	}

	/**
	 * 全部通知，按保存顺序
	 */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		Cursor cursor = dbHelper.getReadableDatabase().query(DbOpenHelper.INVITE_TABLE,
				new String[] { "username", "groupid", "groupname", "reason", "time", "status" },
				null, null, null, null, "id");
		while (cursor.moveToNext()) {
			InviteMessage msg = new InviteMessage();
			msg.setFrom(cursor.getString(0));
			msg.setGroupId(cursor.getString(1));
			msg.setGroupName(cursor.getString(2));
			msg.setReason(cursor.getString(3));
			msg.setTime(cursor.getLong(4));
			// Column indexes follow the projection order above; valueOf throws
			// IllegalArgumentException for a stored status that matches no constant.
			msg.setStatus(InviteMesageStatus.valueOf(cursor.getString(5)));
			msgs.add(msg);
		}
		cursor.close();
		return msgs;
	}

	/**
	 * 删除该用户的全部通知
	 */
	public void deleteMessage(String from) {
		// Matches on the username column only, so group notices saved with that sender are deleted
		// as well.
		dbHelper.getWritableDatabase().delete(DbOpenHelper.INVITE_TABLE, "username = ?",
				new String[] { from });
	}
}
