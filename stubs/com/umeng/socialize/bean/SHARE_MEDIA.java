package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social SDK (no registry serves it): the share targets the app names.
 */
public enum SHARE_MEDIA {
	SINA("新浪微博");

	public final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}
}
