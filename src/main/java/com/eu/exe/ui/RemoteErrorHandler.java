/*
 * Turns a failed RemoteData result into feedback for the user, but only when the context is a
 * BaseActivity. Known flags map to fixed toasts. An unlogged state also opens the login screen
 * when this activity is on top. Any other failure shows the server message, or a generic message
 * when that is empty.
 */
package com.eu.exe.ui;

import android.content.Context;

import com.eu.exe.BaseActivity;
import com.eu.exe.net.RemoteData;
import com.eu.exe.utils.ApplicationUtils;
import com.eu.exe.utils.StringUtils;

public class RemoteErrorHandler {
    public static final void handle(Context context, RemoteData rd) {
        if (rd != null && !rd.isOK() && context instanceof BaseActivity) {
            // Only the activity on top opens login, so a background activity that gets the same
            // failure does not start a second login screen.
            if ("UNLOGIN".equals(rd.flag)) {
                if (ApplicationUtils.isTopActivity(context)) {
                    UIHelper.showLoginAct((BaseActivity) context);
                    UIHelper.showToast(context, "未登陆，请先登录");
                }
            } else if ("INVALID".equals(rd.flag)) {
                UIHelper.showToast(context, "参数异常");
            } else if ("ERROR_CONNECT".equals(rd.flag)) {
                UIHelper.showToast(context, "网络异常，请稍候重试");
            } else if (StringUtils.isEmpty(rd.msg) || rd.isOK()) {
                UIHelper.showToast(context, "未知错误,请联系客服！");
            } else {
                UIHelper.showToast(context, rd.msg);
            }
        }
    }

}
