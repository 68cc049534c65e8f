// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Makes IWXAPI handles. */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StubWXApi(context);
    }
}
