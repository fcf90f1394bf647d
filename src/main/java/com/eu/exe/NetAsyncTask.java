/*
 * Base for RoboGuice background tasks whose result is wrapped in RemoteData. Before running, it
 * checks connectivity through AppContext. When the network is down it cancels itself, and from a
 * BaseActivity it shows a single settings dialog. A successful result first passes through
 * RemoteErrorHandler, then reaches the postExecute hook. An exception shows a short toast with its
 * message. An activity destroy event cancels the task.
 */
package com.eu.exe;

import android.content.Context;
import android.widget.Toast;

import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.RemoteErrorHandler;
import com.eu.exe.ui.helper.ShowSettingDialogFragment;
import com.eu.exe.utils.FragmentUtils;

import roboguice.activity.event.OnDestroyEvent;
import roboguice.event.Observes;
import roboguice.util.Ln;
import roboguice.util.RoboAsyncTask;

public abstract class NetAsyncTask<T> extends RoboAsyncTask<RemoteData<T>> {

    public NetAsyncTask(Context context) {
        super(context);
    }

    @Override
    protected void onPreExecute() {
        boolean isNetworkOk = ((AppContext) context.getApplicationContext()).isNetworkConnected();
        if (!isNetworkOk) {
            cancel(true);
            // The settings dialog is offered only when the context is a BaseActivity; from any
            // other context the task is cancelled silently.
            if (context instanceof BaseActivity) {
                ShowSettingDialogFragment frament = ShowSettingDialogFragment.newInstance();
                FragmentUtils.showSingle(((BaseActivity) context), frament, "ShowSettingDialogFragment");
            }
        }
    }

    @Override
    protected final void onSuccess(RemoteData<T> result) {
        // 统一处理错误类型
        RemoteErrorHandler.handle(context, result);
        postExecute(result);
    }

    protected void postExecute(RemoteData<T> result) {
    }

    @Override
    protected void onException(Exception e) {
        Toast.makeText(context, e.getLocalizedMessage(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onFinally() {

    }

    @Override
    protected void onInterrupted(Exception e) {
        Ln.d("Interrupting background task %s", this);
    }

    /**
     * Runs when RoboGuice delivers the owning activity's OnDestroyEvent, and interrupts the
     * background work.
     */
    protected void onActivityDestroy(
            @Observes OnDestroyEvent ignored) {
        Ln.d("Killing background thread %s", this);
        cancel(true);
    }
}
