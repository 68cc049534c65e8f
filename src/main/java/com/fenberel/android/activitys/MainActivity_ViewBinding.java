/*
 * Binds the tab group and the upload and me tabs of MainActivity to its fields, and clears them on
 * unbind. Each lookup throws if the view is missing or has another type, so the layout must define
 * all three ids. A second unbind throws, because the first one clears target.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

/**
 * Binds the tab group and the upload and me tabs of MainActivity, and clears them again.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
    target.mRbUpload = Utils.findRequiredViewAsType(source, R.id.rb_upload, "field 'mRbUpload'", RadioButton.class);
    target.mRbMe = Utils.findRequiredViewAsType(source, R.id.rb_me, "field 'mRbMe'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRgTab = null;
    target.mRbUpload = null;
    target.mRbMe = null;

    // Dropping the reference releases the activity once bindings are cleared.
    this.target = null;
  }
}
