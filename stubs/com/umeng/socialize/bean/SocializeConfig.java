package com.umeng.socialize.bean;

import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the UMeng social SDK (no registry serves it): which entries the share board shows.
 */
public class SocializeConfig {
	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	private final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();

	public void setPlatforms(SHARE_MEDIA... medias) {
		platforms.clear();
		platforms.addAll(Arrays.asList(medias));
	}

	public void setSinaSsoHandler(SinaSsoHandler handler) {
	}

	/**
	 * Ignored here, as is setShareSms, whereas the SDK shows or hides mail and SMS on its board by
	 * these switches.
	 */
	public void setShareMail(boolean share) {
	}

	public void setShareSms(boolean share) {
	}

	public void addCustomPlatform(CustomPlatform platform) {
		customPlatforms.add(platform);
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}

	public List<CustomPlatform> getCustomPlatforms() {
		return customPlatforms;
	}
}
