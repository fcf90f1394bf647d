/*
 * Application singleton that holds app-wide state and services. onCreate injects configuration
 * fields, starts push and crash handling, loads the persisted login, and starts and binds
 * LocalService. saveLoginData later updates the login, the push alias and the service's clocks;
 * when the service is not yet bound, it defers the clock call through pendingInitClocks. The class
 * also builds image fetchers cached by size, resolves relative image paths against the first
 * configured host, and binds ChatService on demand. Getters for service references return null
 * until the asynchronous bind has connected.
 */
package com.eu.exe;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.util.LongSparseArray;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.eu.bitmaps.ImageCache;
import com.eu.bitmaps.ImageFetcher;
import com.eu.bitmaps.ImageWorker;
import com.eu.exe.beans.LoginData;
import com.eu.exe.injects.ConstractAnnotation;
import com.eu.exe.services.ChatService;
import com.eu.exe.services.LocalService;
import com.eu.exe.ui.helper.NotifyPointUtils;
import com.eu.exe.utils.ApplicationUtils;
import com.eu.exe.utils.RecentDataUtils;
import com.eu.exe.utils.SharedPreferencesUtil;
import com.eu.exe.utils.StatisticUtils;
import com.google.inject.Inject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Set;

import roboguice.RoboGuice;
import roboguice.inject.InjectResource;

public class AppContext extends Application {
	private static final String TAG = "AppContext";
	private LoginData loginData;
	@Inject
	@ConstractAnnotation.Default_Picture_Width
	int default_Picture_Width;
	@Inject
	@ConstractAnnotation.Photo_Width
	int photoWidth;
	private LongSparseArray<ImageFetcher> mImageFetchers = new LongSparseArray<>();
	private static final String IMAGE_CACHE_DIR = "images";
	@InjectResource(R.array.zxl_urls)
	String[] zxl_urls;

	@InjectResource(R.array.zxl_real_ip)
	String[] zxl_real_ip;

	@InjectResource(R.string.webServiceName)
	String webServiceName;

	@InjectResource(R.string.webEntryKey)
	String webEntryKey;

	@InjectResource(R.string.wapUrlName)
	String wapUrlName;

	private IWXAPI weixinapi; // IWXAPI 是第三方app和微信通信的openapi接口

	@Override
	public void onCreate() {
		super.onCreate();
		// RoboGuice does not inject the application by itself
		RoboGuice.getBaseApplicationInjector(this).injectMembers(this);
		// 极光推送
		JPushInterface.init(this); // 初始化 JPush
		JPushInterface.setDebugMode(false);// 关闭调试模式
		StatisticUtils.setDebugMode(false);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext()); // 注册crashHandler

		// 初始化ShardPreference
		SharedPreferencesUtil.getInstance().ini(this);
		// A missing file or an object of another type yields null, which isFirstLogin reports as a
		// first login.
		loginData = readLoginData();
		// 启动本地服务
		Intent intent = new Intent(this, LocalService.class);
		// The service is started as well as bound, so it keeps running independently of this
		// binding; doBindService only connects mConnection to it.
		startService(intent);
		doBindService();
		// 创建快捷方式
		ApplicationUtils.createShortCut(this, R.drawable.ic_launcher,
				R.string.zxl_app_name);

		NotifyPointUtils.iniAppContext(this);

