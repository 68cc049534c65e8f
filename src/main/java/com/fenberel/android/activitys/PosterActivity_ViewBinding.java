/*
 * Assigns PosterActivity's title and web view from the given layout, and nulls both again in
 * unbind. unbind throws if it is called a second time.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.fenberel.android.R;

/**
 * Binds the poster page's title and web view, and clears them again in unbind.
 */
public class PosterActivity_ViewBinding<T extends PosterActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public PosterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mWv = Utils.findRequiredViewAsType(source, R.id.wv_poster, "field 'mWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mWv = null;

    this.target = null;
  }
}
