/*
 * Shows the user's shop details when one is open, or a form to open one. The choice is made in
 * showData from the shared FenberelApplication.user object. Tapping open validates five fields in
 * order and calls FenberelAPI.openmall. On success the handler writes the submitted values into
 * that same user object and runs showData again, so the screen switches to the details view
 * without a reload.
 */
package com.fenberel.android.activitys.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.UserInfo;
import com.fenberel.android.utils.CheckUtil;

/**
 * 我的店铺：已开通（mallstatus 不为 0）时显示店铺信息，否则填写信息开通（openmall）
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lay_shop_info)
    LinearLayout mLayInfo;
    @BindView(R.id.tv_shop_name)
    TextView mTvName;
    @BindView(R.id.tv_shop_city)
    TextView mTvCity;
    @BindView(R.id.tv_shop_address)
    TextView mTvAddress;
    @BindView(R.id.lay_shop_open)
    LinearLayout mLayOpen;
    @BindView(R.id.et_shop_user)
    EditText mEtUser;
    @BindView(R.id.et_shop_phone)
    EditText mEtPhone;
    @BindView(R.id.et_shop_business)
    EditText mEtBusiness;
    @BindView(R.id.et_shop_location)
    EditText mEtLocation;
    @BindView(R.id.et_shop_address)
    EditText mEtAddress;
    @BindView(R.id.tv_shop_open)
    TextView mTvOpen;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_shop;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.acc_shop_title);
        mTvOpen.setOnClickListener(this);
        showData();
    }

    private void showData() {
        UserInfo user = FenberelApplication.user;
        // Any non-zero mallstatus counts as open, for example 1 or -1.
        boolean open = user.getMallstatus() != 0;
        mLayInfo.setVisibility(open ? View.VISIBLE : View.GONE);
        mLayOpen.setVisibility(open ? View.GONE : View.VISIBLE);
        if (open) {
            mTvName.setText(user.getMallname());
            mTvCity.setText(user.getMallcity());
            mTvAddress.setText(user.getMalladdress());
        } else {
            // The form is prefilled with the user's real name and phone; the business, location
            // and address fields start empty.
            mEtUser.setText(user.getRealname());
            mEtPhone.setText(user.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop_open:
                // The request is sent only when every field passes validation.
                if (testingData()) getOpenmall();
                break;
        }
    }

    /**
     * Checks run in order, and only the first failure is shown. An empty name with a bad phone
     * number shows only the name toast.
     */
    private boolean testingData() {
        if (text(mEtUser).isEmpty()) {
            toast(getString(R.string.common_text47));
        } else if (!CheckUtil.checktel(mEtPhone.getText().toString().replace(" ", ""))) {
            toast(getString(R.string.login_text4));
        } else if (text(mEtBusiness).isEmpty()) {
            toast(getString(R.string.common_text48));
        } else if (text(mEtLocation).isEmpty()) {
            toast(getString(R.string.acc_shop_text1));
        } else if (text(mEtAddress).isEmpty()) {
            toast(getString(R.string.common_text50));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Trims the text, so a field that holds only spaces counts as empty.
     */
    private static String text(EditText et) {
        return et.getText().toString().trim();
    }

    private void getOpenmall() {
        UserInfo user = FenberelApplication.user;
        // These values are captured before the request, so the success handler stores exactly what
        // was sent, even if the fields change while the request runs.
        String business = text(mEtBusiness), location = text(mEtLocation), address = text(mEtAddress);
        showProgress();
        rxDestroy(FenberelAPI.openmall(user.getToken(), user.getId(), text(mEtUser),
                mEtPhone.getText().toString().replace(" ", ""), business, location, address))
                .subscribe(subsidyModel -> {
                    dismissProgress();
                    if (subsidyModel.isOK()) {
                        // 开通成功后更新本地用户的店铺信息
                        user.setMallstatus(1);
                        user.setMallname(business);
                        user.setMallcity(location);
                        user.setMalladdress(address);
                        toast(getString(R.string.acc_shop_text2));
                        showData();
                    } else if (TextUtils.equals(subsidyModel.getCode(), "10002")) {
                        startActivity(new Intent(this, LoginActivity.class).putExtra("type", 99));
                        exit();
                    } else {
                        // Any other failure shows the server's message, and the form stays as
                        // filled in.
                        toast(subsidyModel.getMsg());
                    }
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }
}
