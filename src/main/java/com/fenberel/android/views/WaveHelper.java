/*
 * Drives a WaveView through one AnimatorSet built in the constructor. ObjectAnimator sets the
 * view's waveShiftRatio, waterLevelRatio and amplitudeRatio properties by name, so WaveView needs
 * a public setter for each. start turns the wave on before running the set, and cancel ends it.
 */
package com.fenberel.android.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * 波浪动画：横向一直流动，水位升到一半，振幅来回变化。
 */
public class WaveHelper {

    private final WaveView mWaveView;
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        ObjectAnimator level = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 0.5f);
        level.setDuration(10000);
        level.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator amplitude = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(5000);
        amplitude.setInterpolator(new LinearInterpolator());
        // playTogether starts all three at once. The level animator stops after 10 s at half
        // height, while shift and amplitude repeat until the set is ended.
        mAnimatorSet.playTogether(shift, level, amplitude);
    }

    public void start() {
        mWaveView.setShowWave(true);
        mAnimatorSet.start();
    }

    public void cancel() {
        // end rather than cancel, so each child animator is moved to its end value.
        mAnimatorSet.end();
    }
}
