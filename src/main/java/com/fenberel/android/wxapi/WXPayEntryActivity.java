/*
 * Receives WeChat SDK payment callbacks and relays the result through the event bus. The launching
 * intent, and any later one delivered to this activity, goes to IWXAPI.handleIntent, which calls
 * back onReq or onResp with this activity as handler; onResp turns the pay result into a BaseModel
 * code and closes the screen.
 */
package com.fenberel.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenberel.android.R;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.utils.EB;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected int getLayoutID() {
        return R.layout.pay_result;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return this newest intent
        // instead of the original launch one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(">>>", "1支付状态:" + baseReq.hashCode());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(">>>", "2支付状态" + resp.errCode);
        // 5: pay response
        if (resp.getType() == 5) {
            // errCode 0 posts code 4, -1 posts 5 and -2 posts 6; any other errCode posts nothing
            // and leaves the activity open.
            switch (resp.errCode) {
                case 0:     // 成功
                    EB.post(new BaseModel(4));
                    finish();
                    break;
                case -1:     // 错误
                    EB.post(new BaseModel(5));
                    finish();
                    break;
                case -2:    // 用户点击取消并返回
                    EB.post(new BaseModel(6));
                    finish();
                    break;
            }
        }
    }

}
