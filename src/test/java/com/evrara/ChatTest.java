/*
 * Robolectric tests of the main screen's chat tab (rl_dialogue), which lists job groups once
 * logged in. A group row opens Message_Chat_Activity, where a sent message is listed at once and
 * becomes the group row's last message. Group and contact invitations are delivered by calling the
 * EaseMob SDK's registered listeners directly, and the results are checked on screen or in
 * InviteMessgeDao. Logged out, the tab opens only the login screen and builds no group list. The
 * private row() scrolls a ListView until a position is laid out, so it can be read like any other
 * view.
 */
package com.evrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMGroupChangeListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.evrara.activity.Login_Activity;
import com.evrara.activity.Message_Chat_Activity;
import com.evrara.hx.bean.InviteMessage;
import com.evrara.hx.utils.InviteMessgeDao;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The chat tab: job groups, sending in a group, invitations; logged out it opens the login screen. */
public class ChatTest extends AppTest {

	@Test
	public void messageSentInGroupIsListedAndShownInTab() {
		MainFragment main = login();
		click(main, R.id.rl_dialogue);
		// The tab's list view is created only when the tab first shows, so its existence is
		// awaited first.
		waitUntil(() -> main.findViewById(R.id.list_dialogue) != null);
		ListView groups = (ListView) main.findViewById(R.id.list_dialogue);
		// The group list loads asynchronously; exactly one group, the open job's, is expected.
		waitUntil(() -> groups.getCount() == 1);
		assertEquals("餐厅服务员", text(row(groups, 0), R.id.text_group_name));

		// Clicking the group row opens its chat, titled with the job name.
		groups.performItemClick(row(groups, 0), 0, 0);
		Message_Chat_Activity chat = next(Message_Chat_Activity.class);
		assertEquals("餐厅服务员", text(chat, R.id.header_title));
		type(chat, R.id.edit_message, "明天九点到岗");
		click(chat, R.id.btn_send);
		ListView messages = (ListView) chat.findViewById(R.id.list_message);
		// row() scrolls to the last position so the new message's view exists.
		View last = row(messages, messages.getCount() - 1);
		assertEquals("明天九点到岗", text(last, R.id.text_content));
		assertEquals("ent_1", text(last, R.id.text_from));
		// The input box is cleared after sending.
		assertEquals("", text(chat, R.id.edit_message));

		chat.finish();
		// Once the chat closes, the group row shows the message just sent as its last one.
		assertEquals("明天九点到岗", text(row(groups, 0), R.id.text_last_message));

		// 入群邀请：存为该群的一条消息，对话页随之刷新
		List<EMGroupChangeListener> listeners = EMGroupManager.getInstance().getGroupChangeListeners();
		// The app's listener is taken to be the last one registered; it gets group id, group name,
		// inviter and an empty reason.
		listeners.get(listeners.size() - 1).onInvitationReceived("100000021", "餐厅服务员", "worker_11", "");
		assertEquals("worker_11 邀请你加入了群聊", text(row(groups, 0), R.id.text_last_message));
	}

	@Test
	public void contactInvitationIsSaved() {
		login();
		// The contact listener is called directly with the inviter and the reason, as if the chat
		// server had delivered them.
		EMContactManager.getInstance().getContactListener().onContactInvited("worker_12", "想加你为好友");
		List<InviteMessage> saved = new InviteMessgeDao(RuntimeEnvironment.getApplication()).getMessagesList();
		InviteMessage msg = saved.get(saved.size() - 1);
		assertEquals("worker_12", msg.getFrom());
		assertEquals("想加你为好友", msg.getReason());
		// A received invitation is saved with status BEINVITEED.
		assertEquals(InviteMessage.InviteMesageStatus.BEINVITEED, msg.getStatus());
	}

	@Test
	public void loggedOutTabOpensLoginOnly() {
		MainFragment main = launch(MainFragment.class, null);
		// Any activities started at launch, such as the login already opened by the home page, are
		// taken off first so the next checks see only what the tab tap starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// 首页未登录时已打开的登录页
		}
		click(main, R.id.rl_dialogue);
		next(Login_Activity.class);
		// Exactly one activity was started by the tap.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(main.findViewById(R.id.list_dialogue));
		// The tab's list was never built, and text_administration is not drawn in main_text2.
		assertFalse(main.getResources().getColor(R.color.main_text2)
				== ((TextView) main.findViewById(R.id.text_administration)).getCurrentTextColor());
	}

	/** The list's row at this position, as laid out on screen. */
	private static View row(ListView list, int position) {
		if (position > list.getLastVisiblePosition()) {
			// setSelection scrolls the list so the row at that position gets laid out.
			list.setSelection(position);
		}
		waitUntil(() -> list.getChildCount() > 0 && list.getLastVisiblePosition() >= position);
		// Children are numbered from the first visible position, not from the adapter's start.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		// Throws ClassCastException if the view with this id is not a TextView, and
		// NullPointerException if there is none.
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
