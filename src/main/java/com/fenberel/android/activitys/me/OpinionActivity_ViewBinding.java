/*
 * Connects OpinionActivity's input box and title-right submit view to the source layout and clears
 * them in unbind. Construction throws if either id is missing or of the wrong type; unbind throws
 * if called twice.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class OpinionActivity_ViewBinding<T extends OpinionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OpinionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtOpinion = Utils.findRequiredViewAsType(source, R.id.et_opinion, "field 'mEtOpinion'", EditText.class);
    // mTvSubmit is the shared title-right view, id tv_title_right.
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtOpinion = null;
    target.mTvSubmit = null;

    this.target = null;
  }
}
