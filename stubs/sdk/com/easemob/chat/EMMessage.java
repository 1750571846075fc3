// Stand-in for the EaseMob (环信) SDK's EMMessage: a chat message kept in memory.
package com.easemob.chat;

public class EMMessage {

	/**
	 * Only TXT here, unlike the SDK's Type, which also has kinds such as IMAGE and VOICE.
	 */
	public enum Type {
		TXT
	}

	public enum ChatType {
		GroupChat
	}

	private Type type;
	private ChatType chatType;
	private String from;
	private String to;
	private String msgId;
	private MessageBody body;
	// 收到的消息（计入未读），否则为自己发送的
	boolean received;

	private EMMessage(Type type, boolean received) {
		this.type = type;
		this.received = received;
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, true);
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, false);
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}
}