		// weixin
		String str = this.getString(R.string.weixinAppId);
		weixinapi = WXAPIFactory.createWXAPI(this, str, true);
		weixinapi.registerApp(str);

	}

	public IWXAPI getWXApi() {
		return weixinapi;
	}

	private LoginData readLoginData() {
		Object obj = RecentDataUtils.readObject(
				this,
				RecentDataUtils.getFileNameForData(this, null, LoginData.class));
		LoginData ld;
		if (obj != null && obj instanceof LoginData) {
			ld = (LoginData) obj;
		} else {
			ld = null;
		}
		return ld;
	}

	public LoginData getLoginInfo() {
		return loginData;
	}

	public boolean isAdapterTest() {
		return "adapter".equals(getResources().getString(R.string.test_type));
	}

	/**
	 * Makes a per-user key by appending the employee id, e.g. "draft" with empId "42" gives
	 * "draft42"; with no login the key is returned unchanged.
	 */
	public String getKeyWithLoginData(String key) {
		return key + (loginData == null ? "" : loginData.empId);
	}

	public boolean isApplicationOnTop() {
		boolean isTop = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the most recent task and compares the package of its base activity with
		// this app's package; an empty task list gives false.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			String topApp = taskInfo.get(0).baseActivity.getPackageName();
			isTop = topApp.equals(getPackageName());
		}
		return isTop;
	}

	/**
	 * True when nothing is stored or the stored login has isActive 0.
	 */
	public boolean isFirstLogin() {
		return loginData == null || loginData.isActive == 0;
	}

	/**
	 * Persists first, then switches push and clocks. With a login, push resumes, the alias becomes
	 * the login's pushId and clocks are initialised. With null, a fixed alias is set, push stops
	 * and clocks are cleared. If LocalService is not bound yet, the clock action is recorded in
	 * pendingInitClocks and run by onServiceConnected; only the latest request survives.
	 */
	public void saveLoginData(LoginData loginData) {
		RecentDataUtils.saveObject(
				this,
				loginData,
				RecentDataUtils.getFileNameForData(this, null,
						LoginData.class));
		if (loginData != null) {
			this.loginData = loginData;
			JPushInterface.resumePush(this);
			setAlias(loginData.pushId);
			LocalService clockService = getClockService();
			if (clockService != null) {
				clockService.initClocks();
			} else {
				pendingInitClocks = Boolean.TRUE;
			}

		} else {
			setAlias("Ehr_1q2w3e");
			JPushInterface.stopPush(this);
			LocalService clockService = getClockService();
			if (clockService != null) {
				clockService.clearClocks();
			} else {
				pendingInitClocks = Boolean.FALSE;
			}
			this.loginData = loginData;
		}

	}

	private void setAlias(String alias) {
		// The result arrives asynchronously. Code 0 is logged as success and any other code as an
		// error, with no retry.
		JPushInterface.setAlias(this, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				switch (code) {
				case 0:
					String logs = "Set tag and alias success, ids = " + alias
							+ "; tags = " + tags;
					// 建议这里往 SharePreference 里写一个成功设置的状态。成功设置一次后，以后不必再次设置了。
					Log.i(TAG, logs);
					break;
				default:
					logs = "Failed with errorCode = " + code + " ,ids: "
							+ alias + "; tags = " + tags;
					Log.e(TAG, logs);
				}

			}
		});
	}

	/**
	 * Fetchers are cached by maxWidth*maxHeigth and decode at half the larger side: for a
	 * 1080x1920 screen the key is 2073600 and the fetcher size is 960. String data passes through
	 * getFullImageUrl, so every fetcher made here accepts relative paths.
	 */
	private ImageFetcher getImageFetcher(final int maxWidth, final int maxHeigth) {
		ImageFetcher mImageFetcher = mImageFetchers.get(maxWidth * maxHeigth);
		if (mImageFetcher == null) {
			int size = maxHeigth > maxWidth ? maxHeigth : maxWidth;
			ImageCache.ImageCacheParams memCacheParams = new ImageCache.ImageCacheParams(
					this, IMAGE_CACHE_DIR);
			memCacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to
															// 25% of app memory
			mImageFetcher = new ImageFetcher(this, size / 2) {
				@Override
				public void loadImage(Object data, ImageView imageView,
						Drawable defaultDrawable,
						ImageWorker.OnImageReadCompleteListener imageReadCompleteListener) {
					if (data instanceof String) {
						String url = getFullImageUrl((String) data);
						super.loadImage(url, imageView, defaultDrawable,
								imageReadCompleteListener);
					} else {
						super.loadImage(data, imageView, defaultDrawable,
								imageReadCompleteListener);
					}
				}
			};
			mImageFetcher.addImageCache(memCacheParams);
			mImageFetcher.setImageFadeIn(true);
			mImageFetchers.put(maxWidth * maxHeigth, mImageFetcher);
		}
		return mImageFetcher;
	}

	public final String getFullImageUrl(String url) {
		if (url.startsWith("/")) {
			if (zxl_urls == null || zxl_urls.length == 0)
				throw new RuntimeException("no find url define in values/arrays");
			url = "http://" + zxl_urls[0] + "/ehr" + url;
		}
		return url;
	}

	/**
	 * Each dimension is the larger of default_Picture_Width and the screen's pixel size, so the
	 * fetcher never targets less than the configured width.
	 */
	public ImageFetcher getImageFetcher() {
		int maxWidth = default_Picture_Width;
		int maxHeigth = default_Picture_Width;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (dm.widthPixels > maxWidth) {
			maxWidth = dm.widthPixels;
		}
		if (dm.heightPixels > maxHeigth) {
			maxHeigth = dm.heightPixels;
		}
		return getImageFetcher(maxWidth, maxHeigth);
	}

	/**
	 * Uses square photoWidth bounds, so all head images share one fetcher keyed by photoWidth
	 * squared and sized photoWidth/2.
	 */
	public ImageFetcher getHeadImageFetcher() {
		final int maxWidth = photoWidth;
		final int maxHeigth = photoWidth;
		return getImageFetcher(maxWidth, maxHeigth);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; no active network gives false.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * Only checks that the cache file reads back as a non-null object.
	 */
	public boolean isReadDataCache(String cachefile) {
		return RecentDataUtils.readObject(this, cachefile) != null;
	}

	public String getWebServiceName() {
		return webServiceName;
	}

	public String getWapUrlName() {
		return wapUrlName;
	}

	public String[] getReal_ip() {
		return zxl_real_ip;
	}

	public String getWebEntryKey() {
		return webEntryKey;
	}

	public String[] getUrls() {
		return zxl_urls;
	}

	/**
	 * Never returns null: if the lookup fails, an empty PackageInfo with unset fields is returned.
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info == null) {
			info = new PackageInfo();
		}
		return info;
	}

	private LocalService mBoundService;
	/**
	 * Deferred clock request: TRUE means initClocks, FALSE means clearClocks, and null means
	 * nothing is pending.
	 */
	private Boolean pendingInitClocks;

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Runs the request saveLoginData left while unbound, then clears it so it is applied
			// only once.
			mBoundService = ((LocalService.LocalBinder) service).getService();
			if (pendingInitClocks != null) {
				if (pendingInitClocks) {
					mBoundService.initClocks();
				} else {
					mBoundService.clearClocks();
				}
				pendingInitClocks = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mBoundService = null;
		}
	};

	void doBindService() {
		bindService(new Intent(this, LocalService.class), mConnection,
				Context.BIND_AUTO_CREATE);
	}

	private ChatService chatService;
	/**
	 * Set as soon as bindService is called, not when the connection arrives, so
	 * doUnbindChatService also unbinds a bind that is still pending.
	 */
	private boolean chatIsBound;
	ServiceConnection cConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder iBinder) {
			chatService = ((ChatService.ChatServiceBinder) iBinder)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			chatService = null;
		}
	};

	public void doBindChatService() {
		bindService(new Intent(this, ChatService.class), cConnection,
				Context.BIND_AUTO_CREATE);
		chatIsBound = true;
	}

	public void doUnbindChatService() {
		if (chatIsBound) {
			unbindService(cConnection);
			chatIsBound = false;
		}
	}

	/**
	 * Binding is asynchronous, so this returns null until onServiceConnected has run; callers must
	 * handle null.
	 */
	public LocalService getClockService() {
		if (mBoundService == null) {
			doBindService();
		}
		return mBoundService;
	}

	/**
	 * Like getClockService, this returns null until the chat connection arrives.
	 */
	public ChatService getChateService() {
		if (chatService == null) {
			doBindChatService();
		}
		return chatService;
	}

}
