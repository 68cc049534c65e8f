/*
 * Binds twenty-four views of a SubsidyDetailsActivity layout into the activity's fields and clears
 * them on unbind. The views are the title action, place, business, type, content, date, integral,
 * bank card, state and reason fields, plus three numbered image slots. The lookups run in order on
 * the UI thread, and the first missing or mistyped view throws. unbind nulls the same fields and
 * drops the target, so it can succeed only once.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class SubsidyDetailsActivity_ViewBinding<T extends SubsidyDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * The lookups are not transactional: if one fails, the fields already assigned stay set on the
   * target.
   */
  @UiThread
  public SubsidyDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tv_inv_place, "field 'mTvPlace'", TextView.class);
    target.mEtBusiness = Utils.findRequiredViewAsType(source, R.id.et_inv_business, "field 'mEtBusiness'", EditText.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_inv_type, "field 'mTvType'", TextView.class);
    // This id carries a tv_ prefix but is bound as EditText, so the view at tv_inv_con must be an
    // EditText or a subclass.
    target.mEtCon = Utils.findRequiredViewAsType(source, R.id.tv_inv_con, "field 'mEtCon'", EditText.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_inv_date, "field 'mTvDate'", TextView.class);
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_inv_integral, "field 'mTvIntegral'", TextView.class);
    target.mTvCard = Utils.findRequiredViewAsType(source, R.id.tv_inv_bank_card, "field 'mTvCard'", TextView.class);
    target.mLayImgs = Utils.findRequiredViewAsType(source, R.id.lay_inv_imgs, "field 'mLayImgs'", LinearLayout.class);
    // Each numbered slot 1 to 3 is bound from four ids: iv_inv_imgN, iv_inv_img_xN, iv_inv_addN
    // and rlay_inv_imgN. The numbers must line up across these groups for the fields to match the
    // right slot.
    target.mIvImg1 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img1, "field 'mIvImg1'", ImageView.class);
    target.mIvImg2 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img2, "field 'mIvImg2'", ImageView.class);
    target.mIvImg3 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img3, "field 'mIvImg3'", ImageView.class);
    target.mIvx1 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img_x1, "field 'mIvx1'", ImageView.class);
    target.mIvx2 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img_x2, "field 'mIvx2'", ImageView.class);
    target.mIvx3 = Utils.findRequiredViewAsType(source, R.id.iv_inv_img_x3, "field 'mIvx3'", ImageView.class);
    // The add views are bound as TextView, so the layout must declare
    // TextView or a subclass for these ids.
    target.mTvAdd1 = Utils.findRequiredViewAsType(source, R.id.iv_inv_add1, "field 'mTvAdd1'", TextView.class);
    target.mTvAdd2 = Utils.findRequiredViewAsType(source, R.id.iv_inv_add2, "field 'mTvAdd2'", TextView.class);
    target.mTvAdd3 = Utils.findRequiredViewAsType(source, R.id.iv_inv_add3, "field 'mTvAdd3'", TextView.class);
    target.mRlayImg1 = Utils.findRequiredViewAsType(source, R.id.rlay_inv_img1, "field 'mRlayImg1'", RelativeLayout.class);
    target.mRlayImg2 = Utils.findRequiredViewAsType(source, R.id.rlay_inv_img2, "field 'mRlayImg2'", RelativeLayout.class);
    target.mRlayImg3 = Utils.findRequiredViewAsType(source, R.id.rlay_inv_img3, "field 'mRlayImg3'", RelativeLayout.class);
    // The state and reason views are required too. A layout without any one of them fails the
    // whole constructor, not just that field.
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_inv_bank_state, "field 'mTvState'", TextView.class);
    target.mLayReas = Utils.findRequiredViewAsType(source, R.id.lay_inv_reason, "field 'mLayReas'", LinearLayout.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_inv_bank_reason, "field 'mTvReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target here means the bindings were already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRight = null;
    target.mTvPlace = null;
    target.mEtBusiness = null;
    target.mTvType = null;
    target.mEtCon = null;
    target.mTvDate = null;
    target.mTvIntegral = null;
    target.mTvCard = null;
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
    target.mRlayImg1 = null;
    target.mRlayImg2 = null;
    target.mRlayImg3 = null;
    target.mTvState = null;
    target.mLayReas = null;
    target.mTvReason = null;

    // Dropping the target last leaves the guard able to detect a later repeat call.
    this.target = null;
  }
}
