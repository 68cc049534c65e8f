/*
 * Connects AboutActivity's title-right, back and four row views to their layout ids in the source
 * view, and nulls them in unbind. Each lookup fails right away if the id is missing or the view is
 * of another type. unbind may run only once; a second call throws because target is already null.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mTvRight must be set before initView, which sets its text and visibility.
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
    target.mLayAbout = Utils.findRequiredViewAsType(source, R.id.lay_abo_about, "field 'mLayAbout'", LinearLayout.class);
    target.mLayCooperation = Utils.findRequiredViewAsType(source, R.id.lay_abo_cooperation, "field 'mLayCooperation'", LinearLayout.class);
    target.mLayService = Utils.findRequiredViewAsType(source, R.id.lay_abo_service, "field 'mLayService'", LinearLayout.class);
    target.mLayFeedback = Utils.findRequiredViewAsType(source, R.id.lay_abo_feedback, "field 'mLayFeedback'", LinearLayout.class);
    // mTvBack is bound to tv_back; onClick dispatches on that id.
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRight = null;
    target.mLayAbout = null;
    target.mLayCooperation = null;
    target.mLayService = null;
    target.mLayFeedback = null;
    target.mTvBack = null;

    // After this the binding no longer refers to the activity.
    this.target = null;
  }
}
