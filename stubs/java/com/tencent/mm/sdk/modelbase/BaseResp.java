// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer, delivered by IWXAPI.handleIntent to IWXAPIEventHandler.onResp. */
public abstract class BaseResp {
    /** 0 done, -1 error, -2 cancelled by the user. */
    public int errCode;

    /** The command type answered: 5 pay. */
    public abstract int getType();
}
