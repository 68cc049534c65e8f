/*
 * Assigns ShopActivity's twelve view fields, covering the title, the details block and the
 * open-shop form, from the given layout. unbind nulls every one of them and then target. The field
 * names passed to findRequiredViewAsType appear in its error message when a view is missing or has
 * the wrong type, which helps locate a layout mismatch. Each instance may be unbound only once.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

/**
 * Binds the shop details and the open-shop form, and clears them again in unbind.
 */
public class ShopActivity_ViewBinding<T extends ShopActivity> implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public ShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The details and form containers and their children are all bound here at once, whichever one
    // showData later makes visible.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayInfo = Utils.findRequiredViewAsType(source, R.id.lay_shop_info, "field 'mLayInfo'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvName'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_shop_city, "field 'mTvCity'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'mTvAddress'", TextView.class);
    target.mLayOpen = Utils.findRequiredViewAsType(source, R.id.lay_shop_open, "field 'mLayOpen'", LinearLayout.class);
    target.mEtUser = Utils.findRequiredViewAsType(source, R.id.et_shop_user, "field 'mEtUser'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_shop_phone, "field 'mEtPhone'", EditText.class);
    target.mEtBusiness = Utils.findRequiredViewAsType(source, R.id.et_shop_business, "field 'mEtBusiness'", EditText.class);
    target.mEtLocation = Utils.findRequiredViewAsType(source, R.id.et_shop_location, "field 'mEtLocation'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_shop_address, "field 'mEtAddress'", EditText.class);
    target.mTvOpen = Utils.findRequiredViewAsType(source, R.id.tv_shop_open, "field 'mTvOpen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mLayInfo = null;
    target.mTvName = null;
    target.mTvCity = null;
    target.mTvAddress = null;
    target.mLayOpen = null;
    target.mEtUser = null;
    target.mEtPhone = null;
    target.mEtBusiness = null;
    target.mEtLocation = null;
    target.mEtAddress = null;
    target.mTvOpen = null;

    // Releasing the activity reference here lets it be collected once the views are gone.
    this.target = null;
  }
}
