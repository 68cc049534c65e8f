/*
 * ButterKnife view binding for ResetPasswordActivity: the constructor looks up each of the
 * activity's ten bound views in source by resource id and stores it in the matching field, and
 * unbind clears those fields again. The binding holds target only between those two calls.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_pas_arrow1, "field 'mIvArrow1'", ImageView.class);
    target.mIvArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_pas_arrow2, "field 'mIvArrow2'", ImageView.class);
    target.mIvArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_pas_arrow3, "field 'mIvArrow3'", ImageView.class);
    target.mTvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_pass_get_code, "field 'mTvGetCode'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_pass_login, "field 'mTvLogin'", TextView.class);
    target.mCbShow = Utils.findRequiredViewAsType(source, R.id.cb_pass_show, "field 'mCbShow'", CheckBox.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_reset_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.rv_res_code, "field 'mEtCode'", EditText.class);
    target.mEtPass = Utils.findRequiredViewAsType(source, R.id.et_res_pass, "field 'mEtPass'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mIvArrow1 = null;
    target.mIvArrow2 = null;
    target.mIvArrow3 = null;
    target.mTvGetCode = null;
    target.mTvLogin = null;
    target.mCbShow = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mEtPass = null;

    // Clearing target is what makes a repeated call hit the check above.
    this.target = null;
  }
}
