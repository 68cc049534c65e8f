/*
 * Collects a user's real-name verification details (name, ID number, a bank card chosen in
 * BankCardActivity, an SMS code and a three-level address) and submits them through
 * FenberelAPI.realname. init wires the views, builds the address picker and fills it from the
 * application-wide province list. The card screen reports back through onActivityResult, which
 * sets mBank and type. The picker callback sets address, and testingData gates the submit. On
 * success the shared user object is updated, an EB event is posted and the screen closes.
 */
package com.fenberel.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BankCardInfo;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.CityInfo;
import com.fenberel.android.models.ProvinceInfo;
import com.fenberel.android.models.RegionInfo;
import com.fenberel.android.utils.CheckUtil;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.TimeCount;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用户实名认证
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title_right)
    TextView mTvRight;
    @BindView(R.id.lay_aut_credit)
    LinearLayout mLlCredit;
    @BindView(R.id.lay_aut_card)
    LinearLayout mLlCard;
    @BindView(R.id.iv_aut_c1)
    ImageView mIvC1;
    @BindView(R.id.iv_aut_c2)
    ImageView mIvC2;
    @BindView(R.id.ev_aut_name)
    EditText mEtName;
    @BindView(R.id.ev_aut_id)
    EditText mEtID;
    @BindView(R.id.ev_aut_phone)
    TextView mTvPhone;
    @BindView(R.id.ev_aut_code)
    EditText mEtCode;
    @BindView(R.id.tv_aut_code)
    TextView mTvCode;
    @BindView(R.id.tv_aut_city)
    TextView mTvCity;
    /**
     * Stays null until a card result arrives; getRealname reads its fields, and the type check in
     * testingData is what guarantees it is set, because onActivityResult assigns mBank and type
     * together.
     */
    private BankCardInfo mBank;//储存银行卡信息
    private TimeCount mTime;//验证码计时器
    private OptionsPickerView pvOptions;//地址选择器
    /**
     * Set to 1 or 2 only in onActivityResult and sent to realname as a string, so 0 means no card
     * has been chosen yet.
     */
    private int type = 0;//选择按钮标识(0没选)
    /**
     * Province index i in this list matches index i of mCityItems and mRegionItems.
     */
    private ArrayList<ProvinceInfo> mProvinceItems = new ArrayList<>();//省级
    /**
     * mCityItems.get(i) holds the cities of province i, in the same order as their regions in
     * mRegionItems.get(i).
     */
    private ArrayList<ArrayList<CityInfo>> mCityItems = new ArrayList<>();//市级
    /**
     * mRegionItems.get(i).get(j) holds the regions of city j of province i.
     */
    private ArrayList<ArrayList<ArrayList<RegionInfo>>> mRegionItems = new ArrayList<>();//区级
    /**
     * The same list instance as FenberelApplication.mLtProvince, used to turn picked indices back
     * into provinces.
     */
    private ArrayList<ProvinceInfo> mLtProvince;
    /**
     * Empty until the user picks an address; sent as the last argument of realname.
     */
    private String address = "";//地址名称(逗号分隔)

    @Override
    protected int getLayoutID() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters: getListener creates pvOptions, and initData then fills it through
        // initArea, so calling initData first would hit a null picker.
        initView();
        getListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep updating this screen's button after it is gone.
        mTime.cancel();
        super.onDestroy();
    }

    private void initView() {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("确认提交");
    }

    private void initData() {
        mTvPhone.setText(FenberelApplication.user.getPhone());
        // The timer gets 60000 and 1000 plus the code button; it is started in getCode and
        // cancelled in onDestroy, so it must exist before any click or destroy, which init
        // guarantees.
        mTime = new TimeCount(60000, 1000, mTvCode, getLocalClassName());
        initArea();
    }

    private void getListener() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.me_text47));
        mLlCredit.setOnClickListener(this);
        mLlCard.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        pvOptions = new OptionsPickerView(this);
        // The three indices index into the parallel lists built in initArea, so mCityItems and mRegionItems
        // must keep the same order as mLtProvince.
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            // address is rebuilt on each pick. For example, picking A, B, C shows "ABC" and stores
            // "A,B,C".
            address = "";
            // For these three province ids only the province name is shown and stored; option2 and
            // options3 are ignored.
            if (mLtProvince.get(options1).getId().equals("810000")
                    || mLtProvince.get(options1).getId().equals("820000")
                    || mLtProvince.get(options1).getId().equals("710000")) {
                address = mLtProvince.get(options1).getName();
                mTvCity.setText(mLtProvince.get(options1).getName());
            } else {
                mTvCity.setText(mLtProvince.get(options1).getName()
                        + mCityItems.get(options1).get(option2).getName()
                        + mRegionItems.get(options1).get(option2).get(options3).getName());
                address = mLtProvince.get(options1).getName() + ","
                        + mCityItems.get(options1).get(option2).getName() + ","
                        + mRegionItems.get(options1).get(option2).get(options3).getName();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_aut_credit:
                // Both card rows open the same screen with request code 100, differing only in the
                // type extra (1 here, 2 below); the current mBank is passed along so an earlier
                // choice can be shown again.
                Intent creditIntent = new Intent(this, BankCardActivity.class);
                creditIntent.putExtra("type", 1);
                creditIntent.putExtra("bank", mBank);
                startActivityForResult(creditIntent, 100);
                break;
            case R.id.lay_aut_card:
                Intent debitIntent = new Intent(this, BankCardActivity.class);
                debitIntent.putExtra("type", 2);
                debitIntent.putExtra("bank", mBank);
                startActivityForResult(debitIntent, 100);
                break;
            case R.id.tv_aut_code:  //获取验证码
                // The phone number comes from the logged-in user rather than typed input; it is
                // checked before getCode so the countdown does not start for an invalid number.
                if (!CheckUtil.checktel(mTvPhone.getText().toString())) {
                    toast(getString(R.string.login_text4));
                    return;
                }
                getCode();
                break;
            case R.id.tv_aut_city://打开地址选择器
                pvOptions.show();
                //禁止键盘弹起
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_title_right://确认提交
                // Nothing is sent unless every check passes.
                if (testingData()) {
                    getRealname();
                }
                break;
        }
    }

    //验证数据是否有误
    private boolean testingData() {
        // Checks run in order and stop at the first failure, so only one toast appears. For
        // example, a 10-character ID passes the empty check and then fails the 18-character check
        // with with_text29. Only lengths are tested here, not formats.
        if (mEtName.getText().toString().length() < 2) {
            toast(getString(R.string.with_text28));
            return false;
        }
        if (mEtID.getText().toString().length() < 1) {
            toast(getString(R.string.with_text31));
            return false;
        }
        if (mEtID.getText().toString().length() < 18) {
            toast(getString(R.string.with_text29));
            return false;
        }
        if (type == 0) {
            toast(getString(R.string.with_text30));
            return false;
        }
        if (mTvPhone.getText().toString().length() < 11) {
            toast(getString(R.string.login_text4));
            return false;
        }
        if (mEtCode.getText().toString().length() < 3) {
            toast(getString(R.string.reset_text13));
            return false;
        }
        if (mTvCity.getText().toString().length() < 2) {
            toast(getString(R.string.reset_text16));
            return false;
        }
        return true;
    }

    //验证数据是否完整
    private boolean dataIsComplete() {
        // Covers the same fields as testingData but only requires each one to be non-empty and a
        // card to be chosen.
        if (mEtName.getText().toString().length() < 1) {
            return false;
        }
        if (mEtID.getText().toString().length() < 1) {
            return false;
        }
        if (mEtID.getText().toString().length() < 1) {
            return false;
        }
        if (type == 0) {
            return false;
        }
        if (mTvPhone.getText().toString().length() < 1) {
            return false;
        }
        if (mEtCode.getText().toString().length() < 1) {
            return false;
        }
        if (mTvCity.getText().toString().length() < 1) {
            return false;
        }
        return true;
    }

    /**
     * 获取短信验证码
     */
    private void getCode() {
        // The countdown starts before the request is sent, so it runs even if sending fails. A
        // non-OK reply shows the server message, and a network error shows error_text.
        mEtCode.requestFocus();
        mTime.start();
        rxDestroy(FenberelAPI.sendmsg(mTvPhone.getText().toString(), "0"))
                .subscribe(loginModel -> {
                    try {
                        if (!loginModel.isOK())
                            toast(loginModel.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> toast(getString(R.string.error_text)));
    }

    /**
     * 用户实名认证
     */
    private void getRealname() {
        // dismissProgress runs after every branch of the reply and in the error handler, so the
        // spinner never stays up.
        showProgress();
        Log.e(">>>", "type>" + type + "|address>" + address);
        // Arguments combine the session (token, id), the chosen card type, the form fields, the
        // card details from mBank and the picked address.
        rxDestroy(FenberelAPI.realname(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(),
                "" + type,
                mEtName.getText().toString(),
                mEtID.getText().toString(),
                mBank.getBankcard(),
                mTvPhone.getText().toString(),
                mEtCode.getText().toString(),
                mBank.getCardname(),
                mBank.getCity(),
                mBank.getBranch(),
                address))
                .subscribe(baseModel -> {
                    if (baseModel.isOK()) {
                        // Marks the shared user as verified and records the card number so other
                        // screens reading FenberelApplication.user see the change; BaseModel(15)
                        // is broadcast through EB for any listeners.
                        FenberelApplication.user.setIsrealname(1);
                        FenberelApplication.user.setBankcard(mBank.getBankcard());
                        EB.post(new BaseModel(15));
                        finish();
                    } else if (TextUtils.equals(baseModel.getCode(), "10002")) {
                        // Reply code 10002 sends the user to LoginActivity with type 99 and then
                        // calls exit().
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("type", 99);
                        startActivity(intent);
                        exit();
                    } else {
                        toast(baseModel.getMsg());
                    }
                    dismissProgress();
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

    //加载地址数据
    private void initArea() {
        // The picker data comes from the application-wide province list. Entries are added in each
        // map's key iteration order, and cities and cityRegions grow in the same loop, so their indices
        // stay aligned.
        mLtProvince = FenberelApplication.mLtProvince;
        //循环数据赋值
        for (int i = 0; i < mLtProvince.size(); i++) {
            mProvinceItems.add(mLtProvince.get(i));
            Map<String, CityInfo> cMap = mLtProvince.get(i).getCitys();
            ArrayList<CityInfo> cities = new ArrayList<>();
            ArrayList<ArrayList<RegionInfo>> cityRegions = new ArrayList<>();
            for (String cityKey : cMap.keySet()) {
                CityInfo cInfo = cMap.get(cityKey);
                cities.add(cInfo);
                Map<String, RegionInfo> rMap = cInfo.getRegions();
                ArrayList<RegionInfo> regions = new ArrayList<>();
                for (String regionKey : rMap.keySet()) {
                    regions.add(rMap.get(regionKey));
                }
                cityRegions.add(regions);
            }
            mCityItems.add(cities);
            mRegionItems.add(cityRegions);
        }
        // The three parallel lists go to the picker together. Cycling is turned off on all three
        // wheels, and each wheel starts at its first entry.
        pvOptions.setPicker(mProvinceItems, mCityItems, mRegionItems, true);
        // initArea runs only once, from init, because the lists are only ever appended to.
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(0, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. Result 100 marks the first row (type 1) and 101
        // marks the second (type 2) by swapping ic_determine and ic_determine_c between the two
        // icons. Any other result leaves mBank and type unchanged.
        switch (resultCode) {
            case 100:
                mBank = (BankCardInfo) data.getSerializableExtra("bank");
                mIvC1.setImageResource(R.mipmap.ic_determine);
                mIvC2.setImageResource(R.mipmap.ic_determine_c);
                type = 1;
                break;
            case 101:
                mBank = (BankCardInfo) data.getSerializableExtra("bank");
                mIvC1.setImageResource(R.mipmap.ic_determine_c);
                mIvC2.setImageResource(R.mipmap.ic_determine);
                type = 2;
                break;
        }
    }
}
