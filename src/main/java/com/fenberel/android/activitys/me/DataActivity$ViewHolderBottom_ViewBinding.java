/*
 * Assigns the tv_open_bottom TextView to a DataActivity.ViewHolderBottom's mTvBottom field, and
 * clears it in unbind. The binder holds the view holder only until unbind.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

/**
 * Binds DataActivity.ViewHolderBottom's button to open the packages, and clears it again.
 */
public class DataActivity$ViewHolderBottom_ViewBinding<T extends DataActivity.ViewHolderBottom> implements Unbinder {
  protected T target;

  @UiThread
  public DataActivity$ViewHolderBottom_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the item layout lacks tv_open_bottom or it is not a TextView.
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_open_bottom, "field 'mTvBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvBottom = null;

    this.target = null;
  }
}
