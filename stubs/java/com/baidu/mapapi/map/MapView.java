// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), written for this project.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map area. The map renderer is not rebuilt: the view shows a plain neutral background and
 * keeps a zoom level (3..21, like Baidu's) that nothing draws. Other views may be put on top of it.
 */
public class MapView extends FrameLayout {
    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 21f;

    private float mZoom = 12f;

    public MapView(Context context) {
        super(context);
        setUp();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp() {
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#E9E5DC"));
        }
    }

    /** Sets the zoom level, kept within MIN_ZOOM..MAX_ZOOM. */
    public void setZoom(float zoom) {
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public float getZoom() {
        return mZoom;
    }

    /** Lifecycle calls of the SDK's MapView; with no renderer there is nothing to resume. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
