/*
 * Reads and writes string and boolean entries in the private SharedPreferences file named by
 * SP_NAME. It uses the application context given to init or, before init has run,
 * AOneApplication.instance. Missing strings come back as "", so callers such as getTK need no null
 * checks.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltevio.app.application.AOneApplication;

/**
 * 本地保存的设置和登录信息（SharedPreferences "hbd"）
 */
public class SPUtils {

    public static final String SP_NAME = "hbd";

    /**
     * Only the application context is kept here, so this static holds no screen alive.
     */
    private static Context context;

    /**
     * 由 AOneApplication.onCreate 调用
     */
    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    private static SharedPreferences getSp() {
        // The fallback covers calls made before init; if both are null, the call throws.
        Context c = context != null ? context : AOneApplication.instance;
        return c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存的登录 token，没有登录时为 ""
     */
    public static String getTK() {
        return getSValues("token");
    }

    /**
     * 取保存的字符串，没有时返回 ""（不会返回 null）
     */
    public static String getSValues(String key) {
        String value = getSp().getString(key, "");
        // Guards against a stored null, so this method never returns null.
        return value == null ? "" : value;
    }

    public static void setValues(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows sees the new value.
        getSp().edit().putString(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
