package com.fenberel.android.views;

import android.content.Context;

import com.xzh.pagerv.status.PageFooterStatusView;

/**
 * 列表底部的分页状态: 正在加载下一页 / 没有更多 / 加载失败(点击重试)。
 * The states are set by IndexPageHelper; drawn by ContentStatusView's build/show.
 */
public class FooterStatusView extends PageFooterStatusView {

    public FooterStatusView(Context context) {
        super(context);
        ContentStatusView.build(this, false);
    }

    @Override
    protected void onShowStatus(int status, String msg) {
        ContentStatusView.show(this, status, msg, "，");
    }
}
