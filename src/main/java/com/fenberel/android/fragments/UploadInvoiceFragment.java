/*
 * Drives the invoice upload tab. InvoiceForm holds the place, business, type, amount and photo
 * state, while this fragment adds the date picker, the payout bank card and the monthly count, all
 * read from the shared FenberelApplication.user. A tap on submit hands mBankcard to the form,
 * which was given uploadvoucher as its follow-up step; the server reply then lowers the local
 * count and clears the form. Requests go through rxDestroy, so no result reaches a destroyed view.
 */
package com.fenberel.android.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.BankCardListData;
import com.fenberel.android.utils.EB;
import com.fenberel.android.views.InvoiceForm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 上传发票（第二个页签）：发票表单 + 消费日期、到账银行卡、本月剩余次数，提交到 uploadvoucher。
 */
public class UploadInvoiceFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_title_right)    ImageView    mIvRight;
    @BindView(R.id.tv_view_button)    TextView     mTvButton;    //提交
    @BindView(R.id.tv_inv_place)      TextView     mTvPlace;     //消费地点
    @BindView(R.id.et_inv_business)   EditText     mEtBusiness;  //商家名称
    @BindView(R.id.tv_inv_type)       TextView     mTvType;      //消费类型
    @BindView(R.id.tv_inv_con)        EditText     mEtCon;       //消费金额
    @BindView(R.id.tv_inv_date)       TextView     mTvDate;      //消费日期
    @BindView(R.id.tv_inv_integral)   TextView     mTvIntegral;  //可得积分
    @BindView(R.id.tv_inv_bank_card)  TextView     mTvCard;      //到账银行卡
    @BindView(R.id.tv_inv_num)        TextView     mTvNum;       //本月剩余上传次数
    @BindView(R.id.lay_inv_imgs)      LinearLayout mLayImgs;
    @BindView(R.id.iv_inv_img1)       ImageView    mIvImg1;
    @BindView(R.id.iv_inv_img2)       ImageView    mIvImg2;
    @BindView(R.id.iv_inv_img3)       ImageView    mIvImg3;
    @BindView(R.id.iv_inv_img_x1)     ImageView    mIvx1;
    @BindView(R.id.iv_inv_img_x2)     ImageView    mIvx2;
    @BindView(R.id.iv_inv_img_x3)     ImageView    mIvx3;
    @BindView(R.id.iv_inv_add1)       TextView     mTvAdd1;
    @BindView(R.id.iv_inv_add2)       TextView     mTvAdd2;
    @BindView(R.id.iv_inv_add3)       TextView     mTvAdd3;

    private InvoiceForm mForm;
    /**
     * Never null: showCard turns a missing number into an empty string, and an empty string is
     * what gets submitted when the user has no card.
     */
    private String mBankcard = "";  //到账银行卡号

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_upload_invoice;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // 页签页，没有返回键
        view.findViewById(R.id.iv_title_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.inv_title));
        // Built after binding because it takes the bound views; the photo, delete and add rows are
        // passed as arrays that match by index.
        mForm = new InvoiceForm((BaseActivity) getActivity(), this, mTvPlace, mEtBusiness, mTvType, mEtCon, mTvDate,
                mTvIntegral, new ImageView[]{mIvImg1, mIvImg2, mIvImg3}, new ImageView[]{mIvx1, mIvx2, mIvx3},
                new TextView[]{mTvAdd1, mTvAdd2, mTvAdd3}, this::uploadvoucher);
        mTvType.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mTvButton.setOnClickListener(this);
        showNum();
        // 未实名的用户没有银行卡，实名后由 EB 15 调用 updataBankcard()
        if (FenberelApplication.user.getIsrealname() != 0) updataBankcard();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the remaining count when the tab is shown again, since a hidden fragment keeps
        // its old text while the shared user value can change.
        if (!hidden) showNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_inv_type:  //消费类型
                // When the form cannot open the type picker, the types are fetched, and
                // getConsumeType tries the picker again.
                if (!mForm.pickType()) getConsumeType();
                break;
            case R.id.tv_inv_date:  //消费日期
                mForm.hideKeyboard();
                showDatePicker();
                break;
            case R.id.tv_view_button:  //提交
                // mBankcard is empty when no card is known yet.
                mForm.submit(mBankcard);
                break;
        }
    }

    /** 重新读取用户的银行卡并显示（实名认证后 MainActivity 收到 EB 15 时调用） */
    public void updataBankcard() {
        // 先显示本地已知的卡号，接口返回后再替换
        showCard(FenberelApplication.user.getBankcard(), null);
        rxDestroy(FenberelAPI.querybankcards(FenberelApplication.user.getToken(), FenberelApplication.user.getId(), "1"))
                .subscribe(bankCardListModel -> {
                    if (bankCardListModel.isOK()) {
                        BankCardListData data = bankCardListModel.getData();
                        // An empty or missing card in the reply leaves the locally known number on
                        // screen.
                        if (data != null && !TextUtils.isEmpty(data.getBankcard())) showCard(data.getBankcard(), data.getBankname());
                    } else if (TextUtils.equals(bankCardListModel.getCode(), "10002")) {
                        // Code 10002 goes to MainActivity as event 14 for a new login, instead of
                        // a toast.
                        EB.post(new BaseModel(14));
                    } else {
                        toast(bankCardListModel.getMsg());
                    }
                }, throwable -> toast(getString(R.string.error_text)));
    }

    private void showCard(String card, String bankname) {
        // Only the last four digits are shown, with the bank name when it is known: a 16-digit
        // number ending in 5678 shows 5678 inside inv_card_tail, and a value of four characters or
        // fewer is shown whole.
        mBankcard = card == null ? "" : card;
        mTvCard.setText(mBankcard.length() > 4 ? getString(R.string.inv_card_tail, bankname == null ? "" : bankname,
                mBankcard.substring(mBankcard.length() - 4)) : mBankcard);
    }

    private void showNum() {
        mTvNum.setText(getString(R.string.inv_num, FenberelApplication.user.getVoucherleft()));
    }

    /** 启动页没拿到消费类型时重新获取一次 */
    private void getConsumeType() {
        rxDestroy(FenberelAPI.getconsumetype(FenberelApplication.user.getId()))
                .subscribe(consumeTypeModel -> {
                    // Types count as loaded only when the list exists and has at least one entry;
                    // otherwise the user sees inv_toast_no_type.
                    if (consumeTypeModel.isOK() && consumeTypeModel.getData() != null
                            && consumeTypeModel.getData().getConsumes() != null
                            && consumeTypeModel.getData().getConsumes().size() > 0) {
                        // Stored on the application object, where it is shared beyond this
                        // fragment, before the picker is opened again.
                        FenberelApplication.consumeData = consumeTypeModel.getData();
                        mForm.pickType();
                    } else {
                        toast(getString(R.string.inv_toast_no_type));
                    }
                }, throwable -> toast(getString(R.string.error_text)));
    }

    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view, year, month, day) -> {
            // DatePicker months start at zero, as Calendar's do, so the values are set unchanged
            // and then formatted as zero-padded yyyy-MM-dd.
            c.set(year, month, day);
            mTvDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // 只能选今天及以前
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The form returns a place name, or nothing, from the result it handles.
        String name = mForm.onActivityResult(requestCode, resultCode, data);
        // 商家名称为空时用地点名称
        if (!TextUtils.isEmpty(name) && mForm.business().length() < 1) mEtBusiness.setText(name);
    }

    /** 照片已上传（imgurl 是逗号分隔的文件名），提交发票 */
    private void uploadvoucher(String imgurl) {
        ((BaseActivity) getActivity()).showProgress(R.string.inv_progress_submit);
        // The date is sent exactly as shown in mTvDate, and the card as mBankcard.
        rxDestroy(FenberelAPI.uploadvoucher(FenberelApplication.user.getToken(), FenberelApplication.user.getId(),
                mForm.address, mForm.city, mForm.titude, mForm.business(), mForm.typeId(), mForm.money(),
                mTvDate.getText().toString(), mBankcard, imgurl))
                .subscribe(subsidyDetailModel -> {
                    if (subsidyDetailModel.isOK()) {
                        toast(getString(R.string.inv_toast_done));
                        int left = FenberelApplication.user.getVoucherleft();
                        // The count is lowered locally, never below zero, so showNum reflects the
                        // upload without a reload.
                        if (left > 0) FenberelApplication.user.setVoucherleft(left - 1);
                        mForm.clear();  //银行卡保留
                        showNum();
                    } else if (TextUtils.equals(subsidyDetailModel.getCode(), "10002")) {
                        EB.post(new BaseModel(14));
                    } else {
                        toast(subsidyDetailModel.getMsg());
                    }
                    // done runs after every reply, success or not, and also after a network error.
                    mForm.done();
                }, throwable -> {
                    toast(getString(R.string.error_text));
                    mForm.done();
                });
    }
}
