/*
 * Treats a user as admin only when login data exists and its isAdmin flag equals exactly 1.
 */
package com.eu.exe.ui.helper;

import com.eu.exe.AppContext;
import com.eu.exe.beans.LoginData;

public class ColleagueHelper {
    public static boolean isAdmin(AppContext appContext){
        LoginData loginData = appContext.getLoginInfo();
        return loginData != null && loginData.isAdmin == 1;
    }
}
