package com.fenberel.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xzh.pagerv.status.PageFooterStatusView;

/**
 * 列表底部的分页状态: 正在加载下一页 / 没有更多 / 加载失败(点击重试)。
 * The states are set by IndexPageHelper; the view only draws them.
 */
public class FooterStatusView extends PageFooterStatusView {
    private ProgressBar mPb;
    private TextView mTvMsg;

    public FooterStatusView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        lay.setGravity(Gravity.CENTER);
        int pad = dp(12);
        lay.setPadding(pad, pad, pad, pad);

        mPb = new ProgressBar(context);
        lay.addView(mPb, new LinearLayout.LayoutParams(dp(20), dp(20)));

        mTvMsg = new TextView(context);
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvMsg.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(8);
        lay.addView(mTvMsg, lp);

        addView(lay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onShowStatus(int status, String msg) {
        mPb.setVisibility(status == STATUS_PROGRESS ? View.VISIBLE : View.GONE);
        String text = msg == null ? "" : msg;
        if (status == STATUS_FAILED) {
            text = text.length() > 0 ? text + "，点击重试" : "点击重试";
        }
        mTvMsg.setText(text);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
