/*
 * Starts system activities for dialing, calling, SMS and mail by wrapping a number or address list
 * in an intent. dial and sendMessage open the respective apps with the number filled in.
 * dialDirect asks the system to place the call at once.
 */
package com.eu.exe.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话和发送短信的工具的封装.
 *
 */
public class DialMessageUtil {
	public static String PHONE_GS = "000-00000000";

	public static void dial(Context context, String phoneNo) {
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneNo));
		context.startActivity(dialIntent);
	}

	/**
	 * 直接拨出电话
	 */
	public static void dialDirect(Context context, String phoneNo) {
		// ACTION_CALL places the call without the dialer screen that ACTION_DIAL in dial shows
		// first.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo)));
	}

	public static void sendMessage(Context context, String phoneNo, String smsBody) {
		Uri uri = Uri.parse("smsto:" + phoneNo);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		// The "sms_body" extra pre-fills the message text in the SMS app opened for the smsto:
		// number.
		it.putExtra("sms_body", smsBody);
		context.startActivity(it);
	}
	
	public static void sendEmail(Context context,String[] mailTo,String mailBody,String mailSubject,String contentType){
		StringBuilder sb=new StringBuilder();
		for(int i=0,l=mailTo.length;i<l;i++){
			sb.append(mailTo[i]);
			if(i!=l-1){
				sb.append(",");
			}
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// A null, empty or blank-only type falls back to text/plain. Otherwise the given MIME type
		// is used as is.
		if(contentType==null||contentType.trim().equals("")){
					sendIntent.setType("text/plain");				
		}else{
			sendIntent.setType(contentType);
		}
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, mailTo);
		context.startActivity(sendIntent);
	}
}
