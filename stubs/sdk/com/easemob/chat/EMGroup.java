// Stand-in for the EaseMob (环信) SDK's EMGroup: a chat group known to the replacement.
package com.easemob.chat;

public class EMGroup {

	private String groupId;

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
