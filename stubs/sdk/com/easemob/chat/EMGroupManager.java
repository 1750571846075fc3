// Stand-in for the EaseMob (环信) SDK's EMGroupManager: groups in memory, group-change listeners kept.
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	// 群组在有消息时记下，退出登录时清空
	private Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private List<EMGroupChangeListener> groupChangeListeners = new ArrayList<EMGroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * 群组都在内存中，无需加载
	 */
	public void loadAllGroups() {
	}

	public List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups.values());
	}

	/**
	 * 未登录时失败
	 */
	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException("未登录聊天服务器");
		}
		// Returns only the groups seen in saved messages, with no server request, unlike the SDK,
		// which fetches the user's groups from the server.
		return getAllGroups();
	}

	public void addGroupChangeListener(EMGroupChangeListener listener) {
		groupChangeListeners.add(listener);
	}

	/**
	 * 群组事件（如入群邀请）由此交给添加的listener
	 */
	public List<EMGroupChangeListener> getGroupChangeListeners() {
		return groupChangeListeners;
	}

	void addGroup(String groupId) {
		if (!groups.containsKey(groupId)) {
			groups.put(groupId, new EMGroup(groupId));
		}
	}

	void clear() {
		groups.clear();
	}
}
