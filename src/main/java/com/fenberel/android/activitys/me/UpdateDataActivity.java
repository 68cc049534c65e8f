/*
 * Edits one user profile field chosen by the caller. The type extra picks the title and keyboard,
 * and the value extra pre-fills the text box. Tapping the title's right button sends the type and
 * text through FenberelAPI.modifyuser. On success the matching field of the cached
 * FenberelApplication.user is updated, and the text is returned with result code 110. A 10002 code
 * sends the user to the login screen. Other failures, and errors, are shown as toasts.
 */
package com.fenberel.android.activitys.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.http.FenberelAPI;

public class UpdateDataActivity extends BaseActivity {
    @BindView(R.id.et_input_data)
    EditText mEtData;
    @BindView(R.id.tv_title_right)
    TextView mTvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * 0 is the default when no type extra was passed. The same number chooses the title, is sent
     * to the server as a string, and chooses which cached user setter runs on success.
     */
    private int type = 0;//1$昵称,2$邮箱,3$实施地址,4$签名

    @Override
    protected int getLayoutID() {
        return R.layout.activity_update_data;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        initData();
        getListener();
    }


    private void initView() {
        // For a type outside 1 to 4, no title is set and the input type is left as is, but the
        // save button is still shown.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                mTvTitle.setText(getString(R.string.me_text36));
                break;
            case 2:
                mTvTitle.setText(getString(R.string.me_text37));
                mEtData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 3:
                mTvTitle.setText(getString(R.string.me_text38));
                break;
            case 4:
                mTvTitle.setText(getString(R.string.me_text39));
                break;

        }
        mTvRight.setText(getString(R.string.text4));
        mTvRight.setVisibility(View.VISIBLE);
    }

    private void getListener() {
        mTvRight.setOnClickListener(v -> {
            update();
        });
    }

    private void initData() {
        // If the value extra is absent, getStringExtra returns null and the field starts empty.
        mEtData.setText(getIntent().getStringExtra("value"));
    }

    private void update() {
        showProgress();
        // The text is read when the request is built, and read again on success for the result
        // intent and the cached user. Edits made while the request is pending therefore reach the
        // cache but not the server.
        rxDestroy(FenberelAPI.modifyuser(FenberelApplication.user.getToken(), FenberelApplication.user.getId(), type + "", mEtData.getText().toString())).subscribe(loginModel -> {
                    try {
                        if (loginModel.isOK()) {
                            toast(getString(R.string.me_text40));
                            Intent intent = new Intent();
                            intent.putExtra("value", mEtData.getText().toString());
                            switch (type) {
                                case 1:
                                    FenberelApplication.user.setNickname(mEtData.getText().toString());
                                    break;
                                case 2:
                                    FenberelApplication.user.setEmail(mEtData.getText().toString());
                                    break;
                                case 3:
                                    FenberelApplication.user.setAddress(mEtData.getText().toString());
                                    break;
                                case 4:
                                    FenberelApplication.user.setSign(mEtData.getText().toString());
                                    break;
                            }
                            // Hands the saved text back to the caller under the value key with
                            // result code 110, then closes this screen.
                            setResult(110, intent);
                            finish();
                        } else {
                            // Code 10002 opens LoginActivity with type 99 and exits. Any other
                            // failure code shows the server's message.
                            if (TextUtils.equals(loginModel.getCode(), "10002")) {
                                Intent intent = new Intent(this, LoginActivity.class);
                                intent.putExtra("type", 99);
                                startActivity(intent);
                                exit();
                            } else {
                                toast(loginModel.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try block, so the progress indicator is dismissed on every
                    // response, even when a branch threw.
                    dismissProgress();
                },
                (e) -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

}
