/*
 * Base fragment that inflates the layout a subclass names through getLayoutId, fills its optional
 * header views and drives an optional data model. Once the view exists, injection completes, the
 * model is seeded from the host activity's intent, and then any saved state is restored over it.
 * On save, the model writes into the same bundle. The show and hide helpers and setTitle act only
 * on header views that are present in the inflated layout.
 */
package com.eu.exe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eu.exe.injects.CustomInjector;
import com.google.inject.Inject;
import com.google.inject.internal.Nullable;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public abstract class BaseFragment extends RoboFragment {

    @Nullable
    @InjectView(R.id.divider_left)
    protected View divider_left;

    @Nullable
    @InjectView(R.id.iv_left)
    protected ImageView iv_left;

    @Nullable
    @InjectView(R.id.divider_right)
    protected View divider_right;

    @Nullable
    @InjectView(R.id.iv_right)
    protected ImageView iv_right;

    @Nullable
    @InjectView(R.id.tv_title)
    protected TextView tv_title;

    @Nullable
    @InjectView(R.id.head_progress)
    protected ProgressBar head_progress;


    @Inject
    CustomInjector customInjector;

    /**
     * Fixed to the base class name, not the subclass, unless a subclass reassigns it.
     */
    protected String TAG = BaseFragment.class.getName();
    /**
     * Set in onCreateView, so it is null before the view is created.
     */
    protected AppContext appContext;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, by which point RoboGuice has filled the injected fields.
        customInjector.injectMembers(this);
        if (getDataModel() != null) {
            // The model starts from the host activity's intent, then saved values overwrite it, so
            // after a restart the model holds its state at save time rather than at launch.
            getDataModel().onCreate(getActivity().getIntent());
            // 恢复数据 saved by onSaveInstanceState
            if (savedInstanceState != null) {
                getDataModel().onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    /**
     * Null turns off all model hooks. An override is called twice per hook and should return the
     * same instance.
     */
    protected DataModel getDataModel() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = (AppContext) getActivity().getApplication();
        // getLayoutId is the only layout source, so each subclass must return a valid layout id.
        View v = inflater.inflate(getLayoutId(), null);
        return v;
    }


    /**
     * INVISIBLE keeps the icon's and divider's space in the layout, so neighbouring header views
     * stay in place; views missing from the layout are skipped.
     */
    protected void hideLeftIcon() {
        if (iv_left != null) {
            iv_left.setVisibility(View.INVISIBLE);
        }
        if (divider_left != null) {
            divider_left.setVisibility(View.INVISIBLE);
        }
    }

    protected void showLeftIcon() {
        if (iv_left != null) {
            iv_left.setVisibility(View.VISIBLE);
        }
        if (divider_left != null) {
            divider_left.setVisibility(View.VISIBLE);
        }
    }

    protected void hideRightIcon() {
        if (iv_right != null) {
            iv_right.setVisibility(View.INVISIBLE);
        }
        if (divider_right != null) {
            divider_right.setVisibility(View.INVISIBLE);
        }
    }

    protected void showRightIcon() {
        if (iv_right != null) {
            iv_right.setVisibility(View.VISIBLE);
        }
        if (divider_right != null) {
            divider_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the layout has no tv_title.
     */
    protected void setTitle(String string) {
        if (tv_title != null) {
            tv_title.setText(string);
        }
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // 保存数据
        if (getDataModel() != null) {
            // Writes after super into the same bundle that onViewCreated reads back on restore.
            getDataModel().onSaveInstanceState(bundle);
        }
    }

}
