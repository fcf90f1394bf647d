/*
 * Downloads an APK from a URL in the background behind a horizontal progress dialog, then chains
 * into APKInstallTask with the same context. The stream comes from the shared service and is
 * written out by StreamWorker. The Uri path it returns becomes the File. Any failure yields null,
 * which onPostExecute turns into a failure dialog.
 */
package com.eu.exe.acts;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.eu.exe.component.CustomDialog;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.stream.StreamWorker;

import java.io.File;
import java.io.InputStream;

public class ApkDownLoadTask extends AsyncTask<Void, Long, File> {

	private ProgressDialog pgd;
	private final String url;
	private final Context context;

	public ApkDownLoadTask(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (pgd == null) {
			pgd = new ProgressDialog(context);
			pgd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pgd.setMessage("正在下载apk");
			pgd.setIndeterminate(false);
			pgd.setProgress(0);
			// The starting max of 10000 holds only until a progress update supplies its own max.
			pgd.setMax(10000);
		}
		pgd.show();

	}

	@Override
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);
		// Expects values[1] as the maximum and values[0] as the position, each truncated to int.
		pgd.setMax(values[1].intValue());
		pgd.setProgress(values[0].intValue());

	}

	@Override
	protected void onPostExecute(File result) {
		pgd.dismiss();
		if (result == null) {
			CustomDialog.showMessageDialog(context, "下载失败", "对不起，程序更新失败");
		} else {
			new APKInstallTask(context, result).execute();
		}
	}

	@Override
	protected File doInBackground(Void... params) {
		try {
			InputStream input = EhrServiceCenter.getService().read(url);
			// The stream's available() count is passed as the length, and the returned Uri is
			// turned into a File through its path.
			Uri uri = StreamWorker.readStream(context, input, url,
					input.available());
			File f = new File(uri.getPath());
			return f;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

}
