// Stand-in for the WaveView library (com.gelitenight.waveview.library), written for this project.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws two filled sine waves (one behind, one in front) inside a circle or a square.
 * The properties waveShiftRatio, waterLevelRatio and amplitudeRatio have getters and setters, so
 * they can be animated with ObjectAnimator.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    /** The behind wave is drawn this part of a wave length ahead of the front one. */
    private static final float BEHIND_WAVE_OFFSET = 0.25f;

    private ShapeType mShapeType = ShapeType.CIRCLE;
    private boolean mShowWave;
    /** Horizontal shift of the waves as a part of the view width (0..1 is one whole wave). */
    private float mWaveShiftRatio;
    /** Height of the water as a part of the view height (0 empty, 1 full). */
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    /** Wave height (from the water level to a crest) as a part of the view height. */
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;

    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mShapePath = new Path();

    public WaveView(Context context) {
        super(context);
        setUp();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp() {
        mBehindPaint.setStyle(Paint.Style.FILL);
        mFrontPaint.setStyle(Paint.Style.FILL);
        setWaveColor(Color.parseColor("#28FFFFFF"), Color.parseColor("#3CFFFFFF"));
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType == null ? ShapeType.CIRCLE : shapeType;
        invalidate();
    }

    public ShapeType getShapeType() {
        return mShapeType;
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindPaint.setColor(behindWaveColor);
        mFrontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public boolean isShowWave() {
        return mShowWave;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (mAmplitudeRatio != amplitudeRatio) {
            mAmplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (!mShowWave || w <= 0 || h <= 0) {
            return;
        }
        canvas.save();
        if (mShapeType == ShapeType.CIRCLE) {
            mShapePath.reset();
            mShapePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.clipPath(mShapePath);
        } else {
            canvas.clipRect(0, 0, w, h);
        }
        drawWave(canvas, w, h, mWaveShiftRatio + BEHIND_WAVE_OFFSET, mBehindPaint);
        drawWave(canvas, w, h, mWaveShiftRatio, mFrontPaint);
        canvas.restore();
    }

    /** Fills the area under y = level + amplitude * sin(2π (x / w + shift)). */
    private void drawWave(Canvas canvas, int w, int h, float shift, Paint paint) {
        float level = h * (1f - mWaterLevelRatio);
        float amplitude = h * mAmplitudeRatio;
        double k = 2 * Math.PI / w;
        mWavePath.reset();
        mWavePath.moveTo(0, h);
        int step = Math.max(1, w / 120);
        for (int x = 0; x <= w; x += step) {
            mWavePath.lineTo(x, (float) (level + amplitude * Math.sin(k * x + 2 * Math.PI * shift)));
        }
        mWavePath.lineTo(w, (float) (level + amplitude * Math.sin(k * w + 2 * Math.PI * shift)));
        mWavePath.lineTo(w, h);
        mWavePath.close();
        canvas.drawPath(mWavePath, paint);
    }
}
