/*
 * Binds SearchShopActivity's result list, right title text, search input and search layout from
 * source by id in the constructor; unbind nulls those four fields and then the target.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class SearchShopActivity_ViewBinding<T extends SearchShopActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPrvList = Utils.findRequiredViewAsType(source, R.id.prv_search_list, "field 'mPrvList'", ListView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'mEtInput'", EditText.class);
    target.mLaySearch = Utils.findRequiredViewAsType(source, R.id.lay_map_search, "field 'mLaySearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPrvList = null;
    target.mTvRight = null;
    target.mEtInput = null;
    target.mLaySearch = null;

    this.target = null;
  }
}
