/*
 * Fills the details activity's text, image and line fields from the given root view in the
 * constructor, and sets each of them back to null in unbind. After unbind the binding holds no
 * target, and the same instance cannot be unbound a second time.
 */
package com.fenberel.android.activitys.withdrawals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

/**
 * Binds the amount, account, state, remark and step views of WithdrawalsDetailsActivity, and
 * clears them again. v_det_line is any View, so it is looked up without a type check.
 */
public class WithdrawalsDetailsActivity_ViewBinding<T extends WithdrawalsDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawalsDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the found view is not of the stated
    // class, so binding stops at the first mismatched view.
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_det_moeny, "field 'mTvMoney'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_det_code, "field 'mTvCode'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_det_state, "field 'mTvState'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_det_remark, "field 'mTvRemark'", TextView.class);
    target.mTvState3 = Utils.findRequiredViewAsType(source, R.id.tv_det_state3, "field 'mTvState3'", TextView.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv_wit_img2, "field 'mIv2'", ImageView.class);
    target.mIv3 = Utils.findRequiredViewAsType(source, R.id.iv_wit_img3, "field 'mIv3'", ImageView.class);
    target.mVLine = Utils.findRequiredView(source, R.id.v_det_line, "field 'mVLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise pass without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMoney = null;
    target.mTvCode = null;
    target.mTvState = null;
    target.mTvRemark = null;
    target.mTvState3 = null;
    target.mIv2 = null;
    target.mIv3 = null;
    target.mVLine = null;

    // Dropping the reference lets the activity be collected and marks this binding as used.
    this.target = null;
  }
}
