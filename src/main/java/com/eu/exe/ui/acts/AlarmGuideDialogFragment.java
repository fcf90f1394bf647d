/*
 * Shows a single guide image as a dialog without a title, using the alarm guide style; tapping the
 * image dismisses it.
 */
package com.eu.exe.ui.acts;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eu.exe.R;

public class AlarmGuideDialogFragment extends DialogFragment {

    public static final String TAG = AlarmGuideDialogFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog and its view are built, so the style and the no-title
        // flag take effect.
        setStyle(STYLE_NO_TITLE, R.style.com_eu_dialogs_alarm_guide);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main_v = inflater.inflate(R.layout.activity_alarm_guide, container, false);

        ImageView iv_alarm_guide = (ImageView) main_v.findViewById(R.id.iv_alarm_guide);

        iv_alarm_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmGuideDialogFragment.this.dismiss();
            }
        });


        return main_v;
    }


}
