// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * IWXAPI without WeChat. WeChat is reported as not installed, so sign-in requests are refused.
 * A pay request is answered "not paid" (errCode -2, the user cancelled) the way WeChat answers:
 * by starting the app's {@code <package>.wxapi.WXPayEntryActivity} with the answer in extras,
 * which the activity passes to {@link #handleIntent}.
 */
final class StubWXApi implements IWXAPI {
    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final int ERR_USER_CANCEL = -2;

    private final Context mContext;

    StubWXApi(Context context) {
        mContext = context;
    }

    /** Nothing to register with; the app id is not checked. */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false; // no WeChat to sign in with
        }
        PayReq pay = (PayReq) req;
        String pkg = mContext.getPackageName();
        Intent answer = new Intent();
        answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
        answer.putExtra(EXTRA_COMMAND, pay.getType());
        answer.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
        answer.putExtra(EXTRA_ERR_STR, "未支付");
        answer.putExtra(EXTRA_TRANSACTION, pay.transaction);
        answer.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
        if (!(mContext instanceof Activity)) {
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(answer);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null || extras.getInt(EXTRA_COMMAND, 0) != 5) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = extras.getInt(EXTRA_ERR_CODE, ERR_USER_CANCEL);
        resp.errStr = extras.getString(EXTRA_ERR_STR);
        resp.transaction = extras.getString(EXTRA_TRANSACTION);
        resp.prepayId = extras.getString(EXTRA_PREPAY_ID);
        handler.onResp(resp);
        return true;
    }
}
