/*
 * Asks the user whether to apply. The apply button opens Act_Apply and logs a trialSubmit
 * statistics event, and either button then closes the dialog.
 */
package com.eu.exe.component.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eu.exe.R;
import com.eu.exe.acts.apply.Act_Apply;
import com.eu.exe.utils.statistic.Statistics;

public class Dialog_Apply extends DialogFragment {

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons. Any id other than btn_apply skips the switch and
            // only dismisses.
            switch (v.getId()) {
                case R.id.btn_apply:
                    Intent intent = new Intent(getActivity(), Act_Apply.class);
                    getActivity().startActivity(intent);
                    Statistics.onEvent(getActivity(), "trialSubmit");
                    break;
            }
            dismiss();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style, with no title bar, is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.framentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_apply, container, false);
        Button btn_apply = (Button) v.findViewById(R.id.btn_apply);
        Button btn_apply_cancle = (Button) v.findViewById(R.id.btn_apply_cancle);

        btn_apply.setOnClickListener(listener);
        btn_apply_cancle.setOnClickListener(listener);

        return v;
    }
}
