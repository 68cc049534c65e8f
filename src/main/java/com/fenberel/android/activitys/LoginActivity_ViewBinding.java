/*
 * Binds the login screen's two inputs and four tappable views to the activity's fields by id, and
 * clears them all on unbind. Each lookup throws if the view is missing or has another type, so the
 * layout must define every id used here. The target is kept until unbind, and a second unbind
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
 * Binds the login screen's fields and links, and clears them again in unbind.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_log_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPass = Utils.findRequiredViewAsType(source, R.id.et_log_pass, "field 'mEtPass'", EditText.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_log_login, "field 'mTvLogin'", TextView.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_log_register, "field 'mTvRegister'", TextView.class);
    target.mTvForget = Utils.findRequiredViewAsType(source, R.id.tv_log_forget, "field 'mTvForget'", TextView.class);
    target.mTvWx = Utils.findRequiredViewAsType(source, R.id.tv_log_wx, "field 'mTvWx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhone = null;
    target.mEtPass = null;
    target.mTvLogin = null;
    target.mTvRegister = null;
    target.mTvForget = null;
    target.mTvWx = null;

    // Clearing the reference releases the activity and marks the binding as cleared.
    this.target = null;
  }
}
