/*
 * Connects UploadInvoiceFragment's twenty view fields to views in its inflated layout and releases
 * them later. The constructor resolves each field with findRequiredViewAsType, so a missing id or
 * a view of the wrong type throws at bind time and names the field. unbind sets every field and
 * the target to null. A second call throws IllegalStateException.
 */
package com.fenberel.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class UploadInvoiceFragment_ViewBinding<T extends UploadInvoiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UploadInvoiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvRight'", ImageView.class);
    target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_view_button, "field 'mTvButton'", TextView.class);
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tv_inv_place, "field 'mTvPlace'", TextView.class);
    target.mEtBusiness = Utils.findRequiredViewAsType(source, R.id.et_inv_business, "field 'mEtBusiness'", EditText.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_inv_type, "field 'mTvType'", TextView.class);
    // The view with id tv_inv_con must be an EditText even though its id has the tv_ prefix, or
    // the lookup throws.
    target.mEtCon = Utils.findRequiredViewAsType(source, R.id.tv_inv_con, "field 'mEtCon'", EditText.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_inv_date, "field 'mTvDate'", TextView.class);
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_inv_integral, "field 'mTvIntegral'", TextView.class);
    target.mTvCard = Utils.findRequiredViewAsType(source, R.id.tv_inv_bank_card, "field 'mTvCard'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_inv_num, "field 'mTvNum'", TextView.class);
    target.mLayImgs = Utils.findRequiredViewAsType(source, R.id.lay_inv_imgs, "field 'mLayImgs'", LinearLayout.class);
    // Each numbered position 1 to 3 has three views: an image (mIvImg), a second image (mIvx) and
    // a TextView (mTvAdd). Adding a fourth position means adding a field, a lookup here and a null
    // assignment in unbind.
    target.mIvImg1 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img1, "field 'mIvImg1'", ImageView.class);
    target.mIvImg2 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img2, "field 'mIvImg2'", ImageView.class);
    target.mIvImg3 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img3, "field 'mIvImg3'", ImageView.class);
    target.mIvx1 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img_x1, "field 'mIvx1'", ImageView.class);
    target.mIvx2 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img_x2, "field 'mIvx2'", ImageView.class);
    target.mIvx3 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img_x3, "field 'mIvx3'", ImageView.class);
    // The ids iv_inv_add1 to iv_inv_add3 must be TextViews, not ImageViews, despite the iv_
    // prefix.
    target.mTvAdd1 = Utils.findRequiredViewAsType(source, R.id.iv_inv_add1, "field 'mTvAdd1'", TextView.class);
    target.mTvAdd2 = Utils.findRequiredViewAsType(source, R.id.iv_inv_add2, "field 'mTvAdd2'", TextView.class);
    target.mTvAdd3 = Utils.findRequiredViewAsType(source, R.id.iv_inv_add3, "field 'mTvAdd3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it again is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null drops the fragment's references to the views, so they are not
    // kept once the view hierarchy goes away.
    target.mIvRight = null;
    target.mTvButton = null;
    target.mTvPlace = null;
    target.mEtBusiness = null;
    target.mTvType = null;
    target.mEtCon = null;
    target.mTvDate = null;
    target.mTvIntegral = null;
    target.mTvCard = null;
    target.mTvNum = null;
    target.mLayImgs = null;
    target.mIvImg1 = null;
    target.mIvImg2 = null;
    target.mIvImg3 = null;
    target.mIvx1 = null;
    target.mIvx2 = null;
    target.mIvx3 = null;
    target.mTvAdd1 = null;
    target.mTvAdd2 = null;
    target.mTvAdd3 = null;

    // Clearing target last is what makes the check above catch a repeated call.
    this.target = null;
  }
}
