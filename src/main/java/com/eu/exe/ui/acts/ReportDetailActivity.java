/*
 * Shows a report page in a WebView with JavaScript enabled and the page scaled to fit the screen
 * width, and swaps in a bundled no-data page whenever loading fails.
 */
package com.eu.exe.ui.acts;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;

import roboguice.inject.InjectView;

public class ReportDetailActivity extends BaseActivity {
	
	@InjectView(R.id.wv_report_detail)
	private WebView wv_report_detail;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_report_detail);
		
		tv_title.setText("报表详情");
		
		wv_report_detail.getSettings().setJavaScriptEnabled(true);
		wv_report_detail.getSettings().setUseWideViewPort(true);
		wv_report_detail.getSettings().setLoadWithOverviewMode(true);
		wv_report_detail.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Replacing the failed page with a local asset shows the no-data page instead of
				// the WebView's error page.
				String localUrl = 	"file:///android_asset/report_no_data.html";
				view.loadUrl(localUrl);
			}
		});
		wv_report_detail.loadUrl("http://www.126.com");
	}
}
