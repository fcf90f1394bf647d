/*
 * Hides the soft keyboard at once using the token of the activity window's decor view, or toggles
 * it after a 200 ms delay from a Timer thread.
 */
package com.eu.exe.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class KeyBoardUtils {
	/**
	 * 隐藏软键盘
	 * @param act
	 */
	public static void hideSoftInput(Activity act) {
		InputMethodManager imm = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				act.getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/*
	 * 弹出软键盘
	 */
	public static void showKeyBoard(final Activity activity) {
		Timer timer = new Timer();
		// Each call creates a new Timer whose thread runs the task once after 200 ms.
		// toggleSoftInput flips the current state, so it hides a keyboard that is already shown.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
	}
}
