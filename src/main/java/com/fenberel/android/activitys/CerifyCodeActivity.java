/*
 * Drives the second step of phone sign-up or phone binding. It reads a phone number, an invite
 * code and a mode flag from the launching Intent, shows the number spaced out, and collects a
 * verification code and a password. init runs initView, getListener and initData in that order, so
 * the countdown exists and the password watcher is attached before the first showBtn call. Tapping
 * the submit view runs verifyData and then getRegister, which calls FenberelAPI.register in the
 * default mode or FenberelAPI.wxband when type is 2. Tapping the code view restarts the countdown
 * and requests a new code through FenberelAPI.sendmsg.
 */
package com.fenberel.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.LoginModel;
import com.fenberel.android.models.WXUserInfo;
import com.fenberel.android.utils.SP;
import com.fenberel.android.utils.TimeCount;

/**
 * 确认注册界面
 */
public class CerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_cer_phone)
    TextView mTvPhone;
    @BindView(R.id.et_cer_code)
    EditText mEtCode;
    @BindView(R.id.et_cer_pass)
    EditText mEtPass;
    @BindView(R.id.tv_cer_reg)
    TextView mTvReg;
    @BindView(R.id.cb_code_show)
    CheckBox mCbShow;
    @BindView(R.id.iv_cer_back)
    ImageView mIvBack;
    @BindView(R.id.tv_code_get)
    TextView mTvGetCode;
    /**
     * Used only in the binding path, to persist the returned user id, token and phone.
     */
    private final SP sp = new SP();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_cerify_code;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep updating this screen's button after it is gone.
        mTime.cancel();
        super.onDestroy();
    }
    /**
     * Filled by initData from the Intent extras "phone", "code" and "type"; type falls back to 0,
     * and only the value 2 switches the screen into binding mode.
     */
    private String phone = "";
    private String mInviteCode = "";
    private int type = 0;
    /**
     * Created in initView; onDestroy cancels it without a null check, so it must already exist by
     * the time the screen is destroyed.
     */
    private TimeCount mTime;

    private void initView() {
        // The countdown starts as soon as the screen opens and is bound to the get-code view;
        // getCode starts this same instance again on each tap.
        mTime = new TimeCount(60000, 1000, mTvGetCode, "");
        mTime.start();
    }

    private void getListener() {
        mIvBack.setOnClickListener(this);
        mTvReg.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mCbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box applies PasswordTransformationMethod, which masks the password. An
                // unchecked box applies HideReturnsTransformationMethod, which shows it as plain
                // text, and the label is swapped to match.
                if (isChecked) {
                    mEtPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mCbShow.setText(getString(R.string.text2));
                } else {
                    mEtPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mCbShow.setText(getString(R.string.text1));
                }
            }
        });
        mEtPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so the show/hide toggle is visible only while the
                // password field holds text.
                showBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        Intent data = getIntent();
        phone = data.getStringExtra("phone");
        mInviteCode = data.getStringExtra("code");
        type = data.getIntExtra("type",0);
        // Mode 2 keeps the same form but relabels the submit view; getRegister branches on this
        // same value to choose the request.
        if (type==2){
            mTvReg.setText("绑定手机号");
        }
        // Inserts a space after the 3rd digit and another after the 7th. The second index is 8
        // because the first space has already shifted the text, so 13812345678 becomes 138 1234
        // 5678. The extra must be non-null and at least 7 characters long, or the constructor or
        // an insert throws.
        StringBuffer sb = new StringBuffer(phone);
        sb.insert(3, " ");
        sb.insert(8, " ");
        mTvPhone.setText(sb);
        // Runs once on open so the toggle starts hidden while the password field is empty.
        showBtn();
    }

    private void showBtn() {
        if (mEtPass.getText().toString().length() > 0) {
            mCbShow.setVisibility(View.VISIBLE);
        } else {
            mCbShow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cer_back:
                finish();
                break;
            case R.id.tv_code_get:
                getCode();
                break;
            case R.id.tv_cer_reg:
                if (verifyData()) {
                    getRegister();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: an empty code, then a
     * code shorter than 4 characters, then a password shorter than 6. For example, code "123"
     * stops at the second message and returns false whatever the password is.
     */
    private boolean verifyData() {
        boolean valid = false;
        if (mEtCode.getText().toString().length() == 0) {
            toast(getString(R.string.reset_text12));
        } else if (mEtCode.getText().toString().length() < 4) {
            toast(getString(R.string.reset_text13));
        } else if (mEtPass.getText().toString().length() < 6) {
            toast(getString(R.string.reset_text8));
        } else {
            valid = true;
        }

        return valid;
    }

    private void getRegister() {
        // Each success and failure handler below ends by calling dismissProgress, whether the
        // server answers OK, answers with an error, or the request fails.
        showProgress();
        if (type!=2) {
            // On success, registration only opens LoginActivity with the phone prefilled. This
            // screen is not finished and nothing is stored locally.
            rxDestroy(FenberelAPI.register(phone, mEtPass.getText().toString(), mEtCode.getText().toString(), mInviteCode))
                    .subscribe(
                            baseModel -> {
                                if (baseModel.isOK()) {
                                    toast(getString(R.string.reset_text9));
                                    Intent intent = new Intent(this, LoginActivity.class);
                                    intent.putExtra("phone", phone);
                                    startActivity(intent);
                                } else {
                                    toast(baseModel.getMsg());
                                }
                                dismissProgress();
                            },
                            throwable -> {
                                toast(getString(R.string.error_text));
                                dismissProgress();
                            }
                    );
        } else {
            // Binding needs the WXUserInfo that the launching screen passed as the "wx" extra. Its
            // openid, unionid, nickname and head image are sent along with the form values.
            WXUserInfo info = (WXUserInfo) getIntent().getSerializableExtra("wx");
            rxDestroy(FenberelAPI.wxband(phone,info.getOpenid(),info.getUnionid(),mEtCode.getText().toString(),info.getNickname(),
                    info.getHeadimg(),mEtPass.getText().toString(),mInviteCode))
                    .subscribe(
                            loginModel -> {
                                if (loginModel.isOK()) {
                                    // On success the returned user becomes the app-wide
                                    // FenberelApplication.user. MainActivity is opened with
                                    // isRefresh set, this screen finishes, and the user's id,
                                    // token and phone are saved through sp.
                                    FenberelApplication.user= loginModel.getData();
                                    Intent intent = new Intent(this, MainActivity.class);
                                    intent.putExtra("isRefresh", true);
                                    startActivity(intent);
                                    finish();
                                    sp.save("userID", loginModel.getData().getId());
                                    sp.save("token", loginModel.getData().getToken());
                                    sp.save("userPhone", loginModel.getData().getPhone());
                                    toast(getString(R.string.reset_text9));
                                } else {
                                    toast(loginModel.getMsg());
                                }
                                dismissProgress();
                            },
                            throwable -> {
                                toast(getString(R.string.error_text));
                                throwable.printStackTrace();
                                dismissProgress();
                            }
                    );
        }
    }

    private void getCode() {
        // The countdown is restarted before the request is sent, so it keeps running even if
        // sending then fails.
        mTime.start();
        rxDestroy(FenberelAPI.sendmsg(phone, "1"))
                .subscribe(baseModel -> {
                            try {
                                // Only a non-OK reply shows a message, namely the server's own
                                // text; an accepted request stays silent.
                                if (!baseModel.isOK()) {
                                    toast(baseModel.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        },
                        throwable -> {
                            toast(getString(R.string.error_text));
                        });
    }
}
