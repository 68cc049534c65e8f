package com.fenberel.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xzh.pagerv.status.PageContentStatusView;

/**
 * 列表上方的状态视图(布局里声明): 加载中 / 暂无数据 / 加载失败(点击重试)。
 * The states are set by IndexPageHelper; the view only draws them.
 */
public class ContentStatusView extends PageContentStatusView {
    private ProgressBar mPb;
    private TextView mTvMsg;

    public ContentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setGravity(Gravity.CENTER);
        int pad = dp(16);
        lay.setPadding(pad, pad, pad, pad);

        mPb = new ProgressBar(context);
        lay.addView(mPb, new LinearLayout.LayoutParams(dp(36), dp(36)));

        mTvMsg = new TextView(context);
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvMsg.setTextColor(Color.parseColor("#666666"));
        mTvMsg.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        lay.addView(mTvMsg, lp);

        addView(lay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    @Override
    protected void onShowStatus(int status, String msg) {
        mPb.setVisibility(status == STATUS_PROGRESS ? View.VISIBLE : View.GONE);
        String text = msg == null ? "" : msg;
        if (status == STATUS_FAILED) {
            // 失败时可点击重新加载
            text = text.length() > 0 ? text + "\n点击重试" : "点击重试";
        }
        mTvMsg.setText(text);
        mTvMsg.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
