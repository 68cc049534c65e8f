/*
 * Shows one subsidy voucher, loaded by the "id" extra, and lets a rejected one be edited and sent
 * again. An InvoiceForm owns most of the fields; this activity adds the bank card, the review
 * status and the rejection reason. The right-hand button first switches the form to editing, then
 * calls mForm.submit(null). The callback passed to the form turns the returned keys into an image
 * URL string and calls editvoucher. A successful edit returns result 1201 with the list position
 * and the points, then finishes.
 */
package com.fenberel.android.activitys.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.SubsidyInfo;
import com.fenberel.android.views.InvoiceForm;

import static com.fenberel.android.views.InvoiceForm.nonNull;

/**
 * 补贴详情：只读显示一张发票；被驳回的可以编辑后重新提交（editvoucher），返回 1201 给补贴记录。
 */
public class SubsidyDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title_right)     TextView       mTvRight;     //编辑 / 提交
    @BindView(R.id.tv_inv_place)       TextView       mTvPlace;     //消费地点
    @BindView(R.id.et_inv_business)    EditText       mEtBusiness;  //商家名称
    @BindView(R.id.tv_inv_type)        TextView       mTvType;      //消费类型
    @BindView(R.id.tv_inv_con)         EditText       mEtCon;       //消费金额
    @BindView(R.id.tv_inv_date)        TextView       mTvDate;      //消费日期
    @BindView(R.id.tv_inv_integral)    TextView       mTvIntegral;  //积分
    @BindView(R.id.tv_inv_bank_card)   TextView       mTvCard;      //银行卡
    @BindView(R.id.lay_inv_imgs)       LinearLayout   mLayImgs;
    @BindView(R.id.iv_inv_img1)        ImageView      mIvImg1;
    @BindView(R.id.iv_inv_img2)        ImageView      mIvImg2;
    @BindView(R.id.iv_inv_img3)        ImageView      mIvImg3;
    @BindView(R.id.iv_inv_img_x1)      ImageView      mIvx1;
    @BindView(R.id.iv_inv_img_x2)      ImageView      mIvx2;
    @BindView(R.id.iv_inv_img_x3)      ImageView      mIvx3;
    @BindView(R.id.iv_inv_add1)        TextView       mTvAdd1;
    @BindView(R.id.iv_inv_add2)        TextView       mTvAdd2;
    @BindView(R.id.iv_inv_add3)        TextView       mTvAdd3;
    @BindView(R.id.rlay_inv_img1)      RelativeLayout mRlayImg1;
    @BindView(R.id.rlay_inv_img2)      RelativeLayout mRlayImg2;
    @BindView(R.id.rlay_inv_img3)      RelativeLayout mRlayImg3;
    @BindView(R.id.tv_inv_bank_state)  TextView       mTvState;     //审核状态
    @BindView(R.id.lay_inv_reason)     LinearLayout   mLayReas;
    @BindView(R.id.tv_inv_bank_reason) TextView       mTvReason;    //驳回原因

    /**
     * Created in init and used by every later step: fill, editability, the values submitted and
     * onActivityResult.
     */
    private InvoiceForm mForm;
    private String mId;     //发票 id
    /**
     * Set in showData. editvoucher falls back to its points when the form has none.
     */
    private SubsidyInfo mInfo;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_subsidy_details;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.inv_details_title));
        // The last argument is the callback the form invokes with image keys; mForm.imgurl turns
        // them into the string that editvoucher sends.
        mForm = new InvoiceForm(this, null, mTvPlace, mEtBusiness, mTvType, mEtCon, mTvDate, mTvIntegral,
                new ImageView[]{mIvImg1, mIvImg2, mIvImg3}, new ImageView[]{mIvx1, mIvx2, mIvx3},
                new TextView[]{mTvAdd1, mTvAdd2, mTvAdd3}, keys -> editvoucher(mForm.imgurl(keys)));
        // The page opens read-only. mTvRight is made visible only in showData's rejected branch.
        setEditable(false);
        mTvRight.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mId = getIntent().getStringExtra("id");
        getVoucherdetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // The form's own editable flag decides whether this tap starts editing or submits.
                if (!mForm.isEditable()) {  //编辑
                    setEditable(true);
                } else {  //提交
                    mForm.submit(null);
                }
                break;
            case R.id.tv_inv_type:
                // The type can be picked only while editing. A false result from pickType shows
                // inv_toast_no_type.
                if (mForm.isEditable() && !mForm.pickType()) toast(getString(R.string.inv_toast_no_type));
                break;
        }
    }

    private void getVoucherdetail() {
        showProgress();
        rxDestroy(FenberelAPI.voucherdetail(FenberelApplication.user.getToken(), mId))
                .subscribe(subsidyDetailModel -> {
                    if (subsidyDetailModel.isOK()) {
                        // A successful response with null data leaves the form empty.
                        if (subsidyDetailModel.getData() != null) showData(subsidyDetailModel.getData());
                    } else if (TextUtils.equals(subsidyDetailModel.getCode(), "10002")) {
                        startActivity(new Intent(this, LoginActivity.class).putExtra("type", 99));
                        exit();
                    } else {
                        toast(subsidyDetailModel.getMsg());
                    }
                    // The progress dialog closes after every branch; the error callback closes it
                    // too.
                    dismissProgress();
                }, throwable -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

    private void showData(SubsidyInfo info) {
        mInfo = info;
        mForm.fill(info);
        mTvCard.setText(nonNull(info.getBankcard()));
        // 状态文字与补贴记录列表一致；0/1/2/-2 以外为驳回，显示原因并可编辑
        int status = info.getStatus();
        // 0 shows text8, 1 text9, 2 text17 and -2 text104. 1 and 2 use text_color10; 0 and -2 use
        // black. Any other status, such as 3, takes the rejected branch.
        if (status == 0 || status == 1 || status == 2 || status == -2) {
            mTvState.setText(status == 0 ? R.string.common_text8 : status == 1 ? R.string.common_text9
                    : status == 2 ? R.string.common_text17 : R.string.common_text104);
            mTvState.setTextColor(getResources().getColor(status == 1 || status == 2 ? R.color.text_color10 : R.color.text_black));
        } else {
            mTvState.setText(getString(R.string.common_text45));
            mTvState.setTextColor(getResources().getColor(R.color.text_color9));
            mLayReas.setVisibility(View.VISIBLE);
            mTvReason.setText(nonNull(info.getRemark()));
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(getString(R.string.inv_edit));
        }
    }

    /** 切换只读 / 编辑（日期和银行卡不能改，editvoucher 不带这两项） */
    private void setEditable(boolean edit) {
        // Only the business and money fields are EditTexts here; the other fields change through
        // mForm.setEditable.
        for (EditText et : new EditText[]{mEtBusiness, mEtCon}) {
            et.setFocusable(edit);
            et.setFocusableInTouchMode(edit);
            et.setCursorVisible(edit);
            // Clearing focus on read-only keeps the cursor out of a field that can no longer be
            // edited.
            if (!edit) et.clearFocus();
        }
        // Leaving edit mode does not reset the button text.
        if (edit) {
            mTvRight.setText(getString(R.string.inv_submit));
            mEtBusiness.requestFocus();
        }
        mForm.setEditable(edit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the form after the base class has seen it.
        mForm.onActivityResult(requestCode, resultCode, data);
    }

    private void editvoucher(String imgurl) {
        String points = mForm.points();
        // An empty form value keeps the stored points. With the form giving "" and mInfo holding
        // "50", the result carries "50".
        final String newPoints = points.isEmpty() ? nonNull(mInfo.getPoints()) : points;
        showProgress(R.string.inv_progress_submit);
        // titude, city and address are read straight from the form's fields.
        rxDestroy(FenberelAPI.editvoucher(FenberelApplication.user.getToken(), FenberelApplication.user.getId(), mId,
                mForm.business(), mForm.typeId(), mForm.money(), imgurl, mForm.titude, mForm.city, mForm.address))
                .subscribe(baseModel -> {
                    if (baseModel.isOK()) {
                        toast(getString(R.string.inv_toast_edit_done));
                        // The position comes from the launching intent, or -1 if it was not given,
                        // so the caller can find which row to update.
                        setResult(1201, new Intent().putExtra("position", getIntent().getIntExtra("position", -1))
                                .putExtra("points", newPoints));
                        finish();
                    } else if (TextUtils.equals(baseModel.getCode(), "10002")) {
                        // On code "10002" the user is sent to LoginActivity with type 99 and this
                        // screen exits.
                        startActivity(new Intent(this, LoginActivity.class).putExtra("type", 99));
                        exit();
                    } else {
                        toast(baseModel.getMsg());
                    }
                    // done runs after the success, login and failure branches alike; the error
                    // callback also calls it.
                    mForm.done();
                }, throwable -> {
                    toast(getString(R.string.error_text));
                    mForm.done();
                });
    }
}
