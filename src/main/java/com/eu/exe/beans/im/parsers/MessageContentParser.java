package com.eu.exe.beans.im.parsers;

import com.eu.exe.beans.im.Group;
import com.eu.exe.beans.im.MessageContent;
import com.eu.exe.beans.im.User;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContentParser extends AbstractParser<MessageContent>{
	@Override
	public MessageContent parse(JSONObject json) throws JSONException {
		final MessageContent messageContent;
		
		if (json.has("text")){
			MessageContentTextParser parser = new MessageContentTextParser();
			messageContent = parser.parse(json);
		}else if (json.has("users")){
			final Group<User> users = new GroupParser<User>(new UserParser()).parse(json.optJSONArray("users"));
			messageContent = new MessageContent.Users().setUsers(users);
		}else
			messageContent = new MessageContent.Unknown().setJson(json);
		
		return messageContent;
	}

	@Override
	public JSONObject toJSONObject(MessageContent from) throws JSONException {
		final JSONObject json;
		
		if (from instanceof MessageContent.Text){
			final MessageContent.Text text = (MessageContent.Text)from; 
			json = new JSONObject().put("text", text.getText());
		}else if (from instanceof MessageContent.Users){
			final MessageContent.Users usersContent = (MessageContent.Users)from;
			json = new JSONObject().put("users", new GroupParser<User>(new UserParser()).toJSONArray(usersContent.getUsers()));
		}else
			json = ((MessageContent.Unknown)from).getJson();
		
		return json;
	}
}
