/*
 * Binds the views of a PopularizedMoneyActivity layout into fields of the given activity, then
 * clears them again. The constructor must run on the UI thread after the layout is inflated. Each
 * lookup throws if its id is missing or holds a view of another type. unbind nulls the same seven
 * fields and drops the target, so calling it a second time throws.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class PopularizedMoneyActivity_ViewBinding<T extends PopularizedMoneyActivity> implements Unbinder {
  protected T target;

  /**
   * Each description string names the target field, so a failed lookup reports which field could
   * not be bound.
   */
  @UiThread
  public PopularizedMoneyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvRight'", ImageView.class);
    target.mLayPrompt = Utils.findRequiredViewAsType(source, R.id.lay_prompt, "field 'mLayPrompt'", LinearLayout.class);
    target.mTvPopMoney = Utils.findRequiredViewAsType(source, R.id.tv_user_option1, "field 'mTvPopMoney'", TextView.class);
    target.mTvSerMoney = Utils.findRequiredViewAsType(source, R.id.tv_user_option2, "field 'mTvSerMoney'", TextView.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_users, "field 'mVp'", ViewPager.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_oth_total, "field 'mTvTotalMoney'", TextView.class);
    target.mRlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'mRlView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. The throw turns a repeated call into an error
    // instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvRight = null;
    target.mLayPrompt = null;
    target.mTvPopMoney = null;
    target.mTvSerMoney = null;
    target.mVp = null;
    target.mTvTotalMoney = null;
    target.mRlView = null;

    this.target = null;
  }
}
