/*
 * Holds a joined group's name and id, which DialogueFragment shows and passes to the chat screen,
 * plus a flag string.
 */
package com.evrara.hx.bean;

/**
 * 加入的聊天群组（enterinfo/getJoinGroups）
 */
public class ChatBean {
	private String groupname;
	private String flag;
	private String groupid;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
}
