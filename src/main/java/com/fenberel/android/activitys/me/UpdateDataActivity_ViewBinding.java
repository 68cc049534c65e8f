/*
 * Looks up the activity's input field and two title views in the given root and writes them into
 * the target. Unbind later sets those fields, and this binding's own target reference, back to
 * null; the constructor fills the fields, and unbind may be called only once.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

/**
 * Binds the input, the title-right save view and the title of UpdateDataActivity, and clears
 * them again.
 */
public class UpdateDataActivity_ViewBinding<T extends UpdateDataActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UpdateDataActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtData = Utils.findRequiredViewAsType(source, R.id.et_input_data, "field 'mEtData'", EditText.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtData = null;
    target.mTvRight = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
