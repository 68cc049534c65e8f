/*
 * Binds the views of the bank card form into an AddBankCardActivity and clears them again. The
 * constructor looks up each id under the source view and casts it to the field's type. unbind
 * nulls the same seven fields and then the target reference, so each binding can be undone only
 * once.
 */
package com.fenberel.android.activitys.withdrawals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class AddBankCardActivity_ViewBinding<T extends AddBankCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddBankCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvName'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_card_id, "field 'mTvId'", TextView.class);
    target.mEtCard = Utils.findRequiredViewAsType(source, R.id.et_card_card, "field 'mEtCard'", EditText.class);
    // The et_card_type view is bound as a TextView, matching the field mTvBank.
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.et_card_type, "field 'mTvBank'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_car_city, "field 'mTvCity'", TextView.class);
    target.mEtBranch = Utils.findRequiredViewAsType(source, R.id.rt_card_branch, "field 'mEtBranch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRight = null;
    target.mTvName = null;
    target.mTvId = null;
    target.mEtCard = null;
    target.mTvBank = null;
    target.mTvCity = null;
    target.mEtBranch = null;

    this.target = null;
  }
}
