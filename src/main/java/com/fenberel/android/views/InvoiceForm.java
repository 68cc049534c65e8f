/*
 * Drives an invoice form from views the caller passes in. Place and photo picking start activities
 * through the fragment or the activity, and the host must pass their results to onActivityResult.
 * Photos live in mImgs, at most three, mixing server values with local paths, and showImages
 * copies that list onto the three slots. submit runs check and uploads only the local photos
 * through OssUpload; the handler then passes the new names to onUploaded. The caller builds the
 * final list with imgurl and must call done.
 */
package com.fenberel.android.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.MapActivity;
import com.fenberel.android.models.ConsumeTypeData;
import com.fenberel.android.models.ConsumeTypeInfo;
import com.fenberel.android.models.SubsidyInfo;
import com.fenberel.android.upload.OssUpload;
import com.fenberel.android.utils.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

/**
 * 发票表单（view_invoice_form），上传发票和补贴详情共用：地点、消费类型、积分、1～3张照片（OssUpload 上传）、校验。
 */
public class InvoiceForm implements View.OnClickListener {

    /**
     * onActivityResult uses these request codes to tell the map result apart from the image picker
     * result.
     */
    private static final int REQUEST_PLACE = 1301, REQUEST_IMAGE = 1302;

    public String address = "", city = "", titude = "";  //地点（titude = "经度,纬度"）

    private final BaseActivity mActivity;
    private final Fragment mFragment;  //表单在 Fragment 里时由它接收页面结果，否则为 null
    private final TextView mTvPlace, mTvType, mTvDate, mTvIntegral;
    private final EditText mEtBusiness, mEtCon;
    private final ImageView[] mIvImgs, mIvxs;
    private final TextView[] mTvAdds;
    private final Action1<String> mOnUploaded;

    private String mTypeId = "";  //消费类型 id（详情里的类型可能不在本地列表中）
    private final List<Img> mImgs = new ArrayList<>();
    /**
     * mEditable gates clicks and the automatic points update. mSubmitting blocks a second submit
     * until done, and makes the handler ignore messages that arrive when no submit is running.
     */
    private boolean mEditable = true, mSubmitting;
    /**
     * Created on the first upload and reused by later submits, with mHandler receiving its
     * results.
     */
    private OssUpload mUpload;

    /** 照片：服务器上已有的（value 为地址或文件名）或新选的本地文件（local） */
    private static class Img {
        /**
         * Holds a server URL or name, or a local path; imgurl replaces a local path with its
         * uploaded name and clears local.
         */
        String value;
        boolean local;

        Img(String value, boolean local) {
            this.value = value;
            this.local = local;
        }
    }

