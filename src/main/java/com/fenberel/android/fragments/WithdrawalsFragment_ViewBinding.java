/*
 * Writes the withdrawal tab's seven bound views into the fragment when it is created, and nulls
 * them again in unbind. BaseFragment binds through ButterKnife.bind, which builds this class.
 */
package com.fenberel.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

/**
 * The type parameter lets subclasses of WithdrawalsFragment share this binding.
 */
public class WithdrawalsFragment_ViewBinding<T extends WithdrawalsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawalsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, naming the field, so layout mismatches
    // fail at bind time.
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_wit_balance, "field 'mTvBalance'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_wit_money, "field 'mEtMoney'", EditText.class);
    target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tv_wit_limit, "field 'mTvLimit'", TextView.class);
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_wit_fee, "field 'mTvFee'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_wit_payment, "field 'mRv'", RecyclerView.class);
    target.mLayAddCard = Utils.findRequiredViewAsType(source, R.id.lay_wit_add_card, "field 'mLayAddCard'", LinearLayout.class);
    target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_wit_button, "field 'mTvButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvBalance = null;
    target.mEtMoney = null;
    target.mTvLimit = null;
    target.mTvFee = null;
    target.mRv = null;
    target.mLayAddCard = null;
    target.mTvButton = null;

    // After this the binding keeps no reference to the fragment.
    this.target = null;
  }
}
