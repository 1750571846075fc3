/*
 * Keeps the chat login state for the app. A subclass instance registers itself as the static
 * singleton in its constructor. onInit must run before the password accessors, getContactList or
 * logout, because they use the context and notifier set there. Credentials live in shared
 * preferences and contacts are loaded lazily from the database; logout clears both and calls the
 * callback's onSuccess straight after.
 */
package com.evrara.hx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.evrara.constant.Constant;
import com.evrara.hx.bean.User;
import com.evrara.hx.bean.UserDao;
import com.evrara.utils.UserPreferencesUtil;

import java.util.Map;

/**
 * 环信（聊天）的封装，单例：由子类DemoHXSDKHelper创建
 */
public abstract class HXSDKHelper {

	/**
	 * Set by the most recently constructed subclass; getInstance returns null until one exists.
	 */
	private static HXSDKHelper instance = null;

	protected Context appContext;
	private HXNotifier notifier;
	// 联系人，首次使用时从数据库读取
	private Map<String, User> contactList;

	public HXSDKHelper() {
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	/**
	 * 在Application.onCreate中调用：启动聊天服务，创建新消息提醒
	 */
	public boolean onInit(Context context) {
		appContext = context;
		EMChat.getInstance().init(context);
		notifier = new HXNotifier(context);
		return true;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/**
	 * 环信用户名，与登录时保存的是同一个（UserPreferencesUtil）
	 */
	public String getHXId() {
		return UserPreferencesUtil.getHXUserName();
	}

	public void setHXId(String hxId) {
		UserPreferencesUtil.setHXUserName(hxId);
	}

	public String getPassword() {
		// Both password accessors use this private preferences file and key; a missing value reads
		// back as an empty string.
		SharedPreferences sp = appContext.getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
		return sp.getString("hxpassword", "");
	}

	public void setPassword(String password) {
		SharedPreferences sp = appContext.getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
		sp.edit().putString("hxpassword", password).commit();
	}

	/**
	 * 联系人（含"申请与通知"项item_new_friends），可修改
	 */
	public Map<String, User> getContactList() {
		// Loaded once and cached, so every caller gets the same mutable map until logout nulls it;
		// the next call then reloads from the database and re-adds the notification entry.
		if (contactList == null) {
			contactList = new UserDao(appContext).getContactList();
			User newFriends = new User();
			newFriends.setUsername(Constant.NEW_FRIENDS_USERNAME);
			newFriends.setHeader("");
			contactList.put(Constant.NEW_FRIENDS_USERNAME, newFriends);
		}
		return contactList;
	}

	/**
	 * 退出聊天服务器，清除保存的用户名、密码和内存中的联系人。没有推送，unbindDeviceToken不用处理
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		setHXId("");
		setPassword("");
		contactList = null;
		notifier.reset();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
