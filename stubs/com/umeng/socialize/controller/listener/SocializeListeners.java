package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.media.UMediaObject;

/**
 * Stand-in for the UMeng social SDK (no registry serves it): the listener of a custom entry.
 */
public class SocializeListeners {
	public interface OnCustomPlatformClickListener {
		void onClick(CustomPlatform customPlatform, String shareContent, UMediaObject media);
	}
}
