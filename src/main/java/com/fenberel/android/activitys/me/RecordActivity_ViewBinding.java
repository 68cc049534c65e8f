/*
 * Wires fourteen views of a RecordActivity layout into fields of the given activity and releases
 * them on unbind. It covers the title icon, prompt, paged list, swipe-refresh container, top and
 * bottom bars, totals text and status view. The constructor must run on the UI thread after
 * inflation. A missing id or a view of the wrong class makes the constructor throw at the first
 * failing field, and the fields bound before it stay set.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;
import com.fenberel.android.views.ContentStatusView;
import com.xzh.pagerv.refresh.PageSwipeRefreshLayout;
import com.xzh.pagerv.rv.PageRecyclerView;

public class RecordActivity_ViewBinding<T extends RecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvRight'", ImageView.class);
    target.mLayPrompt = Utils.findRequiredViewAsType(source, R.id.lay_prompt, "field 'mLayPrompt'", LinearLayout.class);
    // The paged list and the swipe-refresh layout come from the pagerv library. They are bound
    // like any other view, so the layout must declare those classes, or subclasses, at prv_list
    // and psrl_record_down.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.prv_list, "field 'mRv'", PageRecyclerView.class);
    target.mLayTop1 = Utils.findRequiredViewAsType(source, R.id.lay_record_top1, "field 'mLayTop1'", LinearLayout.class);
    target.mLayTop2 = Utils.findRequiredViewAsType(source, R.id.lay_record_top2, "field 'mLayTop2'", LinearLayout.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_view_button, "field 'mTvBottom'", TextView.class);
    target.mTvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_show_surplus, "field 'mTvSurplus'", TextView.class);
    target.mLayBottom = Utils.findRequiredViewAsType(source, R.id.lay_button, "field 'mLayBottom'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_rec_total, "field 'mTvTotal'", TextView.class);
    target.mTvWitTotal = Utils.findRequiredViewAsType(source, R.id.tv_rec_wit, "field 'mTvWitTotal'", TextView.class);
    target.mRlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'mRlView'", RelativeLayout.class);
    // mCsv must be the project's ContentStatusView at csv_bottom. A plain view there makes the
    // whole binding fail.
    target.mCsv = Utils.findRequiredViewAsType(source, R.id.csv_bottom, "field 'mCsv'", ContentStatusView.class);
    target.mPsrl = Utils.findRequiredViewAsType(source, R.id.psrl_record_down, "field 'mPsrl'", PageSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once unbind has cleared target, any later call lands here and throws instead of nulling
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvRight = null;
    target.mLayPrompt = null;
    target.mRv = null;
    target.mLayTop1 = null;
    target.mLayTop2 = null;
    target.mTvBottom = null;
    target.mTvSurplus = null;
    target.mLayBottom = null;
    target.mTvTitle = null;
    target.mTvTotal = null;
    target.mTvWitTotal = null;
    target.mRlView = null;
    target.mCsv = null;
    target.mPsrl = null;

    // target is cleared only after every field is nulled, so the guard above catches a repeat call
    // only after a full, successful clear.
    this.target = null;
  }
}
