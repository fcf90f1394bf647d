/*
 * Shows a modal progress dialog while a NetAsyncTask runs. Dismissing the dialog cancels the task.
 * onFinally closes the dialog without triggering that cancel.
 */
package com.eu.exe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class BlockAsyncTask<T> extends NetAsyncTask<T> {
	protected ProgressDialog dialog;
	protected String message;

	public BlockAsyncTask(Context context) {
		// The default message "加载中..." is used when the caller gives none.
		this(context, "加载中...");
	}

	public BlockAsyncTask(Context context, String message) {
		super(context);
		this.message = message;
		dialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The listener is attached after show(), so any dismiss from then on, including the back
		// key, cancels the task in flight.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				BlockAsyncTask.this.cancel(true);
			}
		});
		super.onPreExecute();
	}

	@Override
	protected void onFinally() {
		if (dialog.isShowing()) {
			// The listener is removed first so that closing the dialog after normal completion
			// does not call cancel(true) on the finished task.
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
	}
}
