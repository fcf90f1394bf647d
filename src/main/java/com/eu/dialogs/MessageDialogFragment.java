/*
 * Shows a message dialog at the bottom of the window with a confirm button, plus a cancel button
 * when at least two labels are given. Either tap dismisses the dialog and reports 0 for confirm or
 * 1 for cancel to the listener. Builder sets the fields directly and also stores the message and
 * labels in the arguments bundle, which onCreate reads back. As a result, those two values survive
 * recreation while the listener does not.
 */
package com.eu.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MessageDialogFragment extends DialogFragment {
	public static final String TAG = "MessageDialogFragment";
	private static final String ARG_MESSAGE = "message";
	private static final String ARG_BUTTONS = "buttons";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments hold the same values the Builder put in the fields; after recreation they
		// are the only source, since the new instance's fields start null.
		Bundle args = getArguments();
		if (args != null) {
			message = args.getString(ARG_MESSAGE);
			buttons = args.getStringArray(ARG_BUTTONS);
		}
		// 无标题样式
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.com_eu_dialogs_framentDialog);
	}

	/**
	 * 初始化界面组件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.com_eu_dialogs_dlg_message, container, false);
		// 对话框显示在底部
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		// With no message, the content view keeps the text its layout gives it; the scrolling
		// movement method lets long text scroll inside the view.
		if(message != null){
			TextView tv_dlg_content = (TextView) v
					.findViewById(R.id.com_eu_dialogs_content);
			tv_dlg_content.setText(message);
			tv_dlg_content.setMovementMethod(new ScrollingMovementMethod());
		}
		TextView btn_dlg_confirm = (TextView) v
				.findViewById(R.id.com_eu_dialogs_confirm);
		TextView btn_dlg_cancel = (TextView) v
				.findViewById(R.id.com_eu_dialogs_cancel);
		// At least two labels are needed: with one or none, the cancel button is hidden and
		// confirm keeps its layout text. Labels past the second are ignored, so
		// {"OK","Cancel","More"} shows OK and Cancel.
		if (buttons != null && buttons.length > 1) {
			if (buttons.length == 2) {
				btn_dlg_confirm.setText(buttons[0]);
				btn_dlg_cancel.setText(buttons[1]);
			} else {
				btn_dlg_confirm.setText(buttons[0]);
				btn_dlg_cancel.setText(buttons[1]);
			}
		} else {
			btn_dlg_cancel.setVisibility(View.GONE);
		}
		btn_dlg_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					// Confirm reports position 0 and cancel reports 1, matching buttons[0] and
					// buttons[1].
					listener.onClick(0);
				}
			}
		});
		btn_dlg_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(1);
				}
			}
		});
		return v;
	}

	private String message;
	private String[] buttons;
	private DialogClickListener listener;

	public static class Builder {
		private String message;
		private String[] buttons;
		private DialogClickListener listener;

		public Builder setButtons(String[] buttons) {
			this.buttons = buttons;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setListener(DialogClickListener listener) {
			this.listener = listener;
			return this;
		}

		public MessageDialogFragment create() {
			MessageDialogFragment messageDialog = new MessageDialogFragment();
			messageDialog.buttons = buttons;
			messageDialog.message = message;
			messageDialog.listener = listener;
			Bundle args = new Bundle();
			args.putString(ARG_MESSAGE, message);
			// The message and labels are put in the arguments so the framework can hand them to a
			// recreated instance; the listener lives only in the field.
			args.putStringArray(ARG_BUTTONS, buttons);
			messageDialog.setArguments(args);
			return messageDialog;
		}
	}
}
