/*
 * Connects NoticeActivity's eight view fields to the views in a given layout, and later
 * disconnects them. The constructor looks up each id in source and assigns the view straight into
 * the activity's package-visible fields. unbind sets those fields back to null and clears target,
 * so the views can be released. unbind may run only once per instance.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.fenberel.android.R;

/**
 * Binds the notice page's title, web view and package views, and clears them again in unbind.
 */
public class NoticeActivity_ViewBinding<T extends NoticeActivity> implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null afterwards, which marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public NoticeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when source lacks the id or the view is of another type. The
    // quoted field name appears in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mWv = Utils.findRequiredViewAsType(source, R.id.wv_notice, "field 'mWv'", WebView.class);
    target.mLayPack = Utils.findRequiredViewAsType(source, R.id.lay_notice_pack, "field 'mLayPack'", LinearLayout.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_notice_img, "field 'mIvImg'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_notice_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_notice_price, "field 'mTvPrice'", TextView.class);
    target.mTvSub = Utils.findRequiredViewAsType(source, R.id.tv_notice_sub, "field 'mTvSub'", TextView.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.tv_notice_buy, "field 'mTvBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mWv = null;
    target.mLayPack = null;
    target.mIvImg = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvSub = null;
    target.mTvBuy = null;

    // Dropping the reference means this binder no longer holds the activity.
    this.target = null;
  }
}
