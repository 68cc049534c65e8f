/*
 * Binds the six views of the bank card form to the activity's fields by id and clears all of them
 * on unbind. Each lookup throws if the view is missing or has another type, so the layout must
 * define every id used here. The binding keeps the target until unbind, and a second unbind
 * throws.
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

/**
 * Binds the card form's fields and the title-right confirm view, and clears them again in unbind.
 */
public class BankCardActivity_ViewBinding<T extends BankCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BankCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
    target.mEtCard = Utils.findRequiredViewAsType(source, R.id.et_bank_card, "field 'mEtCard'", EditText.class);
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBank'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_bank_city, "field 'mTvCity'", TextView.class);
    target.mEtBranch = Utils.findRequiredViewAsType(source, R.id.et_bank_branch, "field 'mEtBranch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so calling unbind again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvRight = null;
    target.mEtCard = null;
    target.mTvBank = null;
    target.mTvCity = null;
    target.mEtBranch = null;

    // Dropping the reference releases the activity and marks the binding as cleared.
    this.target = null;
  }
}
