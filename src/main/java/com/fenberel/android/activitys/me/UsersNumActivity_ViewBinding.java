/*
 * Binds the views of a UsersNumActivity layout into that activity's fields and clears them again.
 * The constructor looks up each id under the given source view and casts it to the field's type: a
 * pager, two option labels, a prompt image, two number labels and the top title layout. unbind
 * nulls the same fields and then its own target reference, so each binding can be undone only
 * once.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class UsersNumActivity_ViewBinding<T extends UsersNumActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UsersNumActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is absent or the view has
    // another type.
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_users, "field 'mVp'", ViewPager.class);
    target.mTvOption1 = Utils.findRequiredViewAsType(source, R.id.tv_user_option1, "field 'mTvOption1'", TextView.class);
    target.mTvOption2 = Utils.findRequiredViewAsType(source, R.id.tv_user_option2, "field 'mTvOption2'", TextView.class);
    target.mIvPrompt = Utils.findRequiredViewAsType(source, R.id.iv_prompt, "field 'mIvPrompt'", ImageView.class);
    target.mTvExt = Utils.findRequiredViewAsType(source, R.id.tv_num_ext, "field 'mTvExt'", TextView.class);
    target.mTvSer = Utils.findRequiredViewAsType(source, R.id.tv_num_ser, "field 'mTvSer'", TextView.class);
    target.mLayTop = Utils.findRequiredViewAsType(source, R.id.lay_title_top, "field 'mLayTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already set to null by the last line below and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVp = null;
    target.mTvOption1 = null;
    target.mTvOption2 = null;
    target.mIvPrompt = null;
    target.mTvExt = null;
    target.mTvSer = null;
    target.mLayTop = null;

    this.target = null;
  }
}
