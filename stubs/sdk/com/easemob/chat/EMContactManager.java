// Stand-in for the EaseMob (环信) SDK's EMContactManager: keeps the contact listener for delivery.
package com.easemob.chat;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	private EMContactListener contactListener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener contactListener) {
		this.contactListener = contactListener;
	}

	/**
	 * 联系人事件（如好友邀请）由此交给设置的listener
	 */
	public EMContactListener getContactListener() {
		return contactListener;
	}
}
