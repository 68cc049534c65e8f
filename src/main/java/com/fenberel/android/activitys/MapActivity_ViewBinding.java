/*
 * Binds MapActivity's map, list, search bar and button fields to views found inside a given source
 * view, and clears them again on unbind.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.fenberel.android.R;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MapActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or the view is not
    // of the stated type, so every field is set once the constructor returns.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_map_keyword, "field 'mRv'", RecyclerView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv_map_data, "field 'mLv'", ListView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mv_baidu, "field 'mMapView'", MapView.class);
    target.mLaySearch = Utils.findRequiredViewAsType(source, R.id.lay_map_title, "field 'mLaySearch'", LinearLayout.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_map_location, "field 'mIvLocation'", ImageView.class);
    target.mIvPlus = Utils.findRequiredViewAsType(source, R.id.iv_map_plus, "field 'mIvPlus'", ImageView.class);
    target.mIvReduce = Utils.findRequiredViewAsType(source, R.id.iv_map_reduce, "field 'mIvReduce'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws, since the bindings were already cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its views; subclasses must call this via super.
    target.mRv = null;
    target.mLv = null;
    target.mMapView = null;
    target.mLaySearch = null;
    target.mTvRight = null;
    target.mIvLocation = null;
    target.mIvPlus = null;
    target.mIvReduce = null;

    this.target = null;
  }
}
