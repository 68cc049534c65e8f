/*
 * Lets the logged-in user send free-text feedback: the title-right view is shown as a submit
 * button whose tap calls saveadvice. saveadvice posts the token, user id and text through
 * FenberelAPI, finishes with a toast on success, sends the user to login with type 99 and exits on
 * code "10002", and shows an error toast on a request failure. The progress indicator shown first
 * is dismissed on every path, including when a code matches neither branch.
 */
package com.fenberel.android.activitys.me;

import android.content.Intent;
import android.os.Bundle;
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
import com.fenberel.android.models.BaseModel;

public class OpinionActivity extends BaseActivity {


    @BindView(R.id.et_opinion)
    EditText mEtOpinion;
    @BindView(R.id.tv_title_right)
    TextView mTvSubmit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getListener();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.about_text4));
        // tv_title_right is reused here as the submit button.
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText(getString(R.string.text8));

    }

    private void getListener() {
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveadvice();

            }
        });
    }


    /**
     * 意见反馈
     */
    private void saveadvice() {
        // Paired with dismissProgress in both the result and error callbacks.
        showProgress();
        // FenberelApplication.user must be non-null; the text is sent as typed, with no check for
        // empty input.
        rxDestroy(FenberelAPI.saveadvice(FenberelApplication.user.getToken(),FenberelApplication.user.getId(),
                mEtOpinion.getText().toString())
        ).subscribe((BaseModel baseModel) -> {
            try {
                if(baseModel.isOK()){//提交成功
                    finish();
                    toast("提交成功");

                }else if(TextUtils.equals(baseModel.getCode(),"10002")){
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type",99);
                    startActivity(intent);
                    exit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissProgress();
        }, e -> {
            toast(getString(R.string.error_text));
            dismissProgress();
        });
    }




}
