/*
 * Connects RegisterActivity's annotated view fields to the views in its layout and later
 * disconnects them. The constructor looks up each view by id under source and casts it to the
 * field's type; findRequiredViewAsType throws if an id is missing or has the wrong type, naming
 * the quoted field in its message. unbind nulls those fields and forgets the target, so it works
 * only once.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_reg_back, "field 'mIvBack'", ImageView.class);
    target.mIvArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_log_arrow1, "field 'mIvArrow1'", ImageView.class);
    target.mIvArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_log_arrow2, "field 'mIvArrow2'", ImageView.class);
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_reg_agreement, "field 'mTvAgreement'", TextView.class);
    target.mCbArg = Utils.findRequiredViewAsType(source, R.id.cb_reg_arg, "field 'mCbArg'", CheckBox.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_reg_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_reg_code, "field 'mEtCode'", EditText.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_reg_next, "field 'mTvNext'", TextView.class);
    target.mTvLog = Utils.findRequiredViewAsType(source, R.id.tv_reg_log, "field 'mTvLog'", TextView.class);
    target.mSv = Utils.findRequiredViewAsType(source, R.id.sv_top, "field 'mSv'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mIvArrow1 = null;
    target.mIvArrow2 = null;
    target.mTvAgreement = null;
    target.mCbArg = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvNext = null;
    target.mTvLog = null;
    target.mSv = null;

    this.target = null;
  }
}
