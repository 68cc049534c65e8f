/*
 * Looks up the guide pager and the splash layer in the inflated view and stores them on the
 * activity, then nulls them again on unbind. Each lookup throws if the view is missing or has
 * another type, so the layout must define both ids.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

/**
 * Binds the guide pager and the splash layer of AtartActivity, and clears them again.
 */
public class AtartActivity_ViewBinding<T extends AtartActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AtartActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_show_guide, "field 'mVp'", ViewPager.class);
    target.mRlayStart = Utils.findRequiredViewAsType(source, R.id.rlay_start, "field 'mRlayStart'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVp = null;
    target.mRlayStart = null;

    this.target = null;
  }
}
