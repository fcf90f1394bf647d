package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

/**
 * Stand-in for the WeChat SDK's message, which no registry serves.
 */
public class WXMediaMessage {
	public String title;
	public WXImageObject mediaObject;
	public byte[] thumbData;

	public WXMediaMessage(WXImageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumb) {
		thumbData = Util.bmpToByteArray(thumb, false);
	}
}
