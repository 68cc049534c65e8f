/*
 * Wires the view fields of a PackagesAdapter row holder to the views in its layout and clears them
 * again. The constructor looks up each view by id in the row view and stores it on the holder;
 * unbind nulls those fields and drops the holder.
 */
package com.fenberel.android.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class PackagesAdapter$ViewHolder_ViewBinding<T extends PackagesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PackagesAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.mLayItem = Utils.findRequiredViewAsType(source, R.id.lay_pack_item, "field 'mLayItem'", LinearLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_pack_head, "field 'mIvHead'", ImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_pack_money, "field 'mTvMoney'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_pack_type, "field 'mTvType'", TextView.class);
    target.mTvExplain = Utils.findRequiredViewAsType(source, R.id.tv_pack_explain, "field 'mTvExplain'", TextView.class);
    target.mVLine = Utils.findRequiredView(source, R.id.v_pack_line, "field 'mVLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayItem = null;
    target.mIvHead = null;
    target.mTvMoney = null;
    target.mTvType = null;
    target.mTvExplain = null;
    target.mVLine = null;

    this.target = null;
  }
}
