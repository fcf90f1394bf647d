/*
 * Sets up a slogan banner inside the given view. A stored preference flag decides whether it shows
 * at all. A tap on the flipper opens a web address chosen by the current child and records an
 * adClick event, and the close button hides the banner.
 */
package com.eu.exe.component.helper;

import android.view.View;
import android.widget.ViewFlipper;

import com.eu.exe.R;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.app.SystemUtils;
import com.eu.exe.utils.statistic.Statistics;

public class SloganManager {

    @SuppressWarnings("deprecation")
    public SloganManager(final View view) {
        if (view == null || view == null) {
            return;
        }
        boolean isSlogonShow = SharedPreferencesUtil.getBoolean(view.getContext(), "isSlogonShow");
        if (!isSlogonShow) {
            view.setVisibility(View.GONE);
            return;
        }
        final ViewFlipper vf = (ViewFlipper) view.findViewById(R.id.vf_slogan);
        View closeBtn = view.findViewById(R.id.btn_close);
        if (vf == null || closeBtn == null) {
            return;
        }
        vf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // The first child opens one address and every other child opens the second.
                if (vf.indexOfChild(vf.getCurrentView()) == 0) {
                    url = "http://www.vendor-site.example";
                } else {
                    url = "http://www.vendor-site.example/gcjs.aspx";
                }
                SystemUtils.startViewAction(view.getContext(), url);
                Statistics.onEvent(v.getContext(), "adClick");
            }

        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding does not change the stored flag, so a later SloganManager on a view will
                // show it again.
                view.setVisibility(View.GONE);
            }
        });
    }

}