    /** 2001：新照片已上传，obj 是逗号分隔的文件名；2099：上传失败（可能收到不止一次） */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after done, such as a repeated 2099, are dropped here, so done
            // and the toast run once per submit.
            if (!mSubmitting) return;
            if (msg.what == 2001) {
                // mSubmitting stays true here; the caller calls done after its own request
                // finishes.
                mOnUploaded.call((String) msg.obj);
            } else if (msg.what == 2099) {
                done();
                Toast.show(R.string.inv_toast_upload_fail);
            }
        }
    };

    /** onUploaded 收到新照片的文件名（没有新照片时为 null），接着提交，最后调用 done() */
    public InvoiceForm(BaseActivity activity, Fragment fragment, TextView place, EditText business,
                       TextView type, EditText con, TextView date, TextView integral,
                       ImageView[] imgs, ImageView[] xs, TextView[] adds, Action1<String> onUploaded) {
        mActivity = activity;
        mFragment = fragment;
        mTvPlace = place;
        mEtBusiness = business;
        mTvType = type;
        mEtCon = con;
        mTvDate = date;
        mTvIntegral = integral;
        mIvImgs = imgs;
        mIvxs = xs;
        mTvAdds = adds;
        mOnUploaded = onUploaded;
        place.setOnClickListener(this);
        // Exactly three slots are assumed, so imgs, xs and adds must each have at least three
        // entries.
        for (int i = 0; i < 3; i++) {
            xs[i].setOnClickListener(this);
            adds[i].setOnClickListener(this);
        }
        // 金额变化时重算积分
        con.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // While editable, each amount change recomputes points from the current type's
                // ratio; the field goes empty when the amount or type is invalid.
                if (mEditable) mTvIntegral.setText(points());
            }
        });
        showImages();
    }

    @Override
    public void onClick(View v) {
        // Read-only forms ignore taps on place, add and delete.
        if (!mEditable) return;
        switch (v.getId()) {
            case R.id.tv_inv_place:
                start(MapActivity.class, REQUEST_PLACE);
                break;
            case R.id.iv_inv_add1:
            case R.id.iv_inv_add2:
            case R.id.iv_inv_add3:
                // Single selection without cropping, so each add picks one photo.
                ImagePicker.getInstance().setCrop(false);
                ImagePicker.getInstance().setMultiMode(false);
                start(ImageGridActivity.class, REQUEST_IMAGE);
                break;
            // Among the registered views only the xs icons reach this branch. The index of the
            // icon in mIvxs is the photo slot, and the bound check ignores a delete tapped on an
            // empty slot.
            default:  //删除键
                int i = Arrays.asList(mIvxs).indexOf(v);
                if (i < mImgs.size()) {
                    mImgs.remove(i);
                    showImages();
                }
                break;
        }
    }

    private void start(Class<?> cls, int requestCode) {
        Intent intent = new Intent(mActivity, cls);
        // Starting through the fragment sends the result to the fragment's onActivityResult, which
        // must pass it on here.
        if (mFragment != null) mFragment.startActivityForResult(intent, requestCode);
        else mActivity.startActivityForResult(intent, requestCode);
    }

    /** 处理选地点、选照片的结果；选了地点时返回地点名称 */
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 is taken as a chosen place, with name, address, city and titude as
        // extras.
        if (requestCode == REQUEST_PLACE && resultCode == 1) {
            String name = data.getStringExtra("name");
            address = data.getStringExtra("address");
            city = data.getStringExtra("city");
            titude = data.getStringExtra("titude");
            // Shows the address when the place has no name; the returned name may be null or
            // empty.
            mTvPlace.setText(TextUtils.isEmpty(name) ? address : name);
            return name;
        }
        if (requestCode == REQUEST_IMAGE && resultCode == 1004) {
            for (ImageItem item : (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items")) {
                // Picks beyond the third photo are dropped.
                if (mImgs.size() < 3) mImgs.add(new Img(item.path, true));
            }
            showImages();
        }
        return null;
    }

    /** 编辑时照片显示删除键，后面紧跟一个“添加”；只读时地点、类型、照片都不响应 */
    public void setEditable(boolean editable) {
        mEditable = editable;
        showImages();
    }

    public boolean isEditable() {
        return mEditable;
    }

    private void showImages() {
        for (int i = 0; i < 3; i++) {
            // Slot i shows a photo when i < size, and the add button shows only at i == size: with
            // one photo it appears in slot 1, and with three photos it appears nowhere.
            boolean has = i < mImgs.size();
            ((View) mIvImgs[i].getParent()).setVisibility(has ? View.VISIBLE : View.GONE);  //rlay_inv_imgN
            mIvxs[i].setVisibility(mEditable ? View.VISIBLE : View.GONE);
            mTvAdds[i].setVisibility(mEditable && i == mImgs.size() ? View.VISIBLE : View.GONE);
            if (has) {
                // Glide loads both remote URLs and local file paths into the slot.
                Glide.with(mActivity).load(mImgs.get(i).value).into(mIvImgs[i]);
            } else {
                // Clearing the drawable stops a removed photo from staying in the hidden slot.
                mIvImgs[i].setImageDrawable(null);
            }
        }
    }

    /** 显示一张发票（只读） */
    public void fill(SubsidyInfo info) {
        address = nonNull(info.getAddress());
        city = nonNull(info.getCity());
        titude = nonNull(info.getTitude());
        mTypeId = nonNull(info.getConsumetype());
        mTvPlace.setText(address);
        mEtBusiness.setText(nonNull(info.getBusinessname()));
        // A type id missing from the local list is shown as the raw id.
        mTvType.setText(type() != null ? type().getName() : mTypeId);
        mEtCon.setText(nonNull(info.getMoney()));
        mTvDate.setText(nonNull(info.getConsumdate()));
        mTvIntegral.setText(nonNull(info.getPoints()));
        mImgs.clear();
        // Empty entries from stray commas are skipped and only the first three are kept. They are
        // all marked as server photos, so a later submit uploads none of them.
        for (String img : nonNull(info.getImgurl()).split(",")) {
            if (img.trim().length() > 0 && mImgs.size() < 3) mImgs.add(new Img(img.trim(), false));
        }
        showImages();
    }

    public void clear() {
        address = city = titude = mTypeId = "";
        mTvPlace.setText("");
        mEtBusiness.setText("");
        mTvType.setText("");
        mEtCon.setText("");
        mTvDate.setText("");
        mTvIntegral.setText("");
        mImgs.clear();
        showImages();
    }

    /** 本地的消费类型（启动页取得），没有时为空表 */
    private static List<ConsumeTypeInfo> types() {
        ConsumeTypeData data = FenberelApplication.consumeData;
        // Falls back to an empty list so callers can loop over it without checking for null.
        return data != null && data.getConsumes() != null ? data.getConsumes() : new ArrayList<>();
    }

    /** 当前消费类型，不在本地列表中时为 null */
    private ConsumeTypeInfo type() {
        for (ConsumeTypeInfo t : types()) {
            if (TextUtils.equals(t.getId(), mTypeId)) return t;
        }
        return null;
    }

    /** 选消费类型；本地还没有消费类型时返回 false */
    public boolean pickType() {
        hideKeyboard();
        List<ConsumeTypeInfo> types = types();
        if (types.isEmpty()) return false;
        ArrayList<String> names = new ArrayList<>();
        for (ConsumeTypeInfo info : types) {
            names.add(info.getName());
        }
        OptionsPickerView picker = new OptionsPickerView(mActivity);
        // names was built from types in the same order, so index options1 picks the type that
        // matches the chosen name.
        picker.setOnoptionsSelectListener((options1, option2, options3) -> {
            mTypeId = types.get(options1).getId();
            mTvType.setText(names.get(options1));
            mTvIntegral.setText(points());
        });
        picker.setPicker(names, null, null, true);
        picker.setTitle(mActivity.getString(R.string.inv_type));
        picker.setCyclic(false, false, false);
        // The wheel always starts at the first type, not the one currently selected.
        picker.setSelectOptions(0, 0, 0);
        picker.show();
        return true;
    }

    /**
     * Hides the soft keyboard for the window that holds the type view, so it doesn't cover the
     * picker.
     */
    public void hideKeyboard() {
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mTvType.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public String business() {
        return mEtBusiness.getText().toString().trim();
    }

    public String money() {
        return mEtCon.getText().toString().trim();
    }

    public String typeId() {
        return mTypeId;
    }

    /** 可得积分 = 金额 x 消费类型的比例，四舍五入保留两位小数（与入账一致）；无效时为空 */
    public String points() {
        try {
            // A null type() or an amount that won't parse throws, which gives "". Example: amount
            // 123.45 at ratio 0.5 gives 61.725, rounded half up to 61.73.
            return new BigDecimal(money()).multiply(new BigDecimal(type().getRatio())).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 校验后上传新照片，文件名交给 onUploaded；bankcard 为 null 时（修改发票）不校验日期和银行卡 */
    public void submit(String bankcard) {
        // A second tap during an upload, or a failed check, does nothing.
        if (mSubmitting || !check(bankcard)) return;
        mSubmitting = true;
        List<String> paths = new ArrayList<>();
        // Only photos picked on the device are uploaded; server photos keep their value.
        for (Img img : mImgs) if (img.local) paths.add(img.value);
        if (paths.isEmpty()) {
            // With no new photos, onUploaded gets null at once, and mSubmitting stays true until
            // the caller calls done.
            mOnUploaded.call(null);
            return;
        }
        if (mUpload == null) mUpload = new OssUpload(mHandler);
        // The progress dialog stays until done, which the handler calls on failure and the caller
        // calls otherwise.
        mActivity.showProgress(R.string.img_progress);
        mUpload.uploadImages("voucher", paths);
    }

    private boolean check(String bankcard) {
        int error = 0;
        String money = money();
        // Checks run in order and stop at the first failure, so only one toast appears.
        if (mTvPlace.length() < 1) {
            error = R.string.inv_place_hint;
        } else if (business().isEmpty()) {
            error = R.string.inv_business_hint;
        } else if (mTypeId.isEmpty()) {
            error = R.string.inv_type_hint;
        } else if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {  //大于 0，最多两位小数
            error = R.string.inv_toast_con;
        } else if (bankcard != null && mTvDate.length() < 1) {
            error = R.string.inv_date_hint;
        } else if (bankcard != null && bankcard.isEmpty()) {
            error = R.string.inv_toast_card;
        } else if (mImgs.isEmpty()) {
            error = R.string.inv_toast_img;
        }
        if (error != 0) Toast.show(error);
        return error == 0;
    }

    /** 新照片换成上传后的文件名（keys 可为 null），返回全部照片，逗号分隔 */
    public String imgurl(String keys) {
        // k holds the names in upload order, and n walks it in step with the local photos in
        // mImgs, so the names must come back in the order the paths were sent.
        String[] k = keys == null ? new String[0] : keys.split(",");
        int n = 0;
        List<String> all = new ArrayList<>();
        for (Img img : mImgs) {
            if (img.local) {
                // Once a photo is marked as uploaded, a retry after a later failure does not
                // upload it again.
                img.value = k[n++];
                img.local = false;
            }
            all.add(img.value);
        }
        return TextUtils.join(",", all);
    }

    /** 提交结束（成功或失败都要调用） */
    public void done() {
        mSubmitting = false;
        mActivity.dismissProgress();
    }

    public static String nonNull(String s) {
        // Maps null and the text "null" to empty and returns any other value as it is.
        return s == null || s.equals("null") ? "" : s;
    }
}
