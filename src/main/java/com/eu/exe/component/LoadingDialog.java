/*
 * Shows one spinner progress dialog through static methods, keeping only the most recently created
 * one so hide cancels it. A null message falls back to a built-in default text.
 */
package com.eu.exe.component;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
	private static ProgressDialog progressDialog;
	
	public static void hide(){
		if(progressDialog!=null){
				progressDialog.cancel();
		}
	}
	public static void show(Context context,String message){
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(message==null){
			message="\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...";
		}
		progressDialog.setMessage(message);
		progressDialog.show();		
	}
}
