/*
 * Keeps the signed-in user in static state and mirrors it to preferences as JSON. saveLogin and
 * logout both go through apply, which sets AppState.logBean, the token and the account together.
 * restore must run after a restart before isLogin reflects the saved session.
 */
package com.evdario.mall.util;

import android.app.Activity;
import android.content.Context;

import com.evdario.mall.AppConfig;
import com.evdario.mall.base.ActivityStack;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.scheduler.AppState;
import com.google.gson.Gson;

/**
 * The signed-in user: AppState.logBean, AppConfig.userToken/userAccount, kept in preferences so
 * a restart keeps the session (restore at start).
 */
public class LoginHelper {
    private static final String KEY = "APP_LogBean";

    public static boolean isLogin() {
        return AppState.logBean != null;
    }

    public static void saveLogin(Context context, LogBean bean) {
        apply(bean);
        // Logging out writes "" instead of removing the key, and restore reads an empty value as
        // signed out.
        PrefUtils.put(context, KEY, bean == null ? "" : new Gson().toJson(bean));
    }

    public static void restore(Context context) {
        String json = PrefUtils.get(context, KEY);
        apply(StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, LogBean.class));
    }

    /** Closes the login screens (only BaseLogActivity screens are in ActivityStack). */
    public static void onLoginSuccess(Activity activity) {
        ActivityStack.finishAll();
    }

    public static void logout(Context context) {
        saveLogin(context, null);
    }

    private static void apply(LogBean bean) {
        AppState.logBean = bean;
        // A bean without a token or mobile still counts as logged in, with "" in these fields.
        AppConfig.userToken = bean == null ? "" : StringUtils.nullToEmpty(bean.getToken());
        AppConfig.userAccount = bean == null ? "" : StringUtils.nullToEmpty(bean.getMobile());
    }
}
