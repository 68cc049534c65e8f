/*
 * ButterKnife binding for AddPayInfoActivity. The constructor looks up seven views by id under
 * source and writes them into the activity's package-visible fields. unbind() clears the same
 * fields and then its own target reference, so it may run only once for each binding.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class AddPayInfoActivity_ViewBinding<T extends AddPayInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddPayInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // field description is used in that error message.
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_pay_phone, "field 'mTvPhone'", TextView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_pay_account, "field 'mEtAccount'", EditText.class);
    target.mTvPrompt1 = Utils.findRequiredViewAsType(source, R.id.tv_pay_prompt1, "field 'mTvPrompt1'", TextView.class);
    target.mTvPrompt2 = Utils.findRequiredViewAsType(source, R.id.tv_pay_prompt2, "field 'mTvPrompt2'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvType'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRight = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mEtAccount = null;
    target.mTvPrompt1 = null;
    target.mTvPrompt2 = null;
    target.mTvType = null;

    // Clearing target last is what makes a repeated unbind() detectable.
    this.target = null;
  }
}
