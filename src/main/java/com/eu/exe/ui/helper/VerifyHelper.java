/*
 * Validates password and registration fields. For the first rule a value breaks, it shows a toast
 * that names the field and returns false, and it returns true when every rule passes. The old and
 * new password checks differ only in the label used in their messages.
 */
package com.eu.exe.ui.helper;

import android.content.Context;

import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.StringUtils;

public class VerifyHelper {

    public static boolean verifyOldPassword(Context context, String oldPassword) {
        return verifyPassword(context, oldPassword, "旧密码");
    }

    public static boolean verifyNewPassword(Context context, String newPassword) {
        return verifyPassword(context, newPassword, "新密码");
    }


    /**
     * Rules are checked in order: not empty, at least 6 characters, at most 20 characters, then
     * the StringUtils.isWordString check. A null password throws here, because length() is called
     * first.
     */
    public static boolean verifyPassword(Context context, String newPassword, String prex) {
        if (newPassword.length() == 0) {
            UIHelper.showToast(context, prex + "不允许为空!");
            return false;
        }
        if (newPassword.length() < 6) {
            UIHelper.showToast(context, prex + "至少需要6位!");
            return false;
        }
        if (newPassword.length() > 20) {
            UIHelper.showToast(context, prex + "不允许超过20位!");
            return false;
        }
        if (!StringUtils.isWordString(newPassword)) {
            UIHelper.showToast(context, prex + "只能由数字和字母组成!");
            return false;
        }
        return true;
    }

    /**
     * Follows the same pattern with a 4 to 32 character range, except that emptiness is tested
     * through StringUtils.isEmpty instead of the length.
     */
    public static boolean verifyRegisterStep2(Context context, String content, String name) {
        if (StringUtils.isEmpty(content)) {
            UIHelper.showToast(context, "请输入" + name);
            return false;
        }
        if (content.length() < 4) {
            UIHelper.showToast(context, name + "至少需要4位!");
            return false;
        }
        if (content.length() > 32) {
            UIHelper.showToast(context, name + "不允许超过32位!");
            return false;
        }
        if (!StringUtils.isWordString(content)) {
            UIHelper.showToast(context, name + "只能由英文或者数字组成");
            return false;
        }
        return true;
    }
}
