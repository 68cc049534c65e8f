/*
 * Connects APPStateActivity's six state text views to the views with ids tv_state1 to tv_state6 in
 * the given source view, and clears them again in unbind. The constructor must run before the
 * activity writes to those fields, and unbind may run only once per binding.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class APPStateActivity_ViewBinding<T extends APPStateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public APPStateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if a view with this id is missing or is not a TextView; the quoted text names the
    // field in that error.
    target.mTvState1 = Utils.findRequiredViewAsType(source, R.id.tv_state1, "field 'mTvState1'", TextView.class);
    target.mTvState2 = Utils.findRequiredViewAsType(source, R.id.tv_state2, "field 'mTvState2'", TextView.class);
    target.mTvState3 = Utils.findRequiredViewAsType(source, R.id.tv_state3, "field 'mTvState3'", TextView.class);
    target.mTvState4 = Utils.findRequiredViewAsType(source, R.id.tv_state4, "field 'mTvState4'", TextView.class);
    target.mTvState5 = Utils.findRequiredViewAsType(source, R.id.tv_state5, "field 'mTvState5'", TextView.class);
    target.mTvState6 = Utils.findRequiredViewAsType(source, R.id.tv_state6, "field 'mTvState6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here and throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvState1 = null;
    target.mTvState2 = null;
    target.mTvState3 = null;
    target.mTvState4 = null;
    target.mTvState5 = null;
    target.mTvState6 = null;

    // Dropping the target makes this binding hold no reference to the activity after unbind.
    this.target = null;
  }
}
