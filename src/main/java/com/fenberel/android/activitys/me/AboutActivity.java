/*
 * Drives the about screen: initView sets the title and a blank but tappable title-right view,
 * getListener routes the four row layouts, back and title-right taps to onClick, and initData
 * creates the confirm dialog. Rows open NoticeActivity with a page type or OpinionActivity. Back
 * shows a confirm dialog that reports through mHandler, and code 1101 there sends the user to
 * login and clears the saved user. Title-right taps go to mFinishLogic.onRepeatClick, so whether
 * APPStateActivity opens is decided by FinishLogic.
 */
package com.fenberel.android.activitys.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.activitys.NoticeActivity;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.utils.DialogView;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.FinishLogic;
import com.fenberel.android.utils.SP;

/**
 * Links to the notice pages and the feedback screen, asks before logging out, and taps on the
 * title-right view go to mFinishLogic.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.tv_title_right)
    TextView mTvRight;
    @BindView(R.id.lay_abo_about)
    LinearLayout mLayAbout;
    @BindView(R.id.lay_abo_cooperation)
    LinearLayout mLayCooperation;
    @BindView(R.id.lay_abo_service)
    LinearLayout mLayService;
    @BindView(R.id.lay_abo_feedback)
    LinearLayout mLayFeedback;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    /**
     * Stores the user id; the logout branch overwrites "userID" here.
     */
    private final SP sp = new SP();

    /**
     * Created in initData, so it is non-null only after init has run; the back tap relies on that.
     */
    DialogView mDialog;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // getListener runs before initData, so mDialog is still null in between; no tap can be
        // handled until init returns on the main thread.
        initView();
        getListener();
        initData();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.about_text6));
        // Blank text but visible, so the view stays tappable with no label. Its clicks go to mFinishLogic,
        // whose onFinish opens APPStateActivity.
        mTvRight.setText("  ");
        mTvRight.setVisibility(View.VISIBLE);
    }

    private void getListener() {
        mLayAbout.setOnClickListener(this);
        mLayCooperation.setOnClickListener(this);
        mLayService.setOnClickListener(this);
        mLayFeedback.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

    }

    private void initData() {
        mDialog = new DialogView(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.lay_abo_about://关于我们
                intent = new Intent(this,NoticeActivity.class);
                // NoticeActivity reads "type" to choose its page: 3 here, 4 for cooperation and 5
                // for service terms.
                intent.putExtra("type",3);
                startActivity(intent);
                break;
            case R.id.lay_abo_cooperation://商务合作
                intent = new Intent(this,NoticeActivity.class);
                intent.putExtra("type",4);
                startActivity(intent);
                break;
            case R.id.lay_abo_service://服务条款
                intent = new Intent(this,NoticeActivity.class);
                intent.putExtra("type",5);
                startActivity(intent);
                break;

            case R.id.lay_abo_feedback://意见反馈
                intent = new Intent(this,OpinionActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_back:

                // The dialog gets mHandler, so its result arrives as a message; only what 1101 is
                // acted on.
                mDialog.showDetermine(mHandler,"确定要退出吗？");
                break;

            case R.id.tv_title_right:
                // Each tap is passed on; the body of touchAgain is empty, so only onFinish has an
                // effect.
                mFinishLogic.onRepeatClick();
                break;

            default:
                break;
        }
    }


    /**
     * Created as a field, so it is bound to the thread that builds the activity and handles
     * messages there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1101://重新登录

                    Intent intent1 = new Intent(AboutActivity.this, LoginActivity.class);
                    // Type 1 and the current phone are passed so the login screen can prefill;
                    // FenberelApplication.user must be non-null here.
                    intent1.putExtra("type",1);
                    intent1.putExtra("phone", FenberelApplication.user.getPhone());
                    startActivity(intent1);
                    // Cleared after the phone is read from user, then an event BaseModel(12) is
                    // posted to other subscribers before this screen closes.
                    sp.save("userID","");
                    EB.post(new BaseModel(12));
                    finish();
                    break;
            }
        }
    };

    /**
     * Field initializer, so it exists before init wires the click that uses it.
     */
    private final FinishLogic mFinishLogic = new FinishLogic() {
        @Override
        public void touchAgain() {
        }

        @Override
        public void onFinish() {
            startActivity(new Intent(AboutActivity.this,APPStateActivity.class));

        }
    };


}
