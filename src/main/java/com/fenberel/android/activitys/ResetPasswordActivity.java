/*
 * Password reset screen: the user types a phone number, asks for a verification code, then submits
 * the code with a new password. Input moves from the three EditTexts through inspectData to
 * FenberelAPI.modifypwd, and on success the space-stripped phone number is passed to
 * LoginActivity. One shared TranslateAnimation drives whichever of the three arrow images marks
 * the focused field. A 60-second TimeCount tied to the get-code button starts on each code
 * request, and onDestroy relies on init having already created it.
 */
package com.fenberel.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.LoginModel;
import com.fenberel.android.utils.CheckUtil;
import com.fenberel.android.utils.TimeCount;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_pas_arrow1)
    ImageView mIvArrow1;
    @BindView(R.id.iv_pas_arrow2)
    ImageView mIvArrow2;
    @BindView(R.id.iv_pas_arrow3)
    ImageView mIvArrow3;
    @BindView(R.id.tv_pass_get_code)
    TextView mTvGetCode;
    @BindView(R.id.tv_pass_login)
    TextView mTvLogin;
    @BindView(R.id.cb_pass_show)
    CheckBox mCbShow;

    @BindView(R.id.et_reset_phone)
    EditText mEtPhone;
    @BindView(R.id.rv_res_code)
    EditText mEtCode;
    @BindView(R.id.et_res_pass)
    EditText mEtPass;
    /**
     * Created in initData, started by getCode and cancelled in onDestroy.
     */
    private TimeCount mTime;
    /**
     * Single instance shared by all three arrows; showArrow moves it from one arrow to another.
     */
    private TranslateAnimation animation;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters: initView builds animation before any focus listener from getListener can
        // pass it to showArrow, and initData creates mTime before a click can reach getCode.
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

    private void initView(){
        // Slides horizontally from 15 px right of the view's place to 10 px left of it, with no
        // vertical movement; with REVERSE and INFINITE repeats it swings back and forth, taking
        // 1000 ms for each direction.
        animation = new TranslateAnimation(15.0f, -10.0f, 0, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        // Arrow 1 points at the phone field from the start, before any field gains focus.
        mIvArrow1.startAnimation(animation);
    }

    private void initData(){
        // 60000 ms total with a 1000 ms tick, so the countdown on mTvGetCode runs 60 seconds in
        // 1-second steps.
        mTime =  new TimeCount(60000, 1000, mTvGetCode, "");
    }

    private void getListener(){
        mIvBack.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        // The label follows the state as well: text2 while the password is masked, text1 while it
        // is shown.
        mCbShow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) { // checked: mask the password
                mEtPass.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                mCbShow.setText(getString(R.string.text2));
            } else {// unchecked: show the password as plain text
                mEtPass.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                mCbShow.setText(getString(R.string.text1));
            }
        });
        // Only onTextChanged acts: each edit re-runs showBtn, so the show/hide checkbox follows
        // whether any password is typed.
        mEtPass.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showBtn();
            }
            public void afterTextChanged(Editable s) {
            }
        });
        // Gaining focus moves the animated arrow to that field; losing focus does nothing, because
        // the next field's gain handles the move.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) showArrow(1);
            }
        });
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) showArrow(2);
            }
        });
        mEtPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) showArrow(3);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pass_get_code:
                // The get-code click checks the phone text as typed, spaces included, and returns
                // before getCode, so a rejected number starts no countdown.
                if (!CheckUtil.checktel(mEtPhone.getText().toString())) {
                    toast(getString(R.string.login_text4));
                    return;
                }
                getCode();
                break;
            case R.id.tv_pass_login:
                // The reset is only submitted when every check in inspectData passes; each failed
                // check shows its own toast.
                if (inspectData()) getPassword();
                break;
        }
    }

    /**
     * Makes one arrow visible and animated for type 1, 2 or 3 and hides and stops the other two;
     * any other value changes nothing.
     */
    private void showArrow(int type){
        switch (type){
            case 1:
                mIvArrow1.setVisibility(View.VISIBLE);
                mIvArrow2.setVisibility(View.INVISIBLE);
                mIvArrow3.setVisibility(View.INVISIBLE);
                mIvArrow1.startAnimation(animation);
                mIvArrow2.clearAnimation();
                mIvArrow3.clearAnimation();
                break;
            case 2:
                mIvArrow1.setVisibility(View.INVISIBLE);
                mIvArrow2.setVisibility(View.VISIBLE);
                mIvArrow3.setVisibility(View.INVISIBLE);
                mIvArrow1.clearAnimation();
                mIvArrow2.startAnimation(animation);
                mIvArrow3.clearAnimation();
                break;
            case 3:
                mIvArrow1.setVisibility(View.INVISIBLE);
                mIvArrow2.setVisibility(View.INVISIBLE);
                mIvArrow3.setVisibility(View.VISIBLE);
                mIvArrow1.clearAnimation();
                mIvArrow2.clearAnimation();
                mIvArrow3.startAnimation(animation);
                break;
        }
    }

    private void getCode(){
        // The countdown starts as soon as the request is sent, without waiting for a reply, so it
        // runs even if the request fails.
        mTime.start();
        // Spaces are stripped from the phone, e.g. "138 0000 0000" becomes "13800000000"; a reply
        // that is not OK shows the server's message, and a request error shows error_text.
        rxDestroy(FenberelAPI.sendmsg(mEtPhone.getText().toString().replace(" ", ""), "0"))
                .subscribe(model -> {
                    try {
                        if (!model.isOK()) toast(model.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> toast(getString(R.string.error_text)));
    }

    private void getPassword(){
        // The progress shown here is dismissed on both paths: after the try block on success, so
        // an exception inside it still dismisses, and in the error handler.
        showProgress();
        rxDestroy(FenberelAPI.modifypwd(mEtPhone.getText().toString().replace(" ", ""),
                mEtPass.getText().toString(), mEtCode.getText().toString()))
                .subscribe(loginModel -> {
                    try {
                        if (loginModel.isOK()) {
                            toast(getString(R.string.reset_text14));
                            Intent intent = new Intent(this, LoginActivity.class);
                            // LoginActivity gets the same space-stripped phone under the "phone"
                            // extra.
                            intent.putExtra("phone", mEtPhone.getText().toString().replace(" ", ""));
                            startActivity(intent);
                        } else toast(loginModel.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgress();
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

    private boolean inspectData(){
        // Checks run in order and stop at the first failure: phone, then empty code, then code
        // shorter than 4, then password shorter than 6; e.g. code "123" gives reset_text13, and
        // password "12345" with a valid code gives reset_text8.
        if (!CheckUtil.checktel(mEtPhone.getText().toString().replace(" ", ""))) {
            toast(getString(R.string.login_text4));
            return false;
        }
        if (mEtCode.getText().toString().length() == 0) {
            toast(getString(R.string.reset_text12));
            return false;
        }
        if (mEtCode.getText().toString().length() < 4) {
            toast(getString(R.string.reset_text13));
            return false;
        }
        if (mEtPass.getText().toString().length() < 6){
            toast(getString(R.string.reset_text8));
            return false;
        }
        return true;
    }

    private void showBtn(){
        // The checkbox only appears once the password has at least one character; GONE rather than
        // INVISIBLE, so it takes no layout space while the field is empty.
        if (mEtPass.getText().toString().length() > 0) mCbShow.setVisibility(View.VISIBLE);
        else mCbShow.setVisibility(View.GONE);
    }
}
