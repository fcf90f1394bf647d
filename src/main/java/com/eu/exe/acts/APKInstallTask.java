/*
 * Hands a downloaded APK file to the system installer while a progress dialog is shown, then
 * reports the outcome in a message dialog. doInBackground turns any Throwable into its return
 * value, and onPostExecute uses that to pick the failure or the success message.
 */
package com.eu.exe.acts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.eu.exe.component.CustomDialog;

import java.io.File;

@SuppressWarnings("rawtypes")
public class APKInstallTask extends AsyncTask<Void, Void, Object> {

	private ProgressDialog pgd;
	private final File file;
	private final Context context;

	public APKInstallTask(Context context, File file) {
		this.file = file;
		this.context = context;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (pgd == null) {
			pgd = new ProgressDialog(context);
		}
		pgd.setMessage("正在安装程序，请稍候。。");
		pgd.show(); // 显示安装进度对话框
	};

	protected void onPostExecute(Object result) {
		pgd.dismiss();// 异步任务结束后移除提示对话框
		// Success here only means that starting the install intent threw nothing.
		if (result instanceof Throwable) {
			CustomDialog
					.showMessageDialog(context, "安装失败", "对不起，程序安装失败，请重试！");
		} else {
			CustomDialog.showMessageDialog(context, "安装成功", "恭喜，程序更新成功！");
		}
	};

	@Override
	protected Object doInBackground(Void... params) {
		try {
			installApk(file);
			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			return e;
		}
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");

		// ACTION_VIEW with the package-archive MIME type sends the file URI to the package
		// installer.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
