// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * The SDK's result hook. Sharing goes through the system share sheet, which reports nothing back,
 * so there is nothing to hand on here.
 */
public class UMShareAPI {
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no share client answers through the activity result
    }
}
