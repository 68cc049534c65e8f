package com.fenberel.android.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenberel.android.R;

/**
 * 顶部带细进度条的 WebView，加载完成后进度条隐藏；可监听页面滚动。
 */
public class ProgressWebView extends WebView {

    private final ProgressBar mProgressBar;
    private OnCustomScroolChangeListener mListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.dlg_web_progress));
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // 页面内的链接在本控件中打开
        setWebViewClient(new WebViewClient());
    }

    public void setOnCustomScroolChangeListener(OnCustomScroolChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onSChanged(l, t, oldl, oldt);
        }
    }

    /** 页面滚动监听，t 为纵向位置 */
    public interface OnCustomScroolChangeListener {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
