package com.eu.exe.beans.im.parsers;

import com.eu.exe.beans.im.Group;
import com.eu.exe.beans.im.Message;
import com.eu.exe.beans.im.MessageContent;
import com.eu.exe.beans.im.User;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends AbstractParser<Message> {

	@Override
	public Message parse(JSONObject json) throws JSONException {
		final MessageContent content = new MessageContentParser()
				.parse(json.optJSONObject("content"));

		final User sender = new UserParser().parse(json.optJSONObject("sender"));

		Group<User> receivers = new GroupParser<User>(new UserParser()).parse(json.optJSONArray("receiver"));

		final Message message = new Message()
				.setId(json.optString("id"))
				.setTimestamp(json.optLong("timestamp")).setContent(content)
				.setSender(sender).setReceivers(receivers);

		message.setOption(json.optJSONObject("opt"));

		return message;
	}

	@Override
	public JSONObject toJSONObject(Message from) throws JSONException {
		final JSONObject json = new JSONObject()
				.put("id", from.getId())
				.put("timestamp", from.getTimestamp())
				.put("content",
						new MessageContentParser().toJSONObject(from.getContent()))
				.put("sender", new UserParser().toJSONObject(from.getSender()))
				.put("receiver", new GroupParser<User>(new UserParser()).toJSONArray(from.getReceivers()))
				.put("opt", from.getOption());
		return json;
	}
}
