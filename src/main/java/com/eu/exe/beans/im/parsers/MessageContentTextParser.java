package com.eu.exe.beans.im.parsers;

import com.eu.exe.beans.im.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContentTextParser extends AbstractParser<MessageContent.Text>{
	@Override
	public MessageContent.Text parse(JSONObject json) throws JSONException {
		return new MessageContent.Text().setText(json.optString("text"));
	}

	@Override
	public JSONObject toJSONObject(MessageContent.Text text) throws JSONException {
		return new JSONObject().put("text", text.getText());
	}
}
