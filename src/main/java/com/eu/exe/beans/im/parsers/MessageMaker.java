package com.eu.exe.beans.im.parsers;

import com.eu.exe.AppContext;
import com.eu.exe.beans.im.Group;
import com.eu.exe.beans.im.Message;
import com.eu.exe.beans.im.User;

/**
 * 生成一个Message相关的模板
 * 
 * 
 */
public class MessageMaker {
	protected static final String TAG = MessageMaker.class.getName();

	public static Message create(AppContext context, long timestamp) {
		final User sender = new User();
		sender.setId(context.getLoginInfo().empId);
		sender.setName(context.getLoginInfo().name);
		sender.setAvatar(context.getLoginInfo().headUrl);
		return new Message().setId(String.valueOf(timestamp))
				.setSender(sender).setTimestamp(System.currentTimeMillis() / 1000);
	}

	public static Message create(AppContext context, long timestamp, Group<User> receiver) {
		return create(context, timestamp).setReceivers(receiver);
	}
}
