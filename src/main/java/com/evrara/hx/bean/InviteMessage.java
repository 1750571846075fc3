/*
 * Data holder for a chat notice: who sent it, the group involved, a reason text, a time as a long,
 * and a status from the nested enum telling which kind of notice it is.
 */
package com.evrara.hx.bean;

/**
 * 好友邀请、入群申请等通知
 */
public class InviteMessage {
	private String from;
	// 好友邀请时为null
	private String groupId;
	private String groupName;
	private String reason;
	/**
	 * A primitive long, so an unset time reads as 0.
	 */
	private long time;
	/**
	 * Stays null until setStatus is called.
	 */
	private InviteMesageStatus status;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public enum InviteMesageStatus {
		// 被邀请加好友
		BEINVITEED,
		// 对方同意了好友请求
		BEAGREED,
		// 有人申请加入群聊
		BEAPPLYED
	}
}
