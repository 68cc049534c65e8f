// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** The SDK's result hook: the system share sheet reports nothing back, so nothing to hand on. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
