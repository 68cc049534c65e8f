/*
 * Binds MeFragment's view fields. The constructor finds each @BindView field's view by id under
 * the given root view and assigns it straight into the fragment's package-visible fields. unbind
 * sets every one of those fields back to null and then clears target, so a second unbind call
 * throws. The fields are assigned in a different order from their declarations; each assignment is
 * independent, so the order has no effect.
 */
package com.fenberel.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gelitenight.waveview.library.WaveView;
import com.fenberel.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the same binder fill in any subclass of MeFragment, since the fields are
 * reached through T.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Stays non-null until unbind runs. unbind uses null to detect that the bindings were already
   * cleared.
   */
  protected T target;

  @UiThread
  public MeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The header container gets its real view here. MeFragment.initView later reads and changes
    // its layout params.
    target.mLayTop = Utils.findRequiredViewAsType(source, R.id.lay_me_top, "field 'mLayTop'", RelativeLayout.class);
    target.mLayShop = Utils.findRequiredViewAsType(source, R.id.lay_me_shop, "field 'mLayShop'", LinearLayout.class);
    target.mLayService = Utils.findRequiredViewAsType(source, R.id.lay_me_service, "field 'mLayService'", LinearLayout.class);
    target.mLayPopularized = Utils.findRequiredViewAsType(source, R.id.lay_me_popularized, "field 'mLayPopularized'", LinearLayout.class);
    target.mLaySubsidy = Utils.findRequiredViewAsType(source, R.id.lay_me_subsidy, "field 'mLaySubsidy'", LinearLayout.class);
    target.mLayWitRecord = Utils.findRequiredViewAsType(source, R.id.lay_me_wit_record, "field 'mLayWitRecord'", LinearLayout.class);
    target.mRlRenew = Utils.findRequiredViewAsType(source, R.id.rl_me_renew, "field 'mRlRenew'", RelativeLayout.class);
    target.mLayUserData = Utils.findRequiredViewAsType(source, R.id.lay_me_user_data, "field 'mLayUserData'", LinearLayout.class);
    target.mLayOpen = Utils.findRequiredViewAsType(source, R.id.lay_me_open, "field 'mLayOpen'", LinearLayout.class);
    target.mLayAbout = Utils.findRequiredViewAsType(source, R.id.lay_me_about, "field 'mLayAbout'", LinearLayout.class);
    target.mLayData = Utils.findRequiredViewAsType(source, R.id.lay_me_data, "field 'mLayData'", LinearLayout.class);
    // mVSpot is declared as a plain View, so no type check is needed.
    target.mVSpot = Utils.findRequiredView(source, R.id.v_me_spot, "field 'mVSpot'");
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_me_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_me_name, "field 'mTvName'", TextView.class);
    target.mTvAutograph = Utils.findRequiredViewAsType(source, R.id.tv_me_autograph, "field 'mTvAutograph'", TextView.class);
    target.mTvTodayMoney = Utils.findRequiredViewAsType(source, R.id.tv_me_today_money, "field 'mTvTodayMoney'", TextView.class);
    target.mTvYesterdayMoney = Utils.findRequiredViewAsType(source, R.id.tv_me_yesterday_money, "field 'mTvYesterdayMoney'", TextView.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_me_total_money, "field 'mTvTotalMoney'", TextView.class);
    target.mTvUserNum = Utils.findRequiredViewAsType(source, R.id.tv_me_num, "field 'mTvUserNum'", TextView.class);
    // The refresh layout bound here is the one whose listener MeFragment.getListener installs.
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.swipe_me_updata, "field 'mSrl'", SwipeRefreshLayout.class);
    target.mWv = Utils.findRequiredViewAsType(source, R.id.wv_me, "field 'mWv'", WaveView.class);
    target.mSv = Utils.findRequiredViewAsType(source, R.id.sv_top, "field 'mSv'", ScrollView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_me_level, "field 'mIvLevel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local once, so the check and every assignment below use the same
    // reference.
    T target = this.target;
    // Calling unbind twice throws IllegalStateException instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the old view hierarchy, so those views
    // can be collected once the layout is gone.
    target.mLayTop = null;
    target.mLayShop = null;
    target.mLayService = null;
    target.mLayPopularized = null;
    target.mLaySubsidy = null;
    target.mLayWitRecord = null;
    target.mRlRenew = null;
    target.mLayUserData = null;
    target.mLayOpen = null;
    target.mLayAbout = null;
    target.mLayData = null;
    target.mVSpot = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvAutograph = null;
    target.mTvTodayMoney = null;
    target.mTvYesterdayMoney = null;
    target.mTvTotalMoney = null;
    target.mTvUserNum = null;
    target.mSrl = null;
    target.mWv = null;
    target.mSv = null;
    target.mIvLevel = null;

    // Marks this binder as spent, which makes the check above fail on any later call.
    this.target = null;
  }
}
