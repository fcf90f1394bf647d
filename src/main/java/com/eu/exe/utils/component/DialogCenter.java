/*
 * Shows the app's DialogFragments on a support FragmentActivity, each under a fixed tag, with its
 * inputs passed as a Bundle of arguments. The picture picker and apply dialogs first remove any
 * fragment that already holds their tag and add the transaction to the back stack; the message
 * dialog does neither. Errors while building or showing a dialog are printed and swallowed, so
 * callers get no exception from that part.
 */
package com.eu.exe.utils.component;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.component.dialog.Dialog_Apply;
import com.eu.exe.component.dialog.Dialog_Message;
import com.eu.exe.component.dialog.Dialog_PicturePicker;

public class DialogCenter {
	/**
	 * Fragment tags; the picker and apply tags are also used to find and remove an earlier
	 * instance.
	 */
	public static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";

	public static final String DIALOG_PICTURE_PICKER = "DIALOG_PICTURE_PICKER";

	public static final String DIALOG_APPLY = "DIALOG_APPLY";

	/**
	 * 图片写入方式选择dialog
	 * 
	 * @param fa
	 * @param imageUri
	 *            拍照文件接受URI,图库选择时候剪切判断
	 */
	public static void showPicturePickerDialog(FragmentActivity fa,
			Uri imageUri) {
		try {
			FragmentTransaction ft = fa.getSupportFragmentManager()
					.beginTransaction();

			// Removing the previous picker in the same transaction leaves only one instance on
			// screen.
			Fragment prev = fa.getSupportFragmentManager().findFragmentByTag(
					DialogCenter.DIALOG_PICTURE_PICKER);
			if (prev != null) {
				ft.remove(prev);
			}
			// Because the transaction is on the back stack, pressing Back pops the dialog.
			ft.addToBackStack(null);

			DialogFragment newFragment = new Dialog_PicturePicker();
			Bundle args = new Bundle();
			// The Uri is passed as a Parcelable under the key IMAGEURI; a null Uri is stored as
			// null.
			args.putParcelable("IMAGEURI", imageUri);

			newFragment.setArguments(args);

			newFragment.show(ft, DialogCenter.DIALOG_PICTURE_PICKER);

		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	public static void showMessageDialog(FragmentActivity fa, String title,
			String message) {
		// Passing null for buttons and listener leaves both keys out of the arguments.
		showMessageDialog(fa, title, message, null, null);

	}

	/**
	 * 消息对话框
	 * 
	 * @param fa
	 *            fragmentActivity(support)
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param buttons
	 *            按钮名称
	 * @param listener
	 *            对话框监听器
	 */
	public static void showMessageDialog(FragmentActivity fa, String title,
			String message, String[] buttons, DialogListener listener) {
		// This call sits outside the try, so a failure here reaches the caller, unlike failures in
		// the rest of the method.
		FragmentTransaction ft = fa.getSupportFragmentManager()
				.beginTransaction();

		DialogFragment newFragment;
		try {
			newFragment = new Dialog_Message();
			Bundle args = new Bundle();
			args.putString("title", title);
			args.putString("message", message);
			// Absent buttons or listener leave their keys out of the Bundle entirely.
			if (buttons != null)
				args.putStringArray("BUTTONS", buttons);
			if (listener != null)
				args.putSerializable("Listener", listener);
			newFragment.setArguments(args);
			newFragment.show(ft, DialogCenter.DIALOG_MESSAGE);

		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * 审批流程对话框
	 * 
	 * @param fa
	 */
	public static void showApplyDialog(FragmentActivity fa) {

		try {
			FragmentTransaction ft = fa.getSupportFragmentManager()
					.beginTransaction();

			Fragment prev = fa.getSupportFragmentManager().findFragmentByTag(
					DIALOG_APPLY);
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			DialogFragment newFragment = new Dialog_Apply();
			Bundle args = new Bundle();
			// An empty Bundle is still set, so the dialog always has non-null arguments.
			newFragment.setArguments(args);
			newFragment.show(ft, DialogCenter.DIALOG_APPLY);

		} catch (Throwable t) {
			t.printStackTrace();
		}

	}
}
