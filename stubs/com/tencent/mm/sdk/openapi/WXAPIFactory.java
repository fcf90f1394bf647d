package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat SDK's factory, which no registry serves. The handle it makes looks for
 * the WeChat app on the device and hands a message to it as a plain share intent.
 */
public class WXAPIFactory {
	static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				// Only the title goes, as the subject, whereas the real SDK hands WeChat the whole
				// message, image, scene and transaction included.
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
						.setType("image/*").putExtra(Intent.EXTRA_SUBJECT, req.message.title)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
