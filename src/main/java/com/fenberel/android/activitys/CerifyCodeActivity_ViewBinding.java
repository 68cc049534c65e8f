/*
 * Implements Butter Knife's Unbinder for CerifyCodeActivity. The constructor looks up each of the
 * seven bound ids in the source view and writes the typed view into the matching field, and unbind
 * clears those fields again. The activity's fields must therefore stay non-private and keep these
 * ids and types.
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

public class CerifyCodeActivity_ViewBinding<T extends CerifyCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CerifyCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or its view has another
    // class; the quoted field name is used in that error message.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_cer_phone, "field 'mTvPhone'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_cer_code, "field 'mEtCode'", EditText.class);
    target.mEtPass = Utils.findRequiredViewAsType(source, R.id.et_cer_pass, "field 'mEtPass'", EditText.class);
    target.mTvReg = Utils.findRequiredViewAsType(source, R.id.tv_cer_reg, "field 'mTvReg'", TextView.class);
    target.mCbShow = Utils.findRequiredViewAsType(source, R.id.cb_code_show, "field 'mCbShow'", CheckBox.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_cer_back, "field 'mIvBack'", ImageView.class);
    target.mTvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_code_get, "field 'mTvGetCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvPhone = null;
    target.mEtCode = null;
    target.mEtPass = null;
    target.mTvReg = null;
    target.mCbShow = null;
    target.mIvBack = null;
    target.mTvGetCode = null;

    this.target = null;
  }
}
