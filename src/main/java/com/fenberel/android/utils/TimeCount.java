/*
 * Counts down on a verification-code TextView: while ticking, the view is unclickable and shows
 * the remaining seconds; when the countdown finishes, it becomes clickable again with its default
 * label.
 */
package com.fenberel.android.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    TextView mTvGetCode;
    String activityName;
    public TimeCount(long millisInFuture, long countDownInterval, TextView mTvGetCode,String activityName) {
        super(millisInFuture, countDownInterval);
        this.mTvGetCode=mTvGetCode;
        this.activityName=activityName;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        mTvGetCode.setClickable(false);
        // The text colour changes only when activityName matches this exact string; other screens
        // keep their own colours.
        if ("activitys.AuthenticationActivity".equals(activityName)){
            mTvGetCode.setTextColor(Color.parseColor("#A4A4A4"));
        }
        // Integer division truncates, so 59500 ms left shows 59.
        mTvGetCode.setText(millisUntilFinished / 1000 + "s 重新获取");
    }
    @Override
    public void onFinish() {
        mTvGetCode.setClickable(true);
        if ("activitys.AuthenticationActivity".equals(activityName)){
            mTvGetCode.setTextColor(Color.parseColor("#2c2c2c"));
        }
        mTvGetCode.setText("获取验证码");
    }
}
