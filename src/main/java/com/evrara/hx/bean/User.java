/*
 * Data holder for a chat contact: username, nickname, index header, and an unread message count.
 */
package com.evrara.hx.bean;

/**
 * 环信联系人
 */
public class User {
	private String username;
	// 昵称（目前没有来源，始终为空）
	private String nick;
	// 首字母，数字等为"#"
	private String header;
	/**
	 * UserDao stores only username and header, so this count lives in memory and starts at 0 on
	 * each new object.
	 */
	private int unreadMsgCount;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
