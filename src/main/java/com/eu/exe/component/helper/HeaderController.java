/*
 * Configures a shared header view by looking its children up by id on each call and showing only
 * the parts a screen asks for. The title panel is made visible once, lazily, the first time a left
 * or right title or the drop icon is set. The left button carries either a custom action or a
 * refresh action. With the refresh action, a click swaps the button for a spinning image and calls
 * onRefresh, and stopAnmiation later swaps them back; the refreshing flag pairs those two steps.
 */
package com.eu.exe.component.helper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.component.interf.IRefresh;

/**
 * to control the header view state displayed at the top of each activity used in EHR system:
 * the left button (refresh or custom action), a long title, the left and right titles with an
 * optional drop-down icon, an icon button on the right and the middle tabs.
 */
public class HeaderController {
    private final View header;
    private ImageView img_loading;
    private ImageButton btn_left;
    private View titlePanel;
    private Animation refreshAnimation;
    private boolean refreshing = false;
    private IRefresh freshObj;

    public HeaderController(View header) {
        this.header = header;
    }

    /**
     * The long title uses its own container, separate from the left/right title panel, and is
     * brought to the front of its siblings so overlapping header parts do not cover it.
     */
    public void setLongTitle(String title) {
        LinearLayout txt_title = (LinearLayout) (header.findViewById(R.id.long_title));
        txt_title.setVisibility(View.VISIBLE);
        TextView tv = (TextView) txt_title.findViewById(R.id.txt_long_title);
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
        tv.bringToFront();
    }

    /**
     * The listener goes on the whole title panel, so taps on either title text also trigger it.
     */
    public void setDropIconViewable(View.OnClickListener listener) {
        if (titlePanel == null) {
            setTitleVisible();
        }
        ImageView instruction_icon = (ImageView) (header.findViewById(R.id.instruction_icon));
        instruction_icon.setVisibility(View.VISIBLE);
        titlePanel.setOnClickListener(listener);
    }

    public void setLeftTitle(String title) {
        if (titlePanel == null) {
            setTitleVisible();
        }
        TextView tv = (TextView) (header.findViewById(R.id.title));
        tv.setVisibility(View.VISIBLE);
        tv.setText(title);
    }

    public void setRightTitle(String title) {
        if (titlePanel == null) {
            setTitleVisible();
        }
        TextView tv = (TextView) (header.findViewById(R.id.title_end));
        tv.setVisibility(View.VISIBLE);
        tv.setText(title);
    }

    private void setTitleVisible() {
        titlePanel = header.findViewById(R.id.txt_title);
        titlePanel.setVisibility(View.VISIBLE);
    }


    public void setRigthButtonImage(Drawable d, View.OnClickListener listener) {
        ImageButton ib = (ImageButton) header.findViewById(R.id.btn_right);
        // A missing drawable or listener hides the button instead of showing one that does
        // nothing.
        if (d == null || listener == null) {
            ib.setVisibility(View.GONE);
            return;
        }
        ib.setImageDrawable(d);
        if (listener != null) {
            ib.setOnClickListener(listener);
        }
        ib.setVisibility(View.VISIBLE);
    }


    /**
     * set tabs into the header
     *
     * @param tabNames .
     * @return the tab views.
     */
    public View[] setMiddleTabs(int[] tabNames) {
        // Each name is a string resource id, shown on an existing TextView child in order, so at
        // most childCount names appear. Extra names get null entries; for example, 4 names over 3
        // children return a fourth slot that is null. Children past the names stay hidden.
        LinearLayout button_title = (LinearLayout) header.findViewById(R.id.button_title);
        button_title.setVisibility(View.VISIBLE);
        int childCount = button_title.getChildCount();
        for (int i = 0; i < childCount; i++) {
            button_title.getChildAt(i).setVisibility(View.GONE);
        }
        int length = tabNames.length;
        View[] tabs = new View[length];
        for (int i = 0; i < length; i++) {
            if (i < childCount) {
                TextView tv = (TextView) button_title.getChildAt(i);
                tv.setText(tabNames[i]);
                tv.setVisibility(View.VISIBLE);
                tabs[i] = tv;
            }
        }
        return tabs;
    }

    public void setRefreshAction(IRefresh freshObj, Animation a) {
        btn_left = (ImageButton) (header.findViewById(R.id.btn_left));
        img_loading = (ImageView) (header.findViewById(R.id.img_loading));
        btn_left.setVisibility(View.VISIBLE);
        // Without a supplied animation a rotation resource is loaded, with a linear interpolator
        // for even speed and fillAfter so it keeps its last frame.
        if (a == null) {
            a = AnimationUtils.loadAnimation(header.getContext(),
                    R.anim.rotate_indefinitely);
            a.setFillAfter(true);
            a.setInterpolator(new LinearInterpolator());
        }
        this.refreshAnimation = a;
        this.freshObj = freshObj;
        // This replaces any listener set by setLeftAction; whichever of the two is called last
        // owns the left button.
        btn_left.setOnClickListener(new RefreshListener());
        btn_left.setImageDrawable(header.getResources().getDrawable(R.drawable.ehr_icon_titile_refresh_nor));
    }

    public void setLeftAction(Drawable drawable, View.OnClickListener listener) {
        btn_left = (ImageButton) (header.findViewById(R.id.btn_left));
        btn_left.setOnClickListener(listener);
        btn_left.setImageDrawable(drawable);
        btn_left.setVisibility(View.VISIBLE);
    }

    public void stopAnmiation() {
        // The flag guard also makes a call before any refresh click harmless, since refreshing
        // only becomes true in the refresh listener, after img_loading has been looked up.
        if (refreshing) {
            img_loading.clearAnimation();
            img_loading.setVisibility(View.INVISIBLE);
            btn_left.setVisibility(View.VISIBLE);
            refreshing = false;
        }
    }

    public void updateDropArrowState(int level) {
        ImageView instruction_icon = (ImageView) header.findViewById(R.id.instruction_icon);
        // The level selects which state of a level-based drawable is shown; the meaning of each
        // level comes from the drawable resource.
        instruction_icon.setImageLevel(level);
    }

    private class RefreshListener implements View.OnClickListener {
        public RefreshListener() {
        }

        @Override
        public void onClick(View v) {
            btn_left.setVisibility(View.INVISIBLE);
            img_loading.setVisibility(View.VISIBLE);
            img_loading.startAnimation(refreshAnimation);
            // Set first, so that a refresh which ends at once can stop the spinner.
            refreshing = true;
            // With no refresh object the spinner keeps running until stopAnmiation is called.
            if (freshObj != null)
                freshObj.onRefresh();
        }
    }
}
