package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send request, which no registry serves.
 */
public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
