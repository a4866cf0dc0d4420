/*
 * Lazily created singleton over one private SharedPreferences file, holding string values; put and
 * clear use apply, so the disk write happens asynchronously while reads see the change at once.
 */
package com.xm.talentsharing.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.talentsharing.MyApplication;

/**
 * 本地存储（SharedPreferences "talentsharing"）
 */
public class SPUtils {
    private static SPUtils instance;
    private SharedPreferences sp;

    private SPUtils() {
        sp = MyApplication.getContext().getSharedPreferences("talentsharing", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
