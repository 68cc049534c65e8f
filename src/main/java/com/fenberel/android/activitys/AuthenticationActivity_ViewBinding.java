/*
 * Butter Knife binding for AuthenticationActivity. The constructor looks up each bound view id in
 * source and assigns it to the matching field, checking its type. unbind sets those fields and the
 * stored target back to null. Only one unbind is allowed, because a second call finds target
 * already null and throws.
 */
package com.fenberel.android.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

public class AuthenticationActivity_ViewBinding<T extends AuthenticationActivity> implements Unbinder {
	/**
	 * Held until unbind, which clears it and so marks the bindings as released.
	 */
	protected T target;

	@UiThread
	public AuthenticationActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing from source or the view has another
		// type; the quoted field name identifies the field in that error.
		target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
		target.mLlCredit = Utils.findRequiredViewAsType(source, R.id.lay_aut_credit, "field 'mLlCredit'", LinearLayout.class);
		target.mLlCard = Utils.findRequiredViewAsType(source, R.id.lay_aut_card, "field 'mLlCard'", LinearLayout.class);
		target.mIvC1 = Utils.findRequiredViewAsType(source, R.id.iv_aut_c1, "field 'mIvC1'", ImageView.class);
		target.mIvC2 = Utils.findRequiredViewAsType(source, R.id.iv_aut_c2, "field 'mIvC2'", ImageView.class);
		target.mEtName = Utils.findRequiredViewAsType(source, R.id.ev_aut_name, "field 'mEtName'", EditText.class);
		target.mEtID = Utils.findRequiredViewAsType(source, R.id.ev_aut_id, "field 'mEtID'", EditText.class);
		// mTvPhone is bound as a TextView, matching its declared field type.
		target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.ev_aut_phone, "field 'mTvPhone'", TextView.class);
		target.mEtCode = Utils.findRequiredViewAsType(source, R.id.ev_aut_code, "field 'mEtCode'", EditText.class);
		target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_aut_code, "field 'mTvCode'", TextView.class);
		target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_aut_city, "field 'mTvCity'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against a repeated unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvRight = null;
		target.mLlCredit = null;
		target.mLlCard = null;
		target.mIvC1 = null;
		target.mIvC2 = null;
		target.mEtName = null;
		target.mEtID = null;
		target.mTvPhone = null;
		target.mEtCode = null;
		target.mTvCode = null;
		target.mTvCity = null;

		// Clearing the reference lets the activity be released and makes any later unbind call
		// fail fast.
		this.target = null;
	}
}
