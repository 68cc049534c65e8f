/*
 * Logs errors under the simple name of a given class; a null message is logged as the text "null".
 */
package com.fenberel.android.utils;

import android.util.Log;

/**
 * 日志，tag 为所给类的简单类名。
 */
public class L {

    private final String tag;

    public L(Class<?> cls) {
        tag = cls.getSimpleName();
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
