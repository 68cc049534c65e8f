/*
 * Connects each view field of SubmitAddressActivity to its layout view by id, and clears them
 * again on unbind. The constructor must receive a root view that holds all eight ids, and each
 * binding can be unbound only once.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;
import com.fenberel.android.views.ContainsEmojiEditText;

public class SubmitAddressActivity_ViewBinding<T extends SubmitAddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SubmitAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayShop = Utils.findRequiredViewAsType(source, R.id.lay_sub_shop, "field 'mLayShop'", LinearLayout.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_sub_name, "field 'mEtName'", ContainsEmojiEditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_sub_phone, "field 'mEtPhone'", EditText.class);
    target.mEtShopping = Utils.findRequiredViewAsType(source, R.id.et_sub_shopping, "field 'mEtShopping'", EditText.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_sub_loca, "field 'mTvLocation'", TextView.class);
    target.mEtAdd = Utils.findRequiredViewAsType(source, R.id.et_sub_add, "field 'mEtAdd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity no longer holds its views after unbinding.
    target.mTvTitle = null;
    target.mLayShop = null;
    target.mTvRight = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtShopping = null;
    target.mTvLocation = null;
    target.mEtAdd = null;

    this.target = null;
  }
}
