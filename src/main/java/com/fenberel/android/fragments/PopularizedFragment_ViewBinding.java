/*
 * Connects PopularizedFragment's four view fields to views in its inflated layout and clears them
 * later. The constructor looks up each id with findRequiredViewAsType, which throws if the view is
 * missing or has another type, and names the field in the message. unbind sets the fields and its
 * own target reference to null.
 */
package com.fenberel.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;
import com.fenberel.android.views.ProgressWebView;

public class PopularizedFragment_ViewBinding<T extends PopularizedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PopularizedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvRight'", ImageView.class);
    target.mWv = Utils.findRequiredViewAsType(source, R.id.wv_popularzed, "field 'mWv'", ProgressWebView.class);
    target.mIvPoster = Utils.findRequiredViewAsType(source, R.id.iv_title_poster, "field 'mIvPoster'", ImageView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.swipe_updata, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end, a second call to unbind fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvRight = null;
    target.mWv = null;
    target.mIvPoster = null;
    target.mSrl = null;

    this.target = null;
  }
}
