/*
 * Message dialog configured entirely from its arguments Bundle. onCreate reads the title, message,
 * button labels and a DialogListener, and onCreateView applies them to the layout. Confirm and
 * cancel both dismiss and then call onConfirm or onConcel, while the close button only dismisses.
 * Arguments must be set before the fragment is created, because getArguments returning null makes
 * onCreate throw a NullPointerException.
 */
package com.eu.exe.component.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eu.exe.R;

public class Dialog_Message extends DialogFragment {
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String BUTTONS = "BUTTONS";
    public static final String Listener = "Listener";

    private String message;
    private String title;
    private String[] buttons;
    private DialogListener listener;

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses before the callback, so the listener runs after the dialog is already
            // closing.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (listener != null) {
                listener.onConcel();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getArguments().getString(MESSAGE);
        title = getArguments().getString(TITLE);
        buttons = getArguments().getStringArray(BUTTONS);
        listener = (DialogListener) getArguments().getSerializable(Listener);

        setStyle(STYLE_NO_TITLE, R.style.framentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_message, container, false);

        // A null title or message leaves the layout's own text in place.
        if (title != null) {
            TextView tv_dlg_title = (TextView) v.findViewById(R.id.tv_dlg_title);
            tv_dlg_title.setText(title);
        }

        if (message != null) {
            TextView tv_dlg_content = (TextView) v.findViewById(R.id.tv_dlg_content);
            tv_dlg_content.setText(message);
        }

        Button btn_dlg_confirm = (Button) v.findViewById(R.id.btn_dlg_confirm);
        Button btn_dlg_cancel = (Button) v.findViewById(R.id.btn_dlg_cancel);
        View btn_dlg_close = v.findViewById(R.id.btn_dlg_close);
        // Hidden by default; only a button array of three or more entries shows it.
        btn_dlg_close.setVisibility(View.GONE);

        // Null or a single label hides cancel and leaves confirm with its layout text. Exactly
        // two, such as {"OK","Cancel"}, relabels confirm and cancel in that order. Three or more
        // applies no labels and shows close next to both buttons.
        if (buttons != null && buttons.length > 1) {
            if (buttons.length == 2) {
                btn_dlg_confirm.setText(buttons[0]);
                btn_dlg_cancel.setText(buttons[1]);
            } else {
                btn_dlg_close.setVisibility(View.VISIBLE);
            }
        } else {
            btn_dlg_cancel.setVisibility(View.GONE);
        }

        btn_dlg_confirm.setOnClickListener(confirmListener);
        btn_dlg_cancel.setOnClickListener(cancelListener);
        btn_dlg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return v;
    }
}
