/*
 * Drives the first step of phone registration: the user enters a phone number, ticks the agreement
 * box and taps next, which asks the server to send a message to that number and, on success, opens
 * CerifyCodeActivity with the phone and code fields. Focus on either input moves one looping arrow
 * animation beside it, and touching an input scrolls the page to the bottom after a delay. The
 * launching intent's "type" extra is read at startup, and only the value 2 changes what the next
 * screen receives.
 */
package com.fenberel.android.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.utils.CheckUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_reg_back)
    ImageView mIvBack;
    @BindView(R.id.iv_log_arrow1)
    ImageView mIvArrow1;
    @BindView(R.id.iv_log_arrow2)
    ImageView mIvArrow2;
    @BindView(R.id.tv_reg_agreement)
    TextView mTvAgreement;
    @BindView(R.id.cb_reg_arg)
    CheckBox mCbArg;
    @BindView(R.id.et_reg_phone)
    EditText mEtPhone;
    @BindView(R.id.et_reg_code)
    EditText mEtCode;
    @BindView(R.id.tv_reg_next)
    TextView mTvNext;
    @BindView(R.id.tv_reg_log)
    TextView mTvLog;
    @BindView(R.id.sv_top)
    ScrollView mSv;

    private TranslateAnimation animation;

    /**
     * Mode from the launching intent's "type" extra, 0 when absent; getCode compares it with 2.
     */
    private int type;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        setListener();
        initData();
    }

    private void initView() {
        // One animation instance is shared by both arrows. It slides 15 to -10 px horizontally and
        // back, 1 s each way, forever (INFINITE repeat count, REVERSE mode).
        animation = new TranslateAnimation(15.0f, -10.0f, 0.0f, 0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        mIvArrow1.startAnimation(animation);

        // setFlags replaces the paint's whole flag set with just the underline flag.
        mTvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
    }

    private void setListener() {
        mTvNext.setOnClickListener(this);
        mTvLog.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor while the delayed scroll runs.
        mEtPhone.setOnTouchListener((View v, MotionEvent event) -> {
            changeScrollView();
            return false;
        });
        mEtCode.setOnTouchListener((View v, MotionEvent event) -> {
            changeScrollView();
            return false;
        });
        mEtPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showArrow(1);
            }
        });
        mEtCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showArrow(2);
            }
        });
    }

    private void changeScrollView() {
        // The y offset is the view's own height, which overshoots, and ScrollView clamps it to its
        // furthest position, so the page ends up scrolled to the bottom 300 ms after the touch.
        new Handler().postDelayed((() -> mSv.scrollTo(0, mSv.getHeight())), 300);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_reg_back:
                finish();
                break;
            case R.id.tv_reg_next:
                // The phone format is checked before the agreement box, so a bad number is
                // reported even when the box is also unticked; each failure toasts and returns
                // without a request.
                if (!CheckUtil.checktel(mEtPhone.getText().toString())) {
                    toast(getString(R.string.login_text4));
                    return;
                }
                if (!mCbArg.isChecked()) {
                    toast("请阅读并同意平台协议");
                    return;
                }
                getCode();
                break;
            case R.id.tv_reg_agreement:
                Intent intent = new Intent(this, NoticeActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.tv_reg_log:
                finish();
                break;

        }
    }


    /**
     * Shows and animates the arrow for the focused field (1 phone, 2 code), hiding the other and
     * clearing its animation so the shared animation runs on one view; other values do nothing.
     * The parameter hides the type field.
     */
    private void showArrow(final int type) {
        switch (type) {
            case 1:
                mIvArrow1.setVisibility(View.VISIBLE);
                mIvArrow2.setVisibility(View.INVISIBLE);
                mIvArrow2.clearAnimation();
                mIvArrow1.startAnimation(animation);
                break;
            case 2:
                mIvArrow1.setVisibility(View.INVISIBLE);
                mIvArrow2.setVisibility(View.VISIBLE);
                mIvArrow1.clearAnimation();
                mIvArrow2.startAnimation(animation);
                break;
        }
    }

    private void getCode() {
        showProgress();
        // Spaces are stripped from the number sent to the server, while the intent below carries
        // the raw field text.
        rxDestroy(FenberelAPI.sendmsg(mEtPhone.getText().toString().replace(" ", ""), "1"))
                .subscribe((BaseModel model) -> {
                    try {
                        if (model.isOK()) {
                            Intent intent = new Intent(this, CerifyCodeActivity.class);
                            intent.putExtra("phone", mEtPhone.getText().toString());
                            intent.putExtra("code", mEtCode.getText().toString());
                            if (type == 2) {
                                intent.putExtra("type", 2);
                                // With type 2, both the type and the launching intent's "wx"
                                // serializable extra are passed on; otherwise the next screen gets
                                // neither.
                                intent.putExtra("wx", getIntent().getSerializableExtra("wx"));
                            }
                            startActivity(intent);
                        } else {
                            toast(model.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try/catch so the progress closes even if building the
                    // intent or toasting throws.
                    dismissProgress();
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

}
