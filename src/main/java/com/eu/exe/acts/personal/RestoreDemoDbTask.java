/*
 * Async task that shows a progress dialog while it runs. When it finishes, it dismisses the dialog
 * and shows a message that the demo data has been initialized. The background step only returns
 * null.
 */
package com.eu.exe.acts.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;

import com.eu.exe.component.CustomDialog;

public  class RestoreDemoDbTask extends AsyncTask<Void, Void, Object>{

	private final Context context;
	private ProgressDialog pdg;
	
	public RestoreDemoDbTask(Context context){
		this.context = context;
	}
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		// An AsyncTask runs at most once, so the dialog is created at each execute.
		if(pdg == null){
			pdg = new ProgressDialog(context);
			pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		pdg.setMessage("正常执行恢复演示数据，请稍候...");
		pdg.show();
	}
	@Override
	protected void onPostExecute(Object result){
		super.onPostExecute(result);
		if(pdg != null){
			pdg.dismiss();
		}
		CustomDialog.showMessageDialog(context, "温馨提示", "演示数据已经初始化。");
	}
	@Override
	protected Object doInBackground(Void... param) {
		return null;
	}
	
}
