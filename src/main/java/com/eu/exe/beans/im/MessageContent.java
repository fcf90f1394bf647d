package com.eu.exe.beans.im;

import org.json.JSONObject;

/**
 * 消息体部分
 * 
 * 
 */
public class MessageContent implements BaseType {

	/**
	 * 文本消息内容
	 */
	public static class Text extends MessageContent {

		public Text setText(String text) {
			this.text = text;
			return this;
		}

		/**
		 * 获得消息文本
		 */
		public String getText() {
			return text;
		}

		String text;
	}

	public static class Users extends MessageContent {
		public Group<User> getUsers() {
			return users;
		}

		public Users setUsers(Group<User> users) {
			this.users = users;
			return this;
		}

		Group<User> users;
	}

	/**
	 * 未知类型消息内容
	 * <p>
	 * 如果收到的消息内容不能被识别，那么使用本类
	 * </p>
	 */
	public static class Unknown extends MessageContent {
		public JSONObject getJson() {
			return json;
		}

		public Unknown setJson(JSONObject json) {
			this.json = json;
			return this;
		}

		JSONObject json;
	}
}
