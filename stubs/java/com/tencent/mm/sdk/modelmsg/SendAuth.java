// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** WeChat sign-in. WeChat is reported as not installed, so no answer ever comes. */
public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
