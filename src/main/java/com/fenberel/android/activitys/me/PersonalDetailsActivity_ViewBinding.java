/*
 * Fills the annotated view fields of PersonalDetailsActivity and later clears them. The
 * constructor looks up 21 ids under the given root view, ten row layouts and eleven display views,
 * and assigns each one, cast to its declared type, to the matching field of the target. unbind
 * nulls those same fields and then drops its own target reference, so a second unbind throws
 * instead of running twice.
 */
package com.fenberel.android.activitys.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenberel.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Unbinder for PersonalDetailsActivity
 *
 * @param <T> PersonalDetailsActivity
 */
public class PersonalDetailsActivity_ViewBinding<T extends PersonalDetailsActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    protected T target;

    /**
     * Unbinder for PersonalDetailsActivity
     *
     * @param target   PersonalDetailsActivity
     * @param source view
     */
    @UiThread
    public PersonalDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the id under source and casts it to the given class; the
        // quoted field name is used in its error message when the view is missing or has a
        // different type.
        target.mLayHead = Utils.findRequiredViewAsType(source, R.id.lay_deta_head, "field 'mLayHead'", LinearLayout.class); //头像
        target.mLayNickname = Utils.findRequiredViewAsType(source, R.id.lay_det_nickname, "field 'mLayNickname'", LinearLayout.class); //昵称
        target.mLayName = Utils.findRequiredViewAsType(source, R.id.lay_det_name, "field 'mLayName'", LinearLayout.class); //姓名
        target.mLayPhone = Utils.findRequiredViewAsType(source, R.id.lay_det_phone, "field 'mLayPhone'", LinearLayout.class); //电话

        target.mLayID = Utils.findRequiredViewAsType(source, R.id.lay_det_id, "field 'mLayID'", LinearLayout.class); //身份证
        target.mLayBankCard = Utils.findRequiredViewAsType(source, R.id.lay_det_bank_card, "field 'mLayBankCard'", LinearLayout.class); //银行卡
        target.mLayMailbox = Utils.findRequiredViewAsType(source, R.id.lay_det_mailbox, "field 'mLayMailbox'", LinearLayout.class); //邮箱
        target.mLayGrade = Utils.findRequiredViewAsType(source, R.id.lay_det_grade, "field 'mLayGrade'", LinearLayout.class); //等级
        target.mLayAutograph = Utils.findRequiredViewAsType(source, R.id.lay_det_autograph, "field 'mLayAutograph'", LinearLayout.class); //签名
        target.mLayDate = Utils.findRequiredViewAsType(source, R.id.lay_det_date, "field 'mLayDate'", LinearLayout.class); //注册时间

        // The avatar is bound as a CircleImageView, so the layout must declare that type for this
        // id or the lookup fails.
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_det_head, "field 'mIvHead'", CircleImageView.class); //头像
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_det_nickname, "field 'mTvNickname'", TextView.class); //昵称
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_det_name, "field 'mTvName'", TextView.class); //姓名
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_det_phone, "field 'mTvPhone'", TextView.class); //电话

        target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_det_id, "field 'mTvId'", TextView.class); //身份证号
        target.mTvCard = Utils.findRequiredViewAsType(source, R.id.tv_det_bank_card, "field 'mTvCard'", TextView.class); //银行卡号
        target.mTvMailbox = Utils.findRequiredViewAsType(source, R.id.tv_det_mailbox, "field 'mTvMailbox'", TextView.class); //邮箱
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_det_address, "field 'mTvAddress'", TextView.class); //所在地
        target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_det_level, "field 'mIvLevel'", ImageView.class); //等级
        target.mTvAutograph = Utils.findRequiredViewAsType(source, R.id.tv_det_autograph, "field 'mTvAutograph'", TextView.class); //签名
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_det_time, "field 'mTvTime'", TextView.class); //时间
    }

    /**
     * Unbinds view of PersonalDetailsActivity
     */
    @CallSuper
    @Override
    public void unbind() {
        // Read into a local so the null check and the field clearing below work on the same
        // reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling each field stops the activity from keeping references to views of the released
        // layout.
        target.mLayHead = null;
        target.mLayNickname = null;
        target.mLayName = null;
        target.mLayPhone = null;

        target.mLayID = null;
        target.mLayBankCard = null;
        target.mLayMailbox = null;
        target.mLayGrade = null;
        target.mLayAutograph = null;
        target.mLayDate = null;

        target.mIvHead = null;
        target.mTvNickname = null;
        target.mTvName = null;
        target.mTvPhone = null;

        target.mTvId = null;
        target.mTvCard = null;
        target.mTvMailbox = null;
        target.mTvAddress = null;
        target.mIvLevel = null;
        target.mTvAutograph = null;
        target.mTvTime = null;

        // Cleared last, after the fields, so a later unbind call fails the null check above.
        this.target = null;
    }
}
