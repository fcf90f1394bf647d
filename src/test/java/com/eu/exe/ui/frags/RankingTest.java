/*
 * Drives the main activity's fourth tab, a report web view, against the ZxlServer that AppHost
 * starts. setUp stores one finished task for an invited second employee, and openTab logs in as
 * the first employee and opens the tab. Tests read the web view's last loaded URL and fetch that
 * page themselves, because the shadow web view records URLs without loading them.
 */
package com.eu.exe.ui.frags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.ui.acts.MainActivity;
import com.eu.exe.widgets.SegmentBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import standin.ZxlServer;

/** The ranking tab: the stand-in's ranking page per period, the offline page, and sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RankingTest.RenderedWebView.class)
public class RankingTest {
	private ZxlServer server;
	private MainActivity main;
	private View tab;

	/** The host's web renderer: a captured page is a plain white picture. */
	@Implements(WebView.class)
	public static class RenderedWebView extends ShadowWebView {
		@Implementation
		protected Picture capturePicture() {
			// The class runs in NATIVE graphics mode, so this records on a real canvas and a
			// captured report is a real 240 by 320 picture.
			Picture picture = new Picture();
			Canvas canvas = picture.beginRecording(240, 320);
			canvas.drawColor(Color.WHITE);
			picture.endRecording();
			return picture;
		}
	}

	@Before
	public void setUp() {
		server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		long done = server.addTask("13800000001", "13800000002", "完成了", 1);
		// Both fields are set on the stored task directly. The week ranking then puts the invited
		// employee, with 1, above the first employee, with 0.
		server.task(done).start = new java.util.Date();
		server.task(done).complete = true;
	}

	private void openTab() {
		main = AppHost.logIn("13800000001", "secret1");
		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(3).performClick();
		// Lets the tab switch finish, so the fragment tagged tab3 exists and has a view when it is
		// looked up.
		AppHost.idle();
		tab = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
	}

	private String shownUrl() {
		return shadowOf((WebView) tab.findViewById(R.id.wv_report)).getLastLoadedUrl();
	}

	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// With \\A as the delimiter, next() returns the whole stream as one token; an empty body
		// makes it throw NoSuchElementException.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return page;
	}

	@Test
	public void theRankingPageFollowsThePeriodAndFallsBackOffline() throws Exception {
		openTab();
		// The page is the server's /wap page, given the server's base address and the session id
		// as query parameters.
		assertTrue(shownUrl().contains("/wap/top_list.html?url=http://localhost:18080/zxl/&sid="));
		String week = fetch(shownUrl());
		assertTrue(week.contains("周榜"));
		assertTrue(week.indexOf("李雷 1") < week.indexOf("王芳 0"));

		tab.findViewById(R.id.tv_title).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView periods = (ListView) popup.getContentView().findViewById(R.id.lv_datas);
		// Picking position 1 of the period popup reloads with type=2 appended, and the fetched
		// page is the month ranking.
		periods.performItemClick(periods.getAdapter().getView(1, null, periods), 1, 1);
		assertTrue(shownUrl().endsWith("&type=2"));
		assertTrue(fetch(shownUrl()).contains("月榜"));

		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refresh icon loads the bundled no-data page instead of a
		// server URL.
		shadowOf(network).setActiveNetworkInfo(null);
		tab.findViewById(R.id.iv_left).performClick();
		assertEquals("file:///android_asset/report_no_data.html", shownUrl());
	}

	@Test
	public void sharingOffersWeChatWhenInstalledAndSendsThePicture() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// WXAPIFactory's handle finds WeChat by this package name; without it, sendReq starts
		// nothing.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		openTab();
		tab.findViewById(R.id.iv_right).performClick();
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		// UMSocialService lists platform entries before custom ones, so the Sina entry comes first
		// and the app's WeChat entry second.
		assertEquals("新浪微博", board.getListView().getAdapter().getItem(0));
		assertEquals("微信", board.getListView().getAdapter().getItem(1));
		board.getListView().performItemClick(null, 1, 1);
		// The WeChat entry's send ends in WXAPIFactory's share intent, aimed at the WeChat package
		// with the message title as its subject.
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("榜单详情", sent.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
