/*
 * Wires twelve DataActivity fields to views in the source layout: a top search bar with an input
 * box, three filter check boxes, two layouts holding two type-list RecyclerViews, the paged data
 * list, a bottom status view and a paging swipe-refresh layout. Every lookup requires the id to
 * exist and the view to be of the named class, or construction throws, so the layout and these
 * types must change together. unbind clears the same twelve fields and the target, and a second
 * unbind throws.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;
import com.fenberel.android.views.ContentStatusView;
import com.xzh.pagerv.refresh.PageSwipeRefreshLayout;
import com.xzh.pagerv.rv.PageRecyclerView;

public class DataActivity_ViewBinding<T extends DataActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DataActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field name and the id differ; the match is by the id lay_map_search.
    target.mLayTop = Utils.findRequiredViewAsType(source, R.id.lay_map_search, "field 'mLayTop'", LinearLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'mEtSearch'", EditText.class);
    // A check box bound under an id starting with tv_, so the layout view must be a CheckBox
    // despite the prefix.
    target.mCbRegion = Utils.findRequiredViewAsType(source, R.id.tv_data_region, "field 'mCbRegion'", CheckBox.class);
    target.mCbIndustry = Utils.findRequiredViewAsType(source, R.id.tv_data_industry, "field 'mCbIndustry'", CheckBox.class);
    // Bound as CheckBox, so the layout view must be a CheckBox.
    target.mCbLength = Utils.findRequiredViewAsType(source, R.id.tv_data_length, "field 'mCbLength'", CheckBox.class);
    target.mLayList = Utils.findRequiredViewAsType(source, R.id.lay_data_type_list, "field 'mLayList'", LinearLayout.class);
    target.mLayType = Utils.findRequiredViewAsType(source, R.id.lay_data_type, "field 'mLayType'", LinearLayout.class);
    // Both type lists are plain RecyclerViews, unlike mRvData below.
    target.mRvList1 = Utils.findRequiredViewAsType(source, R.id.rv_data_type_list1, "field 'mRvList1'", RecyclerView.class);
    target.mRvList2 = Utils.findRequiredViewAsType(source, R.id.rv_data_type_list2, "field 'mRvList2'", RecyclerView.class);
    // Must be the library's PageRecyclerView, not a plain RecyclerView, or the type check throws.
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'mRvData'", PageRecyclerView.class);
    target.mCsv = Utils.findRequiredViewAsType(source, R.id.csv_bottom, "field 'mCsv'", ContentStatusView.class);
    // The swipe layout comes from the same paging library as mRvData.
    target.mPsrl = Utils.findRequiredViewAsType(source, R.id.psrl_data_down, "field 'mPsrl'", PageSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayTop = null;
    target.mEtSearch = null;
    target.mCbRegion = null;
    target.mCbIndustry = null;
    target.mCbLength = null;
    target.mLayList = null;
    target.mLayType = null;
    target.mRvList1 = null;
    target.mRvList2 = null;
    target.mRvData = null;
    target.mCsv = null;
    target.mPsrl = null;

    // Releases the activity so the binding keeps no reference to it.
    this.target = null;
  }
}
