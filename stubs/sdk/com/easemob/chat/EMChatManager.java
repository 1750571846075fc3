// Stand-in for the EaseMob (环信) SDK's EMChatManager: login, conversations and messages in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;
	// 会话以群组id为键
	private Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * 聊天服务启动后，接受任何非空用户名并记住它
	 */
	public void login(String userName, String password, EMCallBack callback) {
		if (!EMChat.getInstance().isInited()) {
			callback.onError(-1, "聊天服务未启动");
			return;
		}
		if (userName == null || userName.length() == 0) {
			callback.onError(-1, "用户名为空");
			return;
		}
		// Any non-empty name logs in and the password is ignored, unlike the SDK, which checks
		// both with the server.
		currentUser = userName;
		callback.onSuccess();
	}

	/**
	 * 忘记用户及其会话、群组
	 */
	public void logout() {
		currentUser = null;
		conversations.clear();
		EMGroupManager.getInstance().clear();
	}

	String getCurrentUser() {
		return currentUser;
	}

	/**
	 * 会话都在内存中，无需加载
	 */
	public void loadAllConversations() {
	}

	/**
	 * 同一listener再次注册时替换其关注的事件
	 */
	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public EMConversation getConversation(String groupId) {
		EMConversation conversation = conversations.get(groupId);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(groupId, conversation);
		}
		return conversation;
	}

	/**
	 * 把消息存入其群组的会话（收到的消息计为未读）
	 */
	public void saveMessage(EMMessage message) {
		EMGroupManager.getInstance().addGroup(message.getTo());
		getConversation(message.getTo()).addMessage(message);
	}

	/**
	 * 以当前用户发送：存入会话，再通知注册了新消息事件的listener
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null) {
			callback.onError(-1, "未登录聊天服务器");
			return;
		}
		message.setFrom(currentUser);
		saveMessage(message);
		callback.onSuccess();
		// The sender's own listeners get EventNewMessage here, whereas in the SDK that event is
		// raised for messages received from others.
		EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : new ArrayList<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>>(eventListeners.entrySet())) {
			if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
				entry.getKey().onEvent(event);
			}
		}
	}
}
