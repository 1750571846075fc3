/*
 * Shows one group conversation's messages from the Easemob chat SDK and sends typed text to that
 * group. onCreate reads the group id and name from the intent and fetches the conversation.
 * refreshMessages copies all of its messages into the list the inner adapter shows. A send builds
 * a group text message; on success the callback clears the input and refreshes on the UI thread,
 * and on error it shows the SDK's error text. The static activityInstance lets other code reach
 * the open chat while it exists.
 */
package com.evrara.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evrara.R;
import com.evrara.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊：列出该群会话的文字消息，发送输入的消息。由对话页打开（extra groupid、groupname）
 */
public class Message_Chat_Activity extends Activity implements View.OnClickListener {

	// 打开期间为当前页面（MainFragment用它关闭与被删除联系人的聊天）
	public static Message_Chat_Activity activityInstance = null;

	// 群组id
	private String toChatUsername;
	private EMConversation conversation;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;
	private ListView list_message;
	private EditText edit_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_chat_activity);
		// Publishes this page as the open chat; onDestroy clears the reference only if no newer
		// instance has replaced it.
		activityInstance = this;
		toChatUsername = getIntent().getStringExtra("groupid");
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText(getIntent().getStringExtra("groupname"));
		list_message = (ListView) findViewById(R.id.list_message);
		edit_message = (EditText) findViewById(R.id.edit_message);
		Button btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		// Looked up by the group id; everything this page lists comes from this conversation.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter();
		list_message.setAdapter(adapter);
		refreshMessages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	/**
	 * Lets outside code compare an id against the group of the open chat.
	 */
	public String getToChatUsername() {
		return toChatUsername;
	}

	public void goBack(View v) {
		finish();
	}

	/**
	 * 重新列出消息，滚到最后一条，并把会话标为已读
	 */
	private void refreshMessages() {
		messages.clear();
		// A full copy each time rather than an append, so messages the SDK added since the last
		// refresh also appear.
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message, which is last in the list.
		list_message.setSelection(messages.size() - 1);
		// Each refresh marks the whole conversation as read.
		conversation.resetUnreadMsgCount();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			String content = edit_message.getText().toString().trim();
			// The text is trimmed first, so whitespace-only input counts as empty.
			if (content.length() == 0) {
				ToastShow.showToast(this, "请输入消息内容");
				return;
			}
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setChatType(EMMessage.ChatType.GroupChat);
			message.setTo(toChatUsername);
			message.addBody(new TextMessageBody(content));
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					// Callbacks hop to the UI thread with runOnUiThread before touching any view.
					runOnUiThread(new Runnable() {
						public void run() {
							// Input is cleared only on success, so after a failure the text stays
							// for a retry.
							edit_message.setText("");
							refreshMessages();
						}
					});
				}

				@Override
				public void onError(int code, final String error) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastShow.showToast(Message_Chat_Activity.this, "发送失败：" + error);
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(Message_Chat_Activity.this, R.layout.message_chat_item, null);
				holder.text_from = (TextView) convertView.findViewById(R.id.text_from);
				holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
				convertView.setTag(holder);
			}
			EMMessage message = messages.get(position);
			holder.text_from.setText(message.getFrom());
			// Each body is read as a TextMessageBody, matching the TXT messages this page sends.
			holder.text_content.setText(((TextMessageBody) message.getBody()).getMessage());
			return convertView;
		}
	}

	private static class ViewHolder {
		private TextView text_from;
		private TextView text_content;
	}
}
