/*
 * Lists the chat groups the user has joined, one row per group with its name, the last message of
 * its conversation, and an unread badge. refreshGroups copies the group entries from
 * MainFragment.getList() into the local list, while refresh only redraws, since each row reads its
 * conversation from the chat manager at bind time. Both methods return early until the adapter
 * exists and the fragment is attached, then post to the UI thread, so other threads may call them.
 * Tapping a row opens the chat screen for that group.
 */
package com.evrara.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evrara.MainFragment;
import com.evrara.R;
import com.evrara.activity.Message_Chat_Activity;
import com.evrara.base.BaseFragment;
import com.evrara.hx.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话：加入的工作群组，每行显示群名和该群会话的最后一条消息
 */
public class DialogueFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView list_dialogue;
	private DialogueAdapter adapter;
	// MainFragment.getList()的副本，只在refreshGroups时更新
	private List<ChatBean> data = new ArrayList<ChatBean>();

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_dialogue, null);
		TextView header_title = (TextView) view.findViewById(R.id.header_title);
		header_title.setText("对话");
		ImageView img_back = (ImageView) view.findViewById(R.id.img_back);
		img_back.setVisibility(View.GONE);
		list_dialogue = (ListView) view.findViewById(R.id.list_dialogue);
		adapter = new DialogueAdapter();
		list_dialogue.setAdapter(adapter);
		list_dialogue.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		// The first load happens here because refreshGroups returns early if called before
		// initView has set the adapter.
		refreshGroups();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从聊天页返回时更新最后一条消息和未读数
		refresh();
	}

	/**
	 * 重新读取群组列表；界面还没建立时不做什么（initData会读取）
	 */
	public void refreshGroups() {
		// A call that arrives before the views exist or while detached (getActivity() is null) is
		// dropped, not queued.
		if (adapter == null || getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Clears and then refills, so the list ends up as a copy of MainFragment.getList()
				// rather than growing with each call.
				data.clear();
				data.addAll(MainFragment.getList());
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 重新读取各群组会话（最后一条消息、未读数）
	 */
	public void refresh() {
		if (adapter == null || getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Data is unchanged; notifying rebinds the visible rows, and getView re-reads each
				// conversation's last message and unread count.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), Message_Chat_Activity.class);
		intent.putExtra("groupid", data.get(position).getGroupid());
		intent.putExtra("groupname", data.get(position).getGroupname());
		startActivity(intent);
	}

	private class DialogueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row
			// is inflated and its three text views are cached in a holder.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.dialogue_item, null);
				holder.text_group_name = (TextView) convertView.findViewById(R.id.text_group_name);
				holder.text_last_message = (TextView) convertView.findViewById(R.id.text_last_message);
				holder.text_unread = (TextView) convertView.findViewById(R.id.text_unread);
				convertView.setTag(holder);
			}
			ChatBean chatBean = data.get(position);
			holder.text_group_name.setText(chatBean.getGroupname());
			EMConversation conversation = EMChatManager.getInstance().getConversation(
					chatBean.getGroupid());
			EMMessage lastMessage = conversation.getLastMessage();
			// An empty conversation has no last message and shows an empty string.
			holder.text_last_message.setText(lastMessage == null ? ""
					: ((TextMessageBody) lastMessage.getBody()).getMessage());
			int unread = conversation.getUnreadMsgCount();
			holder.text_unread.setText(String.valueOf(unread));
			// The badge is hidden when the count is 0, so no row shows "0".
			holder.text_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	private static class ViewHolder {
		private TextView text_group_name;
		private TextView text_last_message;
		private TextView text_unread;
	}
}
