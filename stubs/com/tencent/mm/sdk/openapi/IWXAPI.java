package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API handle (the old com.tencent.mm.sdk jar, which no registry
 * serves): the members the app calls.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
