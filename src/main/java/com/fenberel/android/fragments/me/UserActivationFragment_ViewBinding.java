/*
 * Butter Knife binder for the fragment. The constructor fills its three view fields from the
 * inflated layout and fails if an id is missing or of another type. unbind clears the fields
 * again.
 */
package com.fenberel.android.fragments.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class UserActivationFragment_ViewBinding<T extends UserActivationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserActivationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSrl = Utils.findRequiredViewAsType(source, R.id.swipe_wit_list, "field 'mSrl'", SwipeRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_wit_list, "field 'mRv'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_wit_list_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSrl = null;
    target.mRv = null;
    target.mTvEmpty = null;

    this.target = null;
  }
}
