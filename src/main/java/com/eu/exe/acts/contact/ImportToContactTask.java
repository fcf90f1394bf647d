/*
 * Adds a list of contacts to the device in the background while a horizontal progress dialog
 * counts them. onPreExecute builds the dialog with its maximum set to the list size.
 * doInBackground passes the entries to ContactUtils.addContact in batches and publishes how many
 * are done, and onProgressUpdate moves the bar. onPostExecute dismisses the dialog, then routes a
 * non-null result to ServiceResultResolver.handleError or shows a success message for null.
 */
package com.eu.exe.acts.contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;

import com.eu.exe.component.CustomDialog;
import com.eu.exe.utils.mobile.ContactUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImportToContactTask extends AsyncTask<Long, Integer, Map> {
	private final static String TAG = "tag";
	private final List data;
	private final Context context;
	private ProgressDialog pgd;

	public ImportToContactTask(Context context, List data) {
		super();
		this.data = data;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is built only on the first run, so its maximum reflects the list size at that
		// moment.
		if (pgd == null) {
			pgd = new ProgressDialog(context);
			pgd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pgd.setIndeterminate(false);
			pgd.setProgress(0);
			pgd.setMax(data.size());
			pgd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		pgd.setMessage("正在导入通讯录...");
		pgd.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		pgd.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Map result) {
		pgd.dismiss();
		if (result != null) {
			ServiceResultResolver.handleError(context, null, result);
		} else {
			CustomDialog.showMessageDialog(context, "导入成功", "通讯录导入成功.");
		}
	}

	@Override
	protected Map doInBackground(Long... params) {
		List tmp = new ArrayList();
		int index = 20;
		int total = data.size();

		// add contacts in batches of 20, reporting progress after each batch
		for (int i = 0; i < total; i++) {
			tmp.add(data.get(i));
			// A batch is flushed on every 20th item and on the last one. With 45 items, flushes
			// happen after 20, 40 and 45, and the published progress is 20, 40, then 45.
			if (((i + 1) % index == 0) || (i + 1 == total)) {
				ContactUtils.addContact(context, tmp);
				// Emptying the batch list lets the next batch start from zero items.
				tmp.removeAll(tmp);
				publishProgress(i + 1);
			}
		}

		return null;
	}
}
