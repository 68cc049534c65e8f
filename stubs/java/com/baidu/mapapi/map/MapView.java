// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), written for this project.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map area. The map renderer is not rebuilt: the view shows the background its layout gives
 * and keeps a zoom level (3..21, like Baidu's) that nothing draws.
 */
public class MapView extends FrameLayout {
    private float mZoom = 12f;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoom(float zoom) {
        mZoom = Math.max(3f, Math.min(21f, zoom));
    }

    public float getZoom() {
        return mZoom;
    }

    /** Lifecycle calls of the SDK's MapView; with no renderer there is nothing to do. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
