// Stand-in for the EaseMob (环信) SDK's EMChat: starting the in-process chat replacement.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private boolean inited = false;

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * 启动聊天服务；未启动前登录失败
	 */
	public void init(Context context) {
		inited = true;
	}

	boolean isInited() {
		return inited;
	}
}
