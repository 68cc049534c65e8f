/*
 * Shows short toasts on the application context. Only one toast is kept at a time.
 */
package com.fenberel.android.utils;

import android.text.TextUtils;

import com.fenberel.android.FenberelApplication;

public class Toast {
    private static android.widget.Toast mToast;

    public static void show(int resId) {
        show(FenberelApplication.AppCtx.getString(resId));
    }

    public static void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Cancelling the previous toast makes rapid calls replace each other rather than queue
            // up. Null or empty text is ignored.
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = android.widget.Toast.makeText(FenberelApplication.AppCtx, text, android.widget.Toast.LENGTH_SHORT);
            mToast.show();
        }
    }
}
