/*
 * Draws a loading spinner and a message inside a FrameLayout, and shows or hides them for each
 * status. build adds one LinearLayout holding the ProgressBar at index 0 and a TextView at index
 * 1. show depends on that exact order, so build must run on a view before show does. The content
 * variant stacks the two and fills the parent; the footer variant, used by FooterStatusView, puts
 * them side by side with smaller sizes.
 */
package com.fenberel.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xzh.pagerv.status.PageContentStatusView;

/**
 * 列表上方的状态视图(布局里声明): 加载中 / 暂无数据 / 加载失败(点击重试)。
 * The states are set by IndexPageHelper; build/show also draw FooterStatusView.
 */
public class ContentStatusView extends PageContentStatusView {

    public ContentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in the constructor so that show always finds the layout at child 0.
        build(this, true);
    }

    @Override
    protected void onShowStatus(int status, String msg) {
        // The newline puts the retry hint on its own line under the message.
        show(this, status, msg, "\n");
    }

    /** 进度圈 + 文字: 列表上方竖排, 底部横排 */
    static void build(FrameLayout v, boolean content) {
        Context c = v.getContext();
        LinearLayout lay = new LinearLayout(c);
        lay.setOrientation(content ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        lay.setGravity(Gravity.CENTER);
        // Sizes differ by variant: 16 dp padding and a 36 dp spinner for content, 12 dp padding
        // and a 20 dp spinner for the footer.
        int pad = dp(v, content ? 16 : 12), pb = dp(v, content ? 36 : 20);
        lay.setPadding(pad, pad, pad, pad);
        lay.addView(new ProgressBar(c), pb, pb);
        TextView tv = new TextView(c);
        tv.setTextSize(content ? 14 : 13);
        tv.setTextColor(content ? 0xFF666666 : 0xFF999999);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap goes above the text when stacked and to its left when side by side.
        lp.setMargins(content ? 0 : dp(v, 8), content ? dp(v, 8) : 0, 0, 0);
        lay.addView(tv, lp);
        v.addView(lay, new LayoutParams(LayoutParams.MATCH_PARENT,
                content ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** 失败时可点击重新加载 */
    static void show(FrameLayout v, int status, String msg, String sep) {
        ViewGroup lay = (ViewGroup) v.getChildAt(0);
        // Only STATUS_PROGRESS shows the spinner; every other status shows text alone.
        lay.getChildAt(0).setVisibility(status == STATUS_PROGRESS ? VISIBLE : GONE);
        String text = msg == null ? "" : msg;
        if (status == STATUS_FAILED) {
            // Example: a failed status with "Timeout" gives "Timeout\n点击重试" in the content view;
            // with no message it gives just "点击重试".
            text = text.isEmpty() ? "点击重试" : text + sep + "点击重试";
        }
        ((TextView) lay.getChildAt(1)).setText(text);
        // Empty text hides the TextView, so a non-failed status with no message shows only the
        // spinner or nothing at all.
        lay.getChildAt(1).setVisibility(text.isEmpty() ? GONE : VISIBLE);
    }

    private static int dp(FrameLayout v, int dp) {
        return (int) (dp * v.getResources().getDisplayMetrics().density + 0.5f);
    }
}
