/*
 * Shows a web page whose address and optional title arrive as intent extras. onCreate adds a
 * download listener that hands downloadable links to an outside viewer. It also adds a client that
 * shows the progress bar while a page loads and hides it when the page finishes. It then turns on
 * JavaScript, wipes history, form data and cache, and loads the address.
 */
package com.eu.exe.ui.acts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.ui.UIHelper;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class BrowserActivity extends BaseActivity {
    public static final String INTENT_KEY_URL = "INTENT_KEY_URL";
    public static final String INTENT_KEY_TITLE = "INTENT_KEY_TITLE";
    @InjectExtra(INTENT_KEY_URL)
    String url;
    @InjectExtra(INTENT_KEY_TITLE)
    String title;
    @InjectView(R.id.web_view)
    WebView wvShow;
    @InjectView(R.id.pb_loading)
    ProgressBar pbLoading;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_browser);
        iniHead();
        wvShow.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The web view does not handle downloads itself. If the viewing activity cannot
                // start, for example because no installed app can open the link, the user sees a
                // toast instead of a crash.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {
                    UIHelper.showToast(BrowserActivity.this, "无法打开网页链接，请保持网络链接，并保证机子上安装浏览器程序.");
                }
            }
        });
        wvShow.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checking the current visibility first means repeated finish or start callbacks
                // change the bar only once.
                if (pbLoading != null && pbLoading.getVisibility() == View.VISIBLE){
                    pbLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pbLoading != null && pbLoading.getVisibility() == View.GONE){
                    pbLoading.setVisibility(View.VISIBLE);
                }
            }
        });
        wvShow.getSettings().setJavaScriptEnabled(true);
        // Clearing runs before loadUrl, so the page starts with no back history, no saved form
        // entries and no cached resources; the true argument also clears the disk cache.
        wvShow.clearHistory();
        wvShow.clearFormData();
        wvShow.clearCache(true);
        wvShow.loadUrl(url);
    }

    private void iniHead() {
        tv_title.setText(title == null ? "网页浏览" : title);
    }
}
