/*
 * Shows one withdrawal record that the caller puts in the intent under "info". initData reads the
 * record, writes its amount and bank card, and then, by status, sets the status text, the colour
 * of the progress line, the step icons and the remark. Each status from -1 to 2 sets its own
 * views; any other status leaves the layout's default look.
 */
package com.fenberel.android.activitys.withdrawals;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.models.SubsidyInfo;

public class WithdrawalsDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_det_moeny)
    TextView mTvMoney;
    @BindView(R.id.tv_det_code)
    TextView mTvCode;
    @BindView(R.id.tv_det_state)
    TextView mTvState;
    @BindView(R.id.tv_det_remark)
    TextView mTvRemark;
    @BindView(R.id.tv_det_state3)
    TextView mTvState3;
    @BindView(R.id.iv_wit_img2)
    ImageView mIv2;
    @BindView(R.id.iv_wit_img3)
    ImageView mIv3;
    @BindView(R.id.v_det_line)
    View mVLine;

    private SubsidyInfo mInfo;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_withdrawals_details;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.with_text22));
    }

    private void initData() {
        // The caller must supply a SubsidyInfo under "info", because the lines below read it
        // without a check.
        mInfo = (SubsidyInfo) getIntent().getSerializableExtra("info");
        // Prefixing "" makes setText receive a String whatever type getMoney returns.
        mTvMoney.setText("" + mInfo.getMoney());
        mTvCode.setText("" + mInfo.getBankcard());
        switch (mInfo.getStatus()) {
            // Only -1 shows the remark, filled from the record; 0 hides it, and 1 and 2 leave its
            // visibility as the layout sets it.
            case -1:
                mTvState.setText(getString(R.string.common_text87));
                mVLine.setBackgroundResource(R.color.line_color5);
                mTvRemark.setVisibility(View.VISIBLE);
                mTvRemark.setText(mInfo.getRemark());
                mIv3.setImageResource(R.mipmap.ic_determine_c);
                mTvState3.setTextColor(getResources().getColor(R.color.line_color5));
                break;
            case 0:
                mTvState.setText(getString(R.string.common_text8));
                mVLine.setBackgroundResource(R.color.line_color5);
                mTvRemark.setVisibility(View.GONE);
                mIv2.setImageResource(R.mipmap.ic_determine_c);
                mIv3.setImageResource(R.mipmap.ic_determine_c);
                break;
            // Statuses 1 and 2 share the status text and line colour and differ only in the third
            // step. Status 1 keeps the ic_determine_c icon and colours the third label with
            // line_color5, while status 2 switches that icon to ic_determine.
            case 1:
                mTvState.setText(getString(R.string.common_text86));
                mVLine.setBackgroundResource(R.color.text_color9);
                mTvState3.setTextColor(getResources().getColor(R.color.line_color5));
                mIv2.setImageResource(R.mipmap.ic_determine);
                mIv3.setImageResource(R.mipmap.ic_determine_c);
                break;
            case 2:
                mTvState.setText(getString(R.string.common_text86));
                mVLine.setBackgroundResource(R.color.text_color9);
                mIv2.setImageResource(R.mipmap.ic_determine);
                mIv3.setImageResource(R.mipmap.ic_determine);
                break;
        }
    }
}
