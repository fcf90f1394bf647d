/*
 * Checks the server for a newer client build and offers to install it. doUpdate() starts
 * CheckMustUpdateTask, which queries the "getClient" action with type 2 in the background. Back on
 * the UI thread it compares the first returned row's version with the installed version name. When
 * the server's version is higher it opens a confirmation dialog whose confirm button starts
 * ApkDownLoadTask on the row's url. autoMotivate set to true silences the "already latest"
 * message.
 */
package com.eu.exe.acts.start;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.eu.exe.acts.ApkDownLoadTask;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.ApplicationUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateWork {
	private Context context;
	private boolean autoMotivate;

	public UpdateWork(Context context, boolean autoMotivate) {
		this.context = context;
		this.autoMotivate = autoMotivate;
	}

	public void doUpdate() {
		CheckMustUpdateTask t = new CheckMustUpdateTask();
		t.execute((Void) null);
	}

	/**
	 * Compares dot-separated versions part by part and returns the sign of the first difference. A
	 * missing part counts as "0", so "1.2" equals "1.2.0" while "1.2" is below "1.2.1". Parts that
	 * are not all digits are compared as strings.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				// BigInteger keeps digit runs of any length from overflowing.
				c = new BigInteger(x).compareTo(new BigInteger(y));
			} else {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private class CheckMustUpdateTask extends AsyncTask<Void, Void, Map> {
		protected Map doInBackground(Void... blank) {
			String action = "getClient";

			Map param = new HashMap();
			param.put("type", 2);
			Map result = EhrServiceCenter.getService().query(action, param);
			return result;
		}

		protected void onPostExecute(Map result) {
			if (ServiceResultResolver.isCorrectInvokeResult(result)) {
				List list = ServiceResultResolver.getDataFromResult(result);
				// A failed query or an empty data list shows nothing at all, not even the
				// up-to-date message.
				if (list.size() != 0) {
					Map data = (Map) list.get(0);
					String currentVersion = ApplicationUtils.getVersionName(context);
					Object destVersion = data.get("version");
					boolean smaller = false;
					try {
						// Dot-separated parts are compared numerically: "1.10" compares above "1.9". A
						// null destVersion throws here, is caught, and leaves smaller false.
						if (compareVersions(currentVersion, destVersion.toString()) < 0) {
							smaller = true;
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}

					// Any of these counts as up to date: no server version, an identical or "0"
					// version, or a comparison that failed or did not find the installed version
					// lower.
					if (destVersion == null || destVersion.equals(currentVersion)
							|| destVersion.equals("0") || !smaller) {
						if (!autoMotivate) {
							CustomDialog
									.showMessageDialog(context, "提示", "当前版本已经是最新版本了，无需更新.");
						}
					} else {
						doUpdate(data);
					}
				}
			}
		}
	}

	private void doUpdate(final Map data) {
		String currentVersion = ApplicationUtils.getVersionName(context);
		final CustomDialog d = new CustomDialog(context, "升级确认", "",
				null);
		StringBuilder message = new StringBuilder();
		message.append("当前版本：").append(currentVersion);
		message.append("\n目标版本:").append(data.get("version"));
		message.append("\n升级说明：\n").append(data.get("describe"));
		message.append("\n "); 
		message.append("上次更新时间：\n").append(data.get("lastUpdateTime"));
		d.setMessage(message.toString());

		// The url is captured here but checked only when the user confirms; a blank or missing url
		// shows an error instead of downloading.
		final String url = data.get("url") == null ? null : data.get("url").toString();
		d.setConfirmListener("开始升级", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
				// 1.检测文件路径有效性
				// 2.开启下载任务。
				if (url == null || url.trim().toString().equals("")) {
					CustomDialog.showMessageDialog(context, "提示", "要下载的路径为空，无法更新");
				} else {
					ApkDownLoadTask apkDownLoadTask = new ApkDownLoadTask(
							url, context);
					apkDownLoadTask.execute();
				}

			}

		});
		// upgrade 为 0 时允许用户取消升级
		int upgrade = Integer.valueOf(data.get("upgrade").toString());

		// Only upgrade 0 gets a cancel listener; any other value leaves just the confirm action
		// wired.
		if (upgrade == 0) {
			d.setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();
				}
			});

		}
		d.show();
	}

}
