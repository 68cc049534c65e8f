package com.fenberel.android.activitys.me;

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
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.activitys.MapActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.ConsumeTypeInfo;
import com.fenberel.android.models.SubsidyInfo;
import com.fenberel.android.upload.OssUpload;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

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
    @BindView(R.id.iv_inv_add1)        TextView       mIvAdd1;
    @BindView(R.id.iv_inv_add2)        TextView       mIvAdd2;
    @BindView(R.id.iv_inv_add3)        TextView       mIvAdd3;
    @BindView(R.id.rlay_inv_img1)      RelativeLayout mRlayImg1;
    @BindView(R.id.rlay_inv_img2)      RelativeLayout mRlayImg2;
    @BindView(R.id.rlay_inv_img3)      RelativeLayout mRlayImg3;
    @BindView(R.id.tv_inv_bank_state)  TextView       mEtState;     //审核状态
    @BindView(R.id.lay_inv_reason)     LinearLayout   mLayReas;
    @BindView(R.id.tv_inv_bank_reason) TextView       mTvReason;    //驳回原因

    private static final int REQUEST_PLACE = 1301;  //选择地点
    private static final int REQUEST_IMAGE = 1302;  //选择照片
    private static final int MAX_IMG = 3;

    private String mId;          //发票 id
    private int mPosition;       //在补贴记录列表中的位置，原样返回
    private SubsidyInfo mInfo;
    private boolean isEdit = false;
    private boolean mSubmitting = false;

    private String mAddress = "", mCity = "", mTitude = "";
    private ConsumeTypeInfo mType;
    private String mTypeId = "";
    /** 照片：服务器上已有的（value 为接口给的地址）或新选的本地文件（local） */
    private final List<ImgItem> mImgs = new ArrayList<>();
    private RelativeLayout[] mRlayImgs;
    private ImageView[] mIvImgs;
    private ImageView[] mIvxs;
    private TextView[] mTvAdds;
    private OptionsPickerView mPvType;
    private List<ConsumeTypeInfo> mTypes = new ArrayList<>();
    private OssUpload mUpload;

    private static class ImgItem {
        String value;
        boolean local;

        ImgItem(String value, boolean local) {
            this.value = value;
            this.local = local;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_subsidy_details;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getListener();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.inv_details_title));
        mRlayImgs = new RelativeLayout[]{mRlayImg1, mRlayImg2, mRlayImg3};
        mIvImgs = new ImageView[]{mIvImg1, mIvImg2, mIvImg3};
        mIvxs = new ImageView[]{mIvx1, mIvx2, mIvx3};
        mTvAdds = new TextView[]{mIvAdd1, mIvAdd2, mIvAdd3};
        mTvRight.setVisibility(View.GONE);
        setEditable(false);
    }

    private void getListener() {
        mTvRight.setOnClickListener(this);
        mTvPlace.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mIvAdd1.setOnClickListener(this);
        mIvAdd2.setOnClickListener(this);
        mIvAdd3.setOnClickListener(this);
        mIvx1.setOnClickListener(this);
        mIvx2.setOnClickListener(this);
        mIvx3.setOnClickListener(this);
        mEtCon.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                if (isEdit) mTvIntegral.setText(getPoints(mEtCon.getText().toString().trim(), mType));
            }
        });
    }

    private void initData() {
        mId = getIntent().getStringExtra("id");
        mPosition = getIntent().getIntExtra("position", -1);
        getVoucherdetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                if (!isEdit) {  //编辑
                    setEditable(true);
                } else if (!mSubmitting && testingData()) {  //提交
                    submit();
                }
                break;
            case R.id.tv_inv_place:
                if (isEdit) startActivityForResult(new Intent(this, MapActivity.class), REQUEST_PLACE);
                break;
            case R.id.tv_inv_type:
                if (isEdit) {
                    hideKeyboard();
                    showTypePicker();
                }
                break;
            case R.id.iv_inv_add1:
            case R.id.iv_inv_add2:
            case R.id.iv_inv_add3:
                if (isEdit) getAlbum();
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
        }
    }

    //---------------------------------详情---------------------------------

    private void getVoucherdetail() {
        showProgress();
        rxDestroy(FenberelAPI.voucherdetail(FenberelApplication.user.getToken(), mId))
                .subscribe(subsidyDetailModel -> {
                    try {
                        if (subsidyDetailModel.isOK()) {
                            if (subsidyDetailModel.getData() != null) showData(subsidyDetailModel.getData());
                        } else if (TextUtils.equals(subsidyDetailModel.getCode(), "10002")) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("type", 99);
                            startActivity(intent);
                            exit();
                        } else {
                            toast(subsidyDetailModel.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgress();
                }, throwable -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

    private void showData(SubsidyInfo info) {
        mInfo = info;
        mAddress = nonNull(info.getAddress());
        mCity = nonNull(info.getCity());
        mTitude = nonNull(info.getTitude());
        mTypeId = nonNull(info.getConsumetype());
        mType = findType(mTypeId);

        mTvPlace.setText(mAddress);
        mEtBusiness.setText(nonNull(info.getBusinessname()));
        mTvType.setText(mType != null ? mType.getName() : mTypeId);
        mEtCon.setText(nonNull(info.getMoney() + ""));
        mTvDate.setText(nonNull(info.getConsumdate()));
        mTvIntegral.setText(nonNull(info.getPoints()));
        mTvCard.setText(nonNull(info.getBankcard() + ""));

        mImgs.clear();
        for (String img : nonNull(info.getImgurl()).split(",")) {
            if (img.trim().length() > 0 && mImgs.size() < MAX_IMG) mImgs.add(new ImgItem(img.trim(), false));
        }
        showImages();

        // 状态文字与补贴记录列表一致；0/1/2/-2 以外为驳回，显示原因并可编辑
        mLayReas.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
        if (info.getStatus() == 0) {
            mEtState.setText(getString(R.string.common_text8));
            mEtState.setTextColor(getResources().getColor(R.color.text_black));
        } else if (info.getStatus() == 1) {
            mEtState.setText(getString(R.string.common_text9));
            mEtState.setTextColor(getResources().getColor(R.color.text_color10));
        } else if (info.getStatus() == 2) {
            mEtState.setText(getString(R.string.common_text17));
            mEtState.setTextColor(getResources().getColor(R.color.text_color10));
        } else if (info.getStatus() == -2) {
            mEtState.setText(getString(R.string.common_text104));
            mEtState.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            mEtState.setText(getString(R.string.common_text45));
            mEtState.setTextColor(getResources().getColor(R.color.text_color9));
            mLayReas.setVisibility(View.VISIBLE);
            mTvReason.setText(nonNull(info.getRemark()));
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(getString(R.string.inv_edit));
        }
    }

    /** 切换只读 / 编辑（日期和银行卡不能改，editvoucher 不带这两项） */
    private void setEditable(boolean edit) {
        isEdit = edit;
        setEditable(mEtBusiness, edit);
        setEditable(mEtCon, edit);
        mTvPlace.setClickable(edit);
        mTvType.setClickable(edit);
        if (edit) {
            mTvRight.setText(getString(R.string.inv_submit));
            mEtBusiness.requestFocus();
        }
        showImages();
    }

    private static void setEditable(EditText et, boolean edit) {
        et.setFocusable(edit);
        et.setFocusableInTouchMode(edit);
        et.setCursorVisible(edit);
        if (!edit) et.clearFocus();
    }

    private ConsumeTypeInfo findType(String id) {
        if (FenberelApplication.consumeData == null || FenberelApplication.consumeData.getConsumes() == null) {
            return null;
        }
        for (ConsumeTypeInfo info : FenberelApplication.consumeData.getConsumes()) {
            if (TextUtils.equals(info.getId(), id)) return info;
        }
        return null;
    }

    private void showTypePicker() {
        if (FenberelApplication.consumeData == null
                || FenberelApplication.consumeData.getConsumes() == null
                || FenberelApplication.consumeData.getConsumes().size() < 1) {
            toast(getString(R.string.inv_toast_no_type));
            return;
        }
        mTypes = FenberelApplication.consumeData.getConsumes();
        ArrayList<String> names = new ArrayList<>();
        for (ConsumeTypeInfo info : mTypes) {
            names.add(info.getName());
        }
        if (mPvType == null) {
            mPvType = new OptionsPickerView(this);
            mPvType.setOnoptionsSelectListener((options1, option2, options3) -> {
                if (options1 < 0 || options1 >= mTypes.size()) return;
                mType = mTypes.get(options1);
                mTypeId = mType.getId();
                mTvType.setText(mType.getName());
                mTvIntegral.setText(getPoints(mEtCon.getText().toString().trim(), mType));
            });
        }
        mPvType.setPicker(names, null, null, true);
        mPvType.setTitle(getString(R.string.inv_type));
        mPvType.setCyclic(false, false, false);
        mPvType.setSelectOptions(0, 0, 0);
        mPvType.show();
    }

    /** 金额 x 比例，保留两位小数；无效时为空 */
    private static String getPoints(String money, ConsumeTypeInfo type) {
        if (type == null || TextUtils.isEmpty(money)) return "";
        try {
            return new DecimalFormat("######0.00")
                    .format(Double.parseDouble(money) * Double.parseDouble(type.getRatio()));
        } catch (Exception e) {
            return "";
        }
    }

    //---------------------------------照片---------------------------------

    private void getAlbum() {
        if (mImgs.size() >= MAX_IMG) return;
        ImagePicker.getInstance().setCrop(false);// 不裁剪
        ImagePicker.getInstance().setMultiMode(false);// 单选
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_IMAGE);
    }

    private void removeImage(int index) {
        if (isEdit && index < mImgs.size()) {
            mImgs.remove(index);
            showImages();
        }
    }

    /** 照片依次显示；编辑时显示删除键，并在照片后面显示“添加” */
    private void showImages() {
        for (int i = 0; i < MAX_IMG; i++) {
            if (i < mImgs.size()) {
                mRlayImgs[i].setVisibility(View.VISIBLE);
                mIvxs[i].setVisibility(isEdit ? View.VISIBLE : View.GONE);
                mTvAdds[i].setVisibility(View.GONE);
                Glide.with(this).load(mImgs.get(i).value).into(mIvImgs[i]);
            } else {
                mRlayImgs[i].setVisibility(View.GONE);
                mIvImgs[i].setImageDrawable(null);
                mTvAdds[i].setVisibility(isEdit && i == mImgs.size() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == REQUEST_PLACE && resultCode == 1) {  //地点返回
            String name = data.getStringExtra("name");
            mAddress = nonNull(data.getStringExtra("address"));
            mCity = nonNull(data.getStringExtra("city"));
            mTitude = nonNull(data.getStringExtra("titude"));
            mTvPlace.setText(TextUtils.isEmpty(name) ? mAddress : name);
        } else if (requestCode == REQUEST_IMAGE && resultCode == 1004) {  //选图返回
            ArrayList<ImageItem> infos = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (infos == null) return;
            for (ImageItem item : infos) {
                if (mImgs.size() < MAX_IMG && item.path != null) mImgs.add(new ImgItem(item.path, true));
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
        if (TextUtils.isEmpty(mTypeId)) {
            toast(getString(R.string.inv_type_hint));
            return false;
        }
        String money = mEtCon.getText().toString().trim();
        boolean moneyOk = money.matches("\\d+(\\.\\d{1,2})?");
        if (moneyOk) {
            try {
                moneyOk = Double.parseDouble(money) > 0;
            } catch (NumberFormatException e) {
                moneyOk = false;
            }
        }
        if (!moneyOk) {
            toast(getString(R.string.inv_toast_con));
            return false;
        }
        if (mImgs.size() < 1) {
            toast(getString(R.string.inv_toast_img));
            return false;
        }
        return true;
    }

    /**
     * 2001：新照片已上传，obj 是逗号分隔的文件名；2099：上传失败（可能收到不止一次）。
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!mSubmitting) return;
            switch (msg.what) {
                case 2001:  //上传成功
                    String[] keys = ((String) msg.obj).split(",");
                    int k = 0;
                    for (ImgItem item : mImgs) {
                        if (item.local && k < keys.length) {
                            item.value = keys[k++];
                            item.local = false;
                        }
                    }
                    editvoucher();
                    break;
                case 2099:  //上传失败
                    mSubmitting = false;
                    dismissProgress();
                    toast(getString(R.string.inv_toast_upload_fail));
                    break;
            }
        }
    };

    /** 有新照片先上传，再提交修改 */
    private void submit() {
        mSubmitting = true;
        List<String> paths = new ArrayList<>();
        for (ImgItem item : mImgs) {
            if (item.local) paths.add(item.value);
        }
        if (paths.size() > 0) {
            if (mUpload == null) mUpload = new OssUpload(mHandler);
            showProgress(R.string.img_progress);
            mUpload.uploadImages("voucher", paths);
        } else {
            editvoucher();
        }
    }

    private void editvoucher() {
        StringBuilder imgurl = new StringBuilder();
        for (ImgItem item : mImgs) {
            if (imgurl.length() > 0) imgurl.append(",");
            imgurl.append(item.value);
        }
        String money = mEtCon.getText().toString().trim();
        String points = getPoints(money, mType);
        if (points.length() < 1 && mInfo != null) points = nonNull(mInfo.getPoints());
        final String newPoints = points;
        showProgress(R.string.inv_progress_submit);
        rxDestroy(FenberelAPI.editvoucher(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(),
                mId,
                mEtBusiness.getText().toString().trim(),
                mTypeId,
                money,
                imgurl.toString(),
                mTitude,
                mCity,
                mAddress))
                .subscribe(baseModel -> {
                    try {
                        if (baseModel.isOK()) {
                            toast(getString(R.string.inv_toast_edit_done));
                            Intent intent = new Intent();
                            intent.putExtra("position", mPosition);
                            intent.putExtra("points", newPoints);
                            setResult(1201, intent);
                            finish();
                        } else if (TextUtils.equals(baseModel.getCode(), "10002")) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("type", 99);
                            startActivity(intent);
                            exit();
                        } else {
                            toast(baseModel.getMsg());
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

    //---------------------------------工具---------------------------------

    private static String nonNull(String s) {
        return s == null || s.equals("null") ? "" : s;
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mTvType.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
