/*
 * Shows a ranking report in a WebView, lets the user switch between weekly and monthly views, and
 * shares a snapshot of the page. onCreate configures the Umeng share panel and adds WeChat chat
 * and Moments entries only when WeChat is installed. onViewCreated builds the filter state, loads
 * the page and wires the header buttons. currentFilterTypeData is the shared state: the title, the
 * URL's type parameter and the popup's selection all read it, and a popup choice replaces it
 * before reloading. Both share paths turn the WebView into a bitmap at click time through
 * captureWebView.
 */
package com.eu.exe.ui.frags;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.eu.exe.AppContext;
import com.eu.exe.BaseFragment;
import com.eu.exe.R;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.adapter.popupfilter.PopupItemData;
import com.eu.exe.ui.helper.PopupFilterHelper;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class ReportFragment extends BaseFragment {
	@InjectView(R.id.wv_report)
	private WebView wv_report;
	@InjectView(R.id.pb_loading)
	ProgressBar pbLoading;
	/**
	 * Report type, 1 for weekly and 2 for monthly. It is read once in onViewCreated, so
	 * setRewardIndex only takes effect if called before the view is created.
	 */
	private int init_index = 1;
	private PopupItemData currentFilterTypeData;
	public final static String packname = "com.eu.exe";

	public void setRewardIndex(int reward) {
		init_index = reward;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_report;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSocialShare();
	}

	// 社交分享初始化
	private void initSocialShare() {

		// The config is applied to the shared controller only inside the WeChat check, so when
		// WeChat is not installed the settings built here are never set on it.
		final UMSocialService controller = UMServiceFactory
				.getUMSocialService(packname, RequestType.SOCIAL);
		SocializeConfig config = new SocializeConfig();
		config.setPlatforms(SHARE_MEDIA.SINA);
		config.setSinaSsoHandler(new SinaSsoHandler());
		config.setShareMail(false);
		config.setShareSms(false);
		if (((AppContext) getActivity().getApplicationContext()).getWXApi()
				.isWXAppInstalled()) {
			// 配置微信
			addWXCustomPlatform(config, R.drawable.umeng_socialize_wechat,
					"微信", 0);
			addWXCustomPlatform(config, R.drawable.umeng_socialize_wxcircle,
					"朋友圈", 1);
			controller.setConfig(config);
		}

	}

	/**
	 * scene is passed straight into the request, so 0 sends to a chat and 1 to the friends'
	 * timeline, matching the two registrations above.
	 */
	private void addWXCustomPlatform(SocializeConfig config,
			final int icon_id, String icon_str, final int scene) {
		CustomPlatform wxPlatform = new CustomPlatform(icon_str, icon_id);
		wxPlatform.clickListener = new SocializeListeners.OnCustomPlatformClickListener() {
			@Override
			public void onClick(CustomPlatform customPlatform,
					String shareContent, UMediaObject uMediaObject) {

				// A WeChat client too old for the needed API gets a toast instead of a request.
				if (!appContext.getWXApi().isWXAppSupportAPI()) {
					UIHelper.showToast(appContext, "使用微信的分享功能至少需要微信4.2版本以上!");
					return;
				}
				sendImageToWX(scene);
			}
		};
		config.addCustomPlatform(wxPlatform);
	}

	/**
	 * Sends a full-size snapshot of the report as the image and a downscaled copy of the same
	 * snapshot as the thumbnail.
	 */
	private void sendImageToWX(int scene) {
		// 初始化一个 WXImageObject 对象
		Bitmap bitmap = captureWebView(wv_report);
		WXImageObject imgObj = new WXImageObject(bitmap);
		// 初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(imgObj);
		msg.title = "榜单详情";
		// 设置缩略图
		Bitmap thumbBmp = getThumbnail(bitmap, 25);
		msg.setThumbImage(thumbBmp);
		// 构造一个 Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction
																		// 字段用于唯一标识一个请求
		req.message = msg;
		req.scene = scene;
		// 调用 api 接口发送数据到微信
		appContext.getWXApi().sendReq(req);
	}

	private Bitmap captureWebView(WebView webView) {
		Picture snapShot = webView.capturePicture();

		// Bitmap.createBitmap throws on a zero width or height, so each side is clamped to at
		// least 1 pixel for an empty picture.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, snapShot.getWidth()),
				Math.max(1, snapShot.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		snapShot.draw(canvas);
		return bmp;
	}

	/**
	 * 根据所给bitmap图片缩小50%
	 */
	private Bitmap getThumbnail(Bitmap src) {
		// inSampleSize 2 makes the decoder keep every second pixel in each direction, so an 800 by
		// 600 bitmap comes back as 400 by 300.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;

		byte[] srcbyte = Util.bmpToByteArray(src, true);
		return BitmapFactory.decodeByteArray(srcbyte, 0, srcbyte.length,
				options);
	}

	/**
	 * 得到低于设定值的缩略图
	 */
	private Bitmap getThumbnail(Bitmap src, int maxSize) {
		// Halves the bitmap until rowBytes times width, divided by 4 and by 1024, is at most
		// maxSize. For an ARGB_8888 bitmap 800 wide, rowBytes is 3200 and the value is 625. At 400
		// wide it is 156, at 200 it is 39, and at 100 it is 9, which passes the limit of 25.
		while (src.getRowBytes() * src.getWidth() / 4 / 1024 > maxSize) {
			src = getThumbnail(src);
		}
		return src;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The filter data must exist before iniHeadText and loadReportData run, because both read
		// it.
		currentFilterTypeData = new PopupItemData(getName(init_index),
				init_index);

		iniHeadText();
		loadReportData();
		initTitlePopup();

		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left header button simply reloads the current report type.
				loadReportData();
			}
		});
		iv_right.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_share_selector));

		iv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share panel comes from the same controller configured in initSocialShare, so
				// the WeChat entries appear only if they were added there.
				final UMSocialService mController = UMServiceFactory
						.getUMSocialService(packname, RequestType.SOCIAL);
				mController.setShareContent("工作成果知多少，@91执行 早知道。特发此状，以资鼓励。【91执行】管理助手 下载地址：http://download.example/app ");
				UMImage mUMImgBitmap = new UMImage(getActivity(),
						captureWebView(wv_report));
				mController.setShareImage(mUMImgBitmap);
				mController.openShare(getActivity(), false);

			}
		});
	}

	private String getName(int init_index) {
		// Any value other than 1 is labelled as monthly.
		return init_index == 1 ? getString(R.string.report_filter_week)
				: getString(R.string.report_filter_month);
	}

	private void loadReportData() {

		wv_report.getSettings().setJavaScriptEnabled(true);
		// A new client is installed on every load. It shows the progress bar when a page starts
		// and hides it when the page finishes, and any load error replaces the page with the
		// bundled no-data page.
		wv_report.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (pbLoading != null && pbLoading.getVisibility() == View.VISIBLE) {
					pbLoading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (pbLoading != null && pbLoading.getVisibility() == View.GONE) {
					pbLoading.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadNodataUrl();
			}
		});
		AppContext context = (AppContext) getActivity()
				.getApplicationContext();
		// Without a connection the bundled page is shown and no request is made.
		if (!context.isNetworkConnected()) {
			loadNodataUrl();
		} else {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", "" + currentFilterTypeData.getType());
			wv_report.loadUrl(UIHelper.getWebUrlHaveParams(appContext, "top_list", paramsMap));
		}
		// Registered under the name report_detail, exposing show to the page so the page can open
		// the report detail screen.
		wv_report.addJavascriptInterface(new Object() {
			public void show() {
				UIHelper.showReportDetailAct(ReportFragment.this);
			}
		}, "report_detail");

	}

	private void loadNodataUrl() {
		String localUrl = "file:///android_asset/report_no_data.html";
		wv_report.loadUrl(localUrl);
	}

	private void iniHeadText() {
		tv_title.setText(currentFilterTypeData.getName());

	}

	private void initTitlePopup() {
		final List<PopupItemData> reportItemDataList = new ArrayList<PopupItemData>();
		reportItemDataList.add(new PopupItemData(
				getString(R.string.report_filter_week), 1));
		reportItemDataList.add(new PopupItemData(
				getString(R.string.report_filter_month), 2));

		tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The title stays selected while the popup is open and is cleared when an item is
				// chosen.
				v.setSelected(true);
				PopupFilterHelper helper = new PopupFilterHelper(getActivity(),
						new PopupFilterHelper.OnFilterSelectedListener() {

							@Override
							public void onItemFilterget(
									PopupItemData selectedPopupItemData) {
								v.setSelected(false);
								// Picking the type already active does nothing. Otherwise the
								// state is replaced before reloading, so the new type goes into
								// the URL.
								if (selectedPopupItemData.getType() != currentFilterTypeData
										.getType()) {
									currentFilterTypeData = selectedPopupItemData;
									loadReportData();
									iniHeadText();
								}

							}
						}, reportItemDataList, currentFilterTypeData);
				helper.showDialog(tv_title);
			}
		});
	}
}
