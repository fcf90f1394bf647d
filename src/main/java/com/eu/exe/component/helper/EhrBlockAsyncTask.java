/*
 * Base for background tasks that block the UI while running. Before work starts it disables the
 * view that started the task and shows a progress dialog with the given message. On completion or
 * cancellation it re-enables the view and dismisses the dialog. Subclasses supply doInBackground.
 */
package com.eu.exe.component.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;

public abstract class EhrBlockAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    private ProgressDialog pdg;
    private final Context context;
    private final String dialogTitle;
    private View motivator;

    public EhrBlockAsyncTask(View motivator, String dialogTitle) {
        this.motivator = motivator;
        this.context = motivator.getContext();
        this.dialogTitle = dialogTitle;
    }

    @Override
    protected void onPreExecute() {
        // Disabled first, so the view stops taking clicks even if the dialog then fails.
        motivator.setEnabled(false);
        super.onPreExecute();
        try {
            if (pdg == null) {
                pdg = new ProgressDialog(context);
                pdg.setMessage(dialogTitle);
                pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            pdg.show();
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                // If the dialog cannot be shown the task is cancelled, so onCancelled rather than
                // onPostExecute runs and re-enables the view.
                this.cancel(true);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected void onCancelled() {
        motivator.setEnabled(true);
        super.onCancelled();
        try {
            pdg.dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        motivator.setEnabled(true);
        try {
            pdg.dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


}
