// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.status;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows one state of a paged list, set by the page helper; a subclass draws it in
 * {@link #onShowStatus}. Hidden for STATUS_HIDE; only the failed state takes taps (to retry).
 */
public abstract class PageStatusView extends FrameLayout {
    public static final int STATUS_HIDE = 0;
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_NO_MORE = 4;

    private int mStatus = STATUS_HIDE;
    private Runnable mRetry;

    public PageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mStatus == STATUS_FAILED) {
                mRetry.run();
            }
        });
        setClickable(false);
        setVisibility(GONE);
    }

    public final void setStatus(int status, String msg) {
        mStatus = status;
        setVisibility(status == STATUS_HIDE ? GONE : VISIBLE);
        setClickable(status == STATUS_FAILED);
        onShowStatus(status, msg);
    }

    public void setOnRetryListener(Runnable retry) {
        mRetry = retry;
    }

    /** msg may be null. */
    protected abstract void onShowStatus(int status, String msg);
}
