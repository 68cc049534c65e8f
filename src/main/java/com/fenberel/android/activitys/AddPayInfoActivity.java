/*
 * Screen for adding a payment account for the logged-in user. The intent extra "type" picks the
 * prompts, the title and what the request sends. Tapping the right title-bar view checks the
 * account field and then posts it through FenberelAPI.addotherpays. On success the returned data
 * goes back to the caller as a result and the screen closes. On the session code it sends the user
 * to LoginActivity, and any other failure shows a toast.
 */
package com.fenberel.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BankCardModel;

/**
 * 添加支付信息
 */
public class AddPayInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title_right)
    TextView mTvRight;
    @BindView(R.id.tv_pay_name)
    TextView mTvName;
    @BindView(R.id.tv_pay_phone)
    TextView mTvPhone;
    @BindView(R.id.et_pay_account)
    EditText mEtAccount;
    @BindView(R.id.tv_pay_prompt1)
    TextView mTvPrompt1;
    @BindView(R.id.tv_pay_prompt2)
    TextView mTvPrompt2;
    @BindView(R.id.tv_pay_type)
    TextView mTvType;
    /**
     * Stays 0 when the intent has no "type" extra. In that case the switch in initData changes
     * nothing, testingData shows the second message and the request sends "4".
     */
    private int type = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_pay_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // getListener runs before initData, but the click handler reads type only when tapped, so
        // it sees the value initData stored.
        initView();
        getListener();
        initData();
    }

    private void initView() {
        mTvRight.setVisibility(View.VISIBLE);
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        // Only 1 and 2 are handled. Any other value keeps the texts from the layout, including the
        // title.
        switch (type) {
            case 1:
                mTvPrompt1.setText(getString(R.string.prompt_text18));
                mTvPrompt2.setText(getString(R.string.prompt_text19));
                ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.with_text34));
                break;
            case 2:
                mTvPrompt1.setText(getString(R.string.prompt_text20));
                mTvPrompt2.setText(getString(R.string.prompt_text21));
                mTvType.setText(getString(R.string.common_text76));
                ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.with_text35));
                break;
        }
        // Reads FenberelApplication.user directly, so a user must already be set before this
        // screen opens.
        mTvName.setText(FenberelApplication.user.getRealname());
        mTvPhone.setText(FenberelApplication.user.getPhone());
    }

    private void getListener() {
        mTvRight.setOnClickListener(v -> {
            if (testingData()) {
                getAddotherpays();
            }
        });
    }

    private boolean testingData() {
        // Any account shorter than 2 characters fails. For example, "a" shows a toast and returns
        // false, and "ab" passes. Type 1 gets one message, and every other type gets the other.
        if (mEtAccount.getText().length() < 2) {
            if (type == 1) {
                toast(getString(R.string.common_text77));
            } else {
                toast(getString(R.string.common_text78));
            }
        } else {
            return true;
        }
        return false;
    }

    private void getAddotherpays() {
        showProgress();
        // type 1 sends kind "3" and the first display name. Every other type, including 0 and 2,
        // sends "4" and the second name. The account text goes as typed, without trimming.
        rxDestroy(FenberelAPI.addotherpays(FenberelApplication.user.getToken(), FenberelApplication.user.getId(), type == 1 ? "3" : "4", mEtAccount.getText().toString(), type == 1 ? "微信" : "支付宝"))
                .subscribe(bankCardModel -> {
                    // The catch keeps an exception inside the handler from skipping
                    // dismissProgress below.
                    try {
                        if (bankCardModel.isOK()) {
                            Intent intent = new Intent();
                            intent.putExtra("bank", bankCardModel.getData());
                            // Hands the response data back to the calling activity under "bank",
                            // with result code 110.
                            setResult(110, intent);
                            finish();
                        } else {
                            // Server code "10002" opens LoginActivity with type 99 and calls
                            // exit(). Other failure codes only show the server's message.
                            if (TextUtils.equals(bankCardModel.getCode(), "10002")) {
                                Intent intent = new Intent(this, LoginActivity.class);
                                intent.putExtra("type", 99);
                                startActivity(intent);
                                exit();
                            } else {
                                toast(bankCardModel.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgress();
                }, e -> {
                    // Network or stream errors show the generic error text and hide the progress.
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }
}
