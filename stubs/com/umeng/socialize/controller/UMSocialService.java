package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UMeng social SDK's share controller (no registry serves it). Its share board
 * is a plain list: a custom entry runs its own listener, a platform entry hands the text to the
 * device's share chooser; with no entries the chooser opens at once.
 */
public class UMSocialService {
	private SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareImage;

	public void setConfig(SocializeConfig config) {
		this.config = config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void openShare(final Activity activity, boolean forceLogin) {
		final List<Object> entries = new ArrayList<Object>(config.getPlatforms());
		entries.addAll(config.getCustomPlatforms());
		if (entries.isEmpty()) {
			shareBySystem(activity);
			return;
		}
		String[] names = new String[entries.size()];
		for (int i = 0; i < names.length; i++) {
			Object entry = entries.get(i);
			names[i] = entry instanceof SHARE_MEDIA ? ((SHARE_MEDIA) entry).label
					: ((CustomPlatform) entry).showWord;
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Object entry = entries.get(which);
				if (entry instanceof CustomPlatform) {
					CustomPlatform platform = (CustomPlatform) entry;
					platform.clickListener.onClick(platform, shareContent, shareImage);
				} else {
					// A platform entry only passes the text to the system chooser. The SDK shares
					// straight to that platform, image included, and signs in first when
					// forceLogin asks, which this stub never reads.
					shareBySystem(activity);
				}
			}
		}).show();
	}

	private void shareBySystem(Activity activity) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
