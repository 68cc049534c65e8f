package com.fenberel.android.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.MapActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BankCardInfo;
import com.fenberel.android.models.BankCardListData;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.ConsumeTypeInfo;
import com.fenberel.android.models.ConsumeTypeModel;
import com.fenberel.android.upload.OssUpload;
import com.fenberel.android.utils.EB;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 上传发票（第二个页签）：地点、商家、消费类型、金额、日期、积分、到账银行卡、1～3张照片，提交到 uploadvoucher。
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
    @BindView(R.id.iv_inv_add1)       TextView     mIvAdd1;
    @BindView(R.id.iv_inv_add2)       TextView     mIvAdd2;
    @BindView(R.id.iv_inv_add3)       TextView     mIvAdd3;

    private static final int REQUEST_PLACE = 1301;  //选择地点
    private static final int REQUEST_IMAGE = 1302;  //选择照片
    private static final int MAX_IMG = 3;

    private RelativeLayout[] mRlayImgs;
    private ImageView[] mIvImgs;
    private TextView[] mTvAdds;

    private String mAddress = "", mCity = "", mTitude = "";  //地点（titude = "经度,纬度"）
    private ConsumeTypeInfo mType;                           //选中的消费类型
    private String mBankcard = "";                           //到账银行卡号
    private final List<String> mImgs = new ArrayList<>();    //已选照片的本地路径
    private OptionsPickerView mPvType;
    private List<ConsumeTypeInfo> mTypes = new ArrayList<>();
    private OssUpload mUpload;
    private boolean mSubmitting = false;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_upload_invoice;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        initView(view);
        getListener();
        initData();
    }

    private void initView(View v) {
        // 页签页，没有返回键
        v.findViewById(R.id.iv_title_back).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.inv_title));
        mRlayImgs = new RelativeLayout[]{v.findViewById(R.id.rlay_inv_img1),
                v.findViewById(R.id.rlay_inv_img2), v.findViewById(R.id.rlay_inv_img3)};
        mIvImgs = new ImageView[]{mIvImg1, mIvImg2, mIvImg3};
        mTvAdds = new TextView[]{mIvAdd1, mIvAdd2, mIvAdd3};
        showImages();
    }

    private void getListener() {
        mTvPlace.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mTvButton.setOnClickListener(this);
        mIvAdd1.setOnClickListener(this);
        mIvAdd2.setOnClickListener(this);
        mIvAdd3.setOnClickListener(this);
        mIvx1.setOnClickListener(this);
        mIvx2.setOnClickListener(this);
        mIvx3.setOnClickListener(this);
        // 金额变化时重算积分
        mEtCon.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { showIntegral(); }
        });
    }

    private void initData() {
        showNum();
        // 未实名的用户没有银行卡，实名后由 EB 15 调用 updataBankcard()
        if (FenberelApplication.user != null && FenberelApplication.user.getIsrealname() != 0) {
            updataBankcard();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mTvNum != null) showNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_inv_place:  //选择地点
                startActivityForResult(new Intent(getActivity(), MapActivity.class), REQUEST_PLACE);
                break;
            case R.id.tv_inv_type:  //消费类型
                hideKeyboard();
                showTypePicker();
                break;
            case R.id.tv_inv_date:  //消费日期
                hideKeyboard();
                showDatePicker();
                break;
            case R.id.iv_inv_add1:
            case R.id.iv_inv_add2:
            case R.id.iv_inv_add3:
                getAlbum();
                break;
            case R.id.iv_inv_img_x1:
                removeImage(0);
                break;
            case R.id.iv_inv_img_x2:
                removeImage(1);
                break;
            case R.id.iv_inv_img_x3:
                removeImage(2);
                break;
            case R.id.tv_view_button:  //提交
                if (!mSubmitting && testingData()) {
                    uploadImages();
                }
                break;
        }
    }

    //---------------------------------银行卡、剩余次数---------------------------------

    /**
     * 重新读取用户的银行卡并显示（实名认证后 MainActivity 收到 EB 15 时调用）。
     */
    public void updataBankcard() {
        if (FenberelApplication.user == null) return;
        // 先显示本地已知的卡号，接口返回后再替换
        showCard(FenberelApplication.user.getBankcard(), null);
        rxDestroy(FenberelAPI.querybankcards(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(), "1"))
                .subscribe(bankCardListModel -> {
                    try {
                        if (bankCardListModel.isOK()) {
                            BankCardListData data = bankCardListModel.getData();
                            if (data == null) return;
                            String card = data.getBankcard();
                            String name = data.getBankname();
                            // 没有单独给出卡号时，从卡列表里取银行卡（默认卡优先）
                            if (TextUtils.isEmpty(card) && data.getCards() != null) {
                                for (BankCardInfo info : data.getCards()) {
                                    if (info.getCardtype() != 1 && info.getCardtype() != 2) continue;
                                    if (TextUtils.isEmpty(info.getBankcard())) continue;
                                    if (TextUtils.isEmpty(card) || info.getIsdefault() == 1) {
                                        card = info.getBankcard();
                                        name = info.getBankname();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(card)) showCard(card, name);
                        } else if (TextUtils.equals(bankCardListModel.getCode(), "10002")) {
                            EB.post(new BaseModel(14));
                        } else {
                            toast(bankCardListModel.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> toast(getString(R.string.error_text)));
    }

    private void showCard(String card, String bankname) {
        mBankcard = card == null ? "" : card;
        if (mBankcard.length() > 4) {
            mTvCard.setText(getString(R.string.inv_card_tail, bankname == null ? "" : bankname,
                    mBankcard.substring(mBankcard.length() - 4)));
        } else {
            mTvCard.setText(mBankcard);
        }
    }

    /** 本月剩余上传次数（UserInfo.voucherleft） */
    private void showNum() {
        int num = FenberelApplication.user == null ? 0 : FenberelApplication.user.getVoucherleft();
        mTvNum.setText(getString(R.string.inv_num, num));
    }

    //---------------------------------消费类型、日期、积分---------------------------------

    private void showTypePicker() {
        if (FenberelApplication.consumeData == null
                || FenberelApplication.consumeData.getConsumes() == null
                || FenberelApplication.consumeData.getConsumes().size() < 1) {
            // 启动页没拿到时重新获取一次
            getConsumeType();
            return;
        }
        mTypes = FenberelApplication.consumeData.getConsumes();
        ArrayList<String> names = new ArrayList<>();
        for (ConsumeTypeInfo info : mTypes) {
            names.add(info.getName());
        }
        if (mPvType == null) {
            mPvType = new OptionsPickerView(getActivity());
            mPvType.setOnoptionsSelectListener((options1, option2, options3) -> {
                if (options1 < 0 || options1 >= mTypes.size()) return;
                mType = mTypes.get(options1);
                mTvType.setText(mType.getName());
                showIntegral();
            });
        }
        mPvType.setPicker(names, null, null, true);
        mPvType.setTitle(getString(R.string.inv_type));
        mPvType.setCyclic(false, false, false);
        mPvType.setSelectOptions(0, 0, 0);
        mPvType.show();
    }

    private void getConsumeType() {
        rxDestroy(FenberelAPI.getconsumetype(FenberelApplication.user.getId()))
                .subscribe((ConsumeTypeModel m) -> {
                    if (m.isOK() && m.getData() != null && m.getData().getConsumes() != null
                            && m.getData().getConsumes().size() > 0) {
                        FenberelApplication.consumeData = m.getData();
                        showTypePicker();
                    } else {
                        toast(getString(R.string.inv_toast_no_type));
                    }
                }, throwable -> toast(getString(R.string.error_text)));
    }

    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view, year, month, day) -> {
            Calendar pick = Calendar.getInstance();
            pick.set(year, month, day);
            mTvDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(pick.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // 只能选今天及以前
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /** 可得积分 = 金额 x 消费类型的比例 */
    private void showIntegral() {
        mTvIntegral.setText(getPoints(mEtCon.getText().toString().trim(), mType));
    }

    /**
     * 金额乘以比例，保留两位小数；金额或比例无效时为空。
     */
    static String getPoints(String money, ConsumeTypeInfo type) {
        if (type == null || TextUtils.isEmpty(money)) return "";
        try {
            double points = Double.parseDouble(money) * Double.parseDouble(type.getRatio());
            return new DecimalFormat("######0.00").format(points);
        } catch (Exception e) {
            return "";
        }
    }

    //---------------------------------照片---------------------------------

    private void getAlbum() {
        if (mImgs.size() >= MAX_IMG) return;
        ImagePicker.getInstance().setCrop(false);// 不裁剪
        ImagePicker.getInstance().setMultiMode(false);// 单选
        startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), REQUEST_IMAGE);
    }

    private void removeImage(int index) {
        if (index < mImgs.size()) {
            mImgs.remove(index);
            showImages();
        }
    }

    /** 已选的照片依次显示，后面紧跟一个“添加”，其余位置隐藏 */
    private void showImages() {
        for (int i = 0; i < MAX_IMG; i++) {
            if (i < mImgs.size()) {
                mRlayImgs[i].setVisibility(View.VISIBLE);
                mTvAdds[i].setVisibility(View.GONE);
                Glide.with(this).load(mImgs.get(i)).into(mIvImgs[i]);
            } else {
                mRlayImgs[i].setVisibility(View.GONE);
                mIvImgs[i].setImageDrawable(null);
                mTvAdds[i].setVisibility(i == mImgs.size() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == REQUEST_PLACE && resultCode == 1) {  //地点返回
            String name = data.getStringExtra("name");
            mAddress = data.getStringExtra("address");
            mCity = data.getStringExtra("city");
            mTitude = data.getStringExtra("titude");
            if (mAddress == null) mAddress = "";
            if (mCity == null) mCity = "";
            if (mTitude == null) mTitude = "";
            mTvPlace.setText(TextUtils.isEmpty(name) ? mAddress : name);
            // 商家名称为空时用地点名称
            if (mEtBusiness.getText().toString().trim().length() < 1 && !TextUtils.isEmpty(name)) {
                mEtBusiness.setText(name);
            }
        } else if (requestCode == REQUEST_IMAGE && resultCode == 1004) {  //选图返回
            ArrayList<ImageItem> infos = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (infos == null) return;
            for (ImageItem item : infos) {
                if (mImgs.size() < MAX_IMG && item.path != null) mImgs.add(item.path);
            }
            showImages();
        }
    }

    //---------------------------------提交---------------------------------

    private boolean testingData() {
        if (mTvPlace.getText().toString().length() < 1) {
            toast(getString(R.string.inv_place_hint));
            return false;
        }
        if (mEtBusiness.getText().toString().trim().length() < 1) {
            toast(getString(R.string.inv_business_hint));
            return false;
        }
        if (mType == null) {
            toast(getString(R.string.inv_type_hint));
            return false;
        }
        if (!isMoney(mEtCon.getText().toString().trim())) {
            toast(getString(R.string.inv_toast_con));
            return false;
        }
        if (mTvDate.getText().toString().length() < 1) {
            toast(getString(R.string.inv_date_hint));
            return false;
        }
        if (TextUtils.isEmpty(mBankcard)) {
            toast(getString(R.string.inv_toast_card));
            return false;
        }
        if (mImgs.size() < 1) {
            toast(getString(R.string.inv_toast_img));
            return false;
        }
        return true;
    }

    /** 大于 0 的金额，最多两位小数 */
    static boolean isMoney(String money) {
        if (!money.matches("\\d+(\\.\\d{1,2})?")) return false;
        try {
            return Double.parseDouble(money) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 2001：照片已上传，obj 是逗号分隔的文件名，接着提交发票；2099：上传失败（可能收到不止一次）。
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!mSubmitting) return;
            switch (msg.what) {
                case 2001:  //上传成功
                    uploadvoucher((String) msg.obj);
                    break;
                case 2099:  //上传失败
                    mSubmitting = false;
                    dismissProgress();
                    toast(getString(R.string.inv_toast_upload_fail));
                    break;
            }
        }
    };

    private void uploadImages() {
        if (mUpload == null) {
            mUpload = new OssUpload(mHandler);
        }
        mSubmitting = true;
        showProgress(R.string.img_progress);
        mUpload.uploadImages("voucher", new ArrayList<>(mImgs));
    }

    private void uploadvoucher(String imgurl) {
        showProgress(R.string.inv_progress_submit);
        rxDestroy(FenberelAPI.uploadvoucher(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(),
                mAddress,
                mCity,
                mTitude,
                mEtBusiness.getText().toString().trim(),
                mType.getId(),
                mEtCon.getText().toString().trim(),
                mTvDate.getText().toString(),
                mBankcard,
                imgurl))
                .subscribe(subsidyDetailModel -> {
                    try {
                        if (subsidyDetailModel.isOK()) {
                            toast(getString(R.string.inv_toast_done));
                            int left = FenberelApplication.user.getVoucherleft();
                            if (left > 0) FenberelApplication.user.setVoucherleft(left - 1);
                            clearForm();
                        } else if (TextUtils.equals(subsidyDetailModel.getCode(), "10002")) {
                            EB.post(new BaseModel(14));
                        } else {
                            toast(subsidyDetailModel.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mSubmitting = false;
                    dismissProgress();
                }, throwable -> {
                    toast(getString(R.string.error_text));
                    mSubmitting = false;
                    dismissProgress();
                });
    }

    /** 清空表单（银行卡保留） */
    private void clearForm() {
        mAddress = "";
        mCity = "";
        mTitude = "";
        mType = null;
        mTvPlace.setText("");
        mEtBusiness.setText("");
        mTvType.setText("");
        mEtCon.setText("");
        mTvDate.setText("");
        mTvIntegral.setText("");
        mImgs.clear();
        showImages();
        showNum();
    }

    //---------------------------------工具---------------------------------

    private void showProgress(int strRes) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) ((BaseActivity) activity).showProgress(strRes);
    }

    private void dismissProgress() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) ((BaseActivity) activity).dismissProgress();
    }

    private void hideKeyboard() {
        if (getActivity() == null) return;
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mTvType.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
