/*
 * Reads and writes String and int values in one private SharedPreferences file, and fetches the
 * preferences again on every call.
 */
package com.fenberel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenberel.android.FenberelApplication;

/**
 * 本地存储，所有键都在同一个 SharedPreferences 文件里。
 * 键：updata_time、userID、token、userPhone（String），first_pref、show_mask（int）。
 */
public class SP {

    /** 文件名 */
    public static final String NAME = "fenberel_sp";

    public SP() {
    }

    // 每次用时再取，构造时 AppCtx 可能还没设置
    private SharedPreferences prefs() {
        return FenberelApplication.AppCtx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String load(String key, String def) {
        return prefs().getString(key, def);
    }

    public int load(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void save(String key, String value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // load right after this sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
