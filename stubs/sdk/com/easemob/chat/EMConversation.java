// Stand-in for the EaseMob (环信) SDK's EMConversation: one group's messages in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	/**
	 * Held only in memory, unlike the SDK's local message database.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount = 0;

	void addMessage(EMMessage message) {
		messages.add(message);
		if (message.received) {
			unreadMsgCount++;
		}
	}

	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/**
	 * 最后一条消息，没有消息时为null
	 */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}
}
