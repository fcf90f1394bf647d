package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for the UMeng social SDK (no registry serves it): an app-defined entry of the share
 * board, run by its click listener.
 */
public class CustomPlatform {
	public final String showWord;
	public final int icon;
	public SocializeListeners.OnCustomPlatformClickListener clickListener;

	public CustomPlatform(String showWord, int icon) {
		this.showWord = showWord;
		this.icon = icon;
	}
}
