/*
 * Signs a user in by phone and password or through WeChat authorization, and opens registration
 * and password reset. Both sign-in paths end in loginSuccess, which stores the user in the
 * application, saves id, token and phone through SP, opens MainActivity and finishes all other
 * screens. The WeChat result arrives as a WXUserInfo event over EB, so the activity registers in
 * init and unregisters in onDestroy.
 */
package com.fenberel.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.UserInfo;
import com.fenberel.android.models.WXUserInfo;
import com.fenberel.android.utils.CheckUtil;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.SP;

import org.greenrobot.eventbus.Subscribe;

/**
 * 登录界面：手机号 + 密码登录，微信登录，注册、找回密码入口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_log_phone)
    EditText mEtPhone;
    @BindView(R.id.et_log_pass)
    EditText mEtPass;
    @BindView(R.id.tv_log_login)
    TextView mTvLogin;
    @BindView(R.id.tv_log_register)
    TextView mTvRegister;
    @BindView(R.id.tv_log_forget)
    TextView mTvForget;
    @BindView(R.id.tv_log_wx)
    TextView mTvWx;

    /**
     * Keys this screen uses: "userID", "token" and "userPhone".
     */
    private final SP sp = new SP();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTvLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mTvWx.setOnClickListener(this);
        EB.register(this);
        // 注册、找回密码、退出登录带来的手机号优先，否则用上次登录保存的手机号
        String phone = getIntent().getStringExtra("phone");
        // The phone extra wins when it is non-empty; otherwise the saved "userPhone" is used, and
        // an empty string if none was saved.
        mEtPhone.setText(TextUtils.isEmpty(phone) ? sp.load("userPhone", "") : phone);
        // Moves the cursor to the end of the prefilled number.
        mEtPhone.setSelection(mEtPhone.length());
        int type = getIntent().getIntExtra("type", 0);
        if (type == 99) {//登录失效
            toast(getString(R.string.acc_login_text1));
        } else if (type == 1) {//退出登录
            toast(getString(R.string.acc_login_text2));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EB.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_log_login:
                // Spaces are stripped here and again in getLogin, so the request sends the same
                // digits that were checked.
                if (!CheckUtil.checktel(mEtPhone.getText().toString().replace(" ", ""))) {
                    toast(getString(R.string.login_text4));
                } else if (mEtPass.length() < 6) {
                    toast(getString(R.string.reset_text8));
                } else {
                    getLogin();
                }
                break;
            case R.id.tv_log_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_log_forget:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.tv_log_wx:
                IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                // Without the app installed, the flow stops here and no authorization request is
                // sent.
                if (!api.isWXAppInstalled()) {
                    toast(getString(R.string.acc_login_text3));
                    break;
                }
                // 拉起微信授权，授权结果由微信回调界面换成 WXUserInfo 后经 EB 送回 onEvent
                api.registerApp("YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                api.sendReq(req);
                break;
        }
    }

    /** 返回键直接退出应用 */
    @Override
    public void onBackPressed() {
        // Back closes every screen instead of returning to one below.
        exit();
    }

    private void getLogin() {
        showProgress();
        rxDestroy(FenberelAPI.login(mEtPhone.getText().toString().replace(" ", ""), mEtPass.getText().toString()))
                .subscribe(loginModel -> {
                    dismissProgress();
                    if (loginModel.isOK()) {
                        loginSuccess(loginModel.getData());
                    } else {
                        toast(loginModel.getMsg());
                    }
                }, this::fail);
    }

    private void fail(Throwable e) {
        toast(getString(R.string.error_text));
        dismissProgress();
    }

    /** 保存登录信息，关掉其他页面进入主界面 */
    private void loginSuccess(UserInfo user) {
        FenberelApplication.user = user;
        sp.save("userID", user.getId());
        sp.save("token", user.getToken());
        sp.save("userPhone", user.getPhone());
        // MainActivity is started before exit(), so it is not yet in the list that exit() walks
        // and stays open.
        startActivity(new Intent(this, MainActivity.class));
        exit();
    }

    /** 微信授权结果：已绑定的直接登录，未绑定的去注册界面绑定 */
    @Subscribe
    public void onEvent(WXUserInfo info) {
        showProgress();
        rxDestroy(FenberelAPI.iswx(info.getOpenid(), info.getUnionid()))
                .subscribe(loginModel -> {
                    dismissProgress();
                    // A response that is OK but has null data is treated as an unbound account as
                    // well.
                    if (loginModel.isOK() && loginModel.getData() != null) {
                        loginSuccess(loginModel.getData());
                    } else {
                        // 未绑定手机号：去注册界面绑定（type 2 带上微信信息）
                        toast(loginModel.getMsg());
                        startActivity(new Intent(this, RegisterActivity.class).putExtra("type", 2).putExtra("wx", info));
                    }
                }, this::fail);
    }
}
