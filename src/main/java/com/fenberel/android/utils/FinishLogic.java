/*
 * Detects a quick double back press and a fast five-tap run, and calls the subclass's onFinish
 * when either one completes. Both use SystemClock.elapsedRealtime, so changes to the wall clock
 * don't move the time windows.
 */
package com.fenberel.android.utils;

import android.os.SystemClock;

/**
 * 连按逻辑：
 * onKeyBack() 2 秒内第二次按返回调用 onFinish()，否则调用 touchAgain()；
 * onRepeatClick() 连续点击 5 次（每次与上次相隔不超过 1 秒）调用 onFinish()。
 */
public abstract class FinishLogic {

    private static final long BACK_TIME = 2000;
    private static final long CLICK_TIME = 1000;
    private static final int CLICK_COUNT = 5;

    private long mLastBack = -1;   // 上次按返回的时间，-1 表示没有
    private long mLastClick = -1;  // 上次点击的时间
    private int mClicks;           // 连续点击次数

    public abstract void onFinish();

    public abstract void touchAgain();

    public void onKeyBack() {
        long now = SystemClock.elapsedRealtime();
        if (mLastBack >= 0 && now - mLastBack <= BACK_TIME) {
            // Resetting means a third quick press starts a new pair instead of finishing again.
            mLastBack = -1;
            onFinish();
        } else {
            mLastBack = now;
            touchAgain();
        }
    }

    public void onRepeatClick() {
        long now = SystemClock.elapsedRealtime();
        if (mLastClick >= 0 && now - mLastClick <= CLICK_TIME) {
            // Example: taps at 0, 0.8, 1.5, 2.3 and 3.0 s are each within 1 s of the previous tap,
            // so the count reaches 5 on the fifth tap.
            mClicks++;
        } else {
            mClicks = 1;
        }
        mLastClick = now;
        if (mClicks >= CLICK_COUNT) {
            mClicks = 0;
            mLastClick = -1;
            onFinish();
        }
    }
}
