/*
 * Adds a thin horizontal ProgressBar as a child of the web view, driven by the chrome client's
 * progress callback. It also passes scroll changes to one optional listener.
 */
package com.fenberel.android.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenberel.android.R;

/**
 * 顶部带细进度条的 WebView，加载完成后进度条隐藏；可监听页面滚动。
 */
public class ProgressWebView extends WebView {

    private OnCustomScrollChangeListener mListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.dlg_web_progress));
        bar.setVisibility(GONE);
        // 3 dp rounded to whole pixels and full width; as a child placed at the origin, it sits
        // along the top edge.
        addView(bar, LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density + 0.5f));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Visible while the page loads and hidden once progress reaches 100.
                bar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                bar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // 页面内的链接在本控件中打开
        setWebViewClient(new WebViewClient());
    }

    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener listener) {
        // Only one listener is kept: setting another replaces it, and null stops the forwarding.
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call keeps the WebView's own scroll handling, and the listener then gets the
        // same offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) mListener.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnCustomScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
