// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that shows one state of a paged list: hidden, progress, empty, failed or no more. The
 * page helper sets the state; a subclass only draws it in {@link #onShowStatus(int, String)}.
 * A tap while the state is {@link #STATUS_FAILED} runs the retry action the helper gave.
 */
public abstract class PageStatusView extends FrameLayout {
    public static final int STATUS_HIDE = 0;
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_NO_MORE = 4;

    private int mStatus = STATUS_HIDE;
    private String mMessage;
    private Runnable mRetry;

    public PageStatusView(Context context) {
        super(context);
        setUp();
    }

    public PageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        setClickable(false);
        setVisibility(GONE);
    }

    /**
     * Shows a state; {@link #STATUS_HIDE} hides the view, and only the failed state takes taps.
     */
    public final void setStatus(int status, String msg) {
        mStatus = status;
        mMessage = msg;
        setVisibility(status == STATUS_HIDE ? GONE : VISIBLE);
        setClickable(status == STATUS_FAILED);
        onShowStatus(status, msg);
    }

    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    /** The action run by a tap on the failed state (set by the page helper). */
    public void setOnRetryListener(Runnable retry) {
        mRetry = retry;
    }

    /** Runs the retry action if the view shows the failed state. */
    public void retry() {
        if (mStatus == STATUS_FAILED && mRetry != null) {
            mRetry.run();
        }
    }

    /** Draws the state: status is one of the STATUS_ constants, msg the text to show (may be null). */
    protected abstract void onShowStatus(int status, String msg);
}
