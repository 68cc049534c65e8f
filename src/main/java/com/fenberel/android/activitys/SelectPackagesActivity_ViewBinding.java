/*
 * Assigns SelectPackagesActivity's RecyclerView field mPrv from the prv_pack view in the given
 * layout, and nulls it again in unbind. unbind may run only once.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

/**
 * Binds the package list of SelectPackagesActivity, and clears it again.
 */
public class SelectPackagesActivity_ViewBinding<T extends SelectPackagesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectPackagesActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if prv_pack is missing or is not a RecyclerView.
    target.mPrv = Utils.findRequiredViewAsType(source, R.id.prv_pack, "field 'mPrv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPrv = null;

    this.target = null;
  }
}
