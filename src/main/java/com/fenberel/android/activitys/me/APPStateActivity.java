/*
 * Fills a read-only device and build info screen: the title reads "开发模式" and six bound text views
 * show a fixed environment label, the app version name, the channel read from the manifest
 * meta-data key "UMENG_CHANNEL", and the phone's API level, brand and model. init runs initView
 * then initData, which only set text and read nothing back.
 */
package com.fenberel.android.activitys.me;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.utils.UtilsAll;

public class APPStateActivity extends BaseActivity {


    @BindView(R.id.tv_state1)
    TextView mTvState1;
    @BindView(R.id.tv_state2)
    TextView mTvState2;
    @BindView(R.id.tv_state3)
    TextView mTvState3;
    @BindView(R.id.tv_state4)
    TextView mTvState4;
    @BindView(R.id.tv_state5)
    TextView mTvState5;
    @BindView(R.id.tv_state6)
    TextView mTvState6;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_app_state;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("开发模式");


    }

    private void initData() {
        mTvState1.setText("APP环境：线上环境");
        // The version and channel come from UtilsAll helpers given this activity as the context;
        // the label is prefixed whatever string they return.
        mTvState2.setText("APP版本号："+ UtilsAll.getVersionName(this));
        mTvState3.setText("渠道："+ UtilsAll.getAppMetaData(this,"UMENG_CHANNEL"));

        // SDK_INT is the integer API level, such as 30, not the release name.
        mTvState4.setText("手机系统版本号："+ android.os.Build.VERSION.SDK_INT);
        mTvState5.setText("手机品牌："+ android.os.Build.BRAND);
        mTvState6.setText("手机型号："+ android.os.Build.MODEL);


    }


}
