/*
 * Downloads a resume from the URL passed in the intent extra "resumeFullRequest" into a local
 * copy, then shows it in a WebView. onCreate runs the download on a worker thread and joins it, so
 * the screen waits for the download. If no local URI comes back, a message dialog is shown, and
 * confirming it finishes the activity. When the page reports full progress, the progress dialog
 * closes and the local copy is deleted. The back key steps back through the WebView history before
 * leaving the activity.
 */
package com.eu.exe.acts.recruit;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.stream.StreamWorker;

import java.io.File;
import java.io.InputStream;

/**
 * 查看简历详细信息的页<br>
 * 从intent中获取简历请求地址 <br>
 * 从服务端下载简历，并将其展示
 */
public class Act_ResumeDetail extends BaseActivity {
	private static final String TAG = Act_ResumeDetail.class.getSimpleName();
	private String resumeFullRequest;
	private WebView ww;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_resume_detail);
		resumeFullRequest = getIntent().getStringExtra("resumeFullRequest");
		EHRLog.d(TAG, resumeFullRequest);
		final Uri uri;
		// A one-element array lets the anonymous thread hand its result back, because captured
		// locals cannot be reassigned.
		final Uri[] read = new Uri[1];
		Uri localUri = null;
		// The read runs on a worker thread, as the main thread may not use the network; the
		// screen waits for it.
		Thread reader = new Thread() {
			public void run() {
				try {
					InputStream is = EhrServiceCenter.getService().read(resumeFullRequest);
					// The stream's available() value is passed as the length to read.
					read[0] = StreamWorker.readStream(Act_ResumeDetail.this, is, is.available());
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		};
		reader.start();
		try {
			// join blocks until the reader ends; localUri stays null if the read threw or returned
			// nothing.
			reader.join();
			localUri = read[0];
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (localUri == null) {
			CustomDialog.showMessageDialog(this, "加载失败",
					"抱歉，简历加载出错！请重试。。", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Act_ResumeDetail.this.finish();
						}
					});
		}
		ww = (WebView) this.findViewById(R.id.webView);
		WebSettings ws = ww.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setDefaultTextEncodingName("UTF-8");
		// A final copy of the result, so the chrome client below can capture it.
		uri = localUri;
		final ProgressDialog pgd = new ProgressDialog(this);
		ww.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView progress 0–100 is scaled by 100 to match the max of 10000; at 100 the
				// progress reaches 10000, so the dialog closes and the local file is deleted.
				pgd.setProgress(newProgress * 100);
				if (pgd.getProgress() == pgd.getMax()) {
					pgd.dismiss();
					try {
						// The URI string is used as a file path for the deletion.
						File f = new File(uri.toString());
						f.delete();
					} catch (Throwable t) {
						t.printStackTrace();
						Log.e(TAG, uri.toString());
					}
				}
			}
		});
		// 下载失败时只显示错误对话框
		if (uri == null) {
			return;
		}
		// The page starts loading before the progress dialog is configured and shown.
		ww.loadUrl(uri.toString());
		pgd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pgd.setMessage("正在加载网页");
		pgd.setIndeterminate(false);
		pgd.setProgress(0);
		pgd.setMax(10000);
		pgd.show();
	}

	private HeaderController hc;

	@Override
	public void setUpHead(View v) {
		hc = new HeaderController(v);
		hc.setLeftTitle("简历查看");
	}

	/**
	 * Makes followed links load inside the same WebView by loading them itself and returning true.
	 */
	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Shows the progress panel around loading the remote request URL directly into the WebView,
	 * and installs CustomWebViewClient.
	 */
	private class LoadingTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress_panel();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Act_ResumeDetail.this.hideProgress_panel();
		}

		@Override
		protected String doInBackground(Void... params) {
			ww.getSettings().setJavaScriptEnabled(true);
			ww.loadUrl(resumeFullRequest);
			ww.setWebViewClient(new CustomWebViewClient());
			return null;
		}
	}

	/**
	 * Each refresh starts a new LoadingTask.
	 */
	private final IRefresh refreshObj = new IRefresh() {
		@Override
		public void onRefresh() {
			LoadingTask t = new LoadingTask();
			t.execute();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes to the previous page and is consumed while the WebView has history; otherwise
		// the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && ww.canGoBack()) {
			ww.goBack();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// Restores only the request URL; the downloaded copy is not kept.
		resumeFullRequest = inState.getString("resumeFullRequest");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("resumeFullRequest", resumeFullRequest);
	}
}
