/*
 * Chat message model whose setters return this, so a message can be built in one chained
 * expression such as setId(...).setSender(...).text(...). setOption returns void, so it cannot sit
 * inside such a chain.
 */
package com.eu.exe.beans.im;

import org.json.JSONObject;

/**
 * 一条聊天消息
 */
public class Message extends Body {
	String id;
	long timestamp;
	MessageContent content;
	User sender;
	Group<User> receivers;
	JSONObject option;

	public String getId() {
		return id;
	}

	public Message setId(String id) {
		this.id = id;
		return this;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Message setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public MessageContent getContent() {
		return content;
	}

	public Message setContent(MessageContent content) {
		this.content = content;
		return this;
	}

	public User getSender() {
		return sender;
	}

	public Message setSender(User sender) {
		this.sender = sender;
		return this;
	}

	public Group<User> getReceivers() {
		return receivers;
	}

	public Message setReceivers(Group<User> receivers) {
		this.receivers = receivers;
		return this;
	}

	public JSONObject getOption() {
		return option;
	}

	public void setOption(JSONObject option) {
		this.option = option;
	}

	/**
	 * 设为文本消息
	 */
	public Message text(String text) {
		// Replaces any existing content with a new MessageContent.Text holding text, and returns
		// this message.
		return setContent(new MessageContent.Text().setText(text));
	}
}
