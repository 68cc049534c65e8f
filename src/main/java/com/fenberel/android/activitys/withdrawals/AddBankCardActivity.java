/*
 * Screen where the logged-in user binds a bank card for withdrawals. It shows the name and card
 * number of the application's current user. The user picks a bank from a list fetched once from
 * the server, or from a built-in list, and picks an area from the application's province data. It
 * then checks the form and submits it. On success the new card goes back to the caller with result
 * code 100; a "10002" reply opens the login screen instead.
 */
package com.fenberel.android.activitys.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BankCardModel;
import com.fenberel.android.models.BanksInfo;
import com.fenberel.android.models.BanksModel;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.CityInfo;
import com.fenberel.android.models.ProvinceInfo;
import com.fenberel.android.models.RegionInfo;
import com.fenberel.android.utils.EB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 绑定银行卡界面
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title_right)
    TextView mTvRight;
    @BindView(R.id.tv_card_name)
    TextView mTvName;
    @BindView(R.id.tv_card_id)
    TextView mTvId;
    @BindView(R.id.et_card_card)
    EditText mEtCard;
    @BindView(R.id.et_card_type)
    TextView mTvBank;
    @BindView(R.id.rt_card_branch)
    EditText mEtBranch;
    @BindView(R.id.tv_car_city)
    TextView mTvCity;

    /**
     * Stays null until the first bank request finishes, and onClick uses that null to decide
     * whether to fetch; picker index i maps to entry i.
     */
    private ArrayList<String> mLtBanks;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_bank_card;
    }

    /**
     * Order matters: initView creates pvOptions, getListener sets its listener and creates
     * pvBanks, and initData fills pvOptions, so reordering would call methods on a null picker.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getListener();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.with_text17));
        mTvRight.setVisibility(View.VISIBLE);
        // FenberelApplication.user must already hold the signed-in user when this screen opens.
        mTvName.setText(FenberelApplication.user.getRealname());
        mTvId.setText(FenberelApplication.user.getCardnum());
        pvOptions = new OptionsPickerView(this);
    }

    private void getListener() {
        mTvCity.setOnClickListener(this);
        mTvBank.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        pvBanks = new OptionsPickerView(this);
        // 地区联动监听
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            // For these three province ids the text is the province name alone, and the city and
            // district columns are ignored.
            if (mLtProvince.get(options1).getId().equals("810000") || mLtProvince.get(options1).getId().equals("820000") || mLtProvince.get(options1).getId().equals("710000")) {
                mTvCity.setText(mLtProvince.get(options1).getName());
            } else {
                // options1 indexes mLtProvince while the picker shows mProvinceItems; both hold the same
                // provinces in the same order, and mCityItems/mRegionItems are built at the same index.
                mTvCity.setText(mLtProvince.get(options1).getName()
                        + mCityItems.get(options1).get(option2).getName()
                        + mRegionItems.get(options1).get(option2).get(options3).getName());
            }
        });
        // 银行选择
        pvBanks.setOnoptionsSelectListener((options1, option2, options3) -> {
            // The bank picker has a single column, so only the first index is used.
            mTvBank.setText(mLtBanks.get(options1));
        });
    }

    private void initData() {
        initArea();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_card_type:
                // The first tap loads the list, and showBanks opens the picker once it arrives;
                // later taps reuse the list without another request.
                if (mLtBanks == null) {
                    getBanks();
                } else {
                    pvBanks.show();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.tv_car_city:
                pvOptions.show();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_title_right:
                // testingData already toasts the first failing field, so a failed check just does
                // nothing more here.
                if (testingData()) {
                    getAddcashcard();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取银行列表
     */
    private void getBanks() {
        showProgress();
        // A not-OK reply and a request error both fall back to the built-in list through
        // showBanks(null), so the picker still opens; only the error path also toasts.
        rxDestroy(FenberelAPI.getbanks("0")).subscribe(banksModel -> {
            if (banksModel.isOK()) {
                showBanks(banksModel.getData().getBanks());
            } else {
                showBanks(null);
            }
            dismissProgress();
        }, e -> {
            showBanks(null);
            toast(getString(R.string.error_text));
            dismissProgress();
        });
    }

    /**
     * 处理银行列表数据
     *
     * @param banks
     */
    private void showBanks(List<BanksInfo> banks) {
        // Clearing before refilling keeps a reload from appending duplicate names.
        if (mLtBanks == null) {
            mLtBanks = new ArrayList<>();
        } else {
            mLtBanks.clear();
        }
        // Null means the server gave no usable list, so seventeen fixed bank names are offered
        // instead.
        if (banks == null) {
            mLtBanks.add("中国银行");
            mLtBanks.add("中国农业银行");
            mLtBanks.add("招商银行");
            mLtBanks.add("中国建设银行");
            mLtBanks.add("中国工商银行");
            mLtBanks.add("中国邮政储蓄银行");
            mLtBanks.add("广东发展银行");
            mLtBanks.add("上海浦东发展银行");
            mLtBanks.add("兴业银行");
            mLtBanks.add("平安银行");
            mLtBanks.add("光大银行");
            mLtBanks.add("华夏银行");
            mLtBanks.add("上海银行");
            mLtBanks.add("北京银行");
            mLtBanks.add("交通银行");
            mLtBanks.add("民生银行");
            mLtBanks.add("中信银行");
        } else {
            // Names are copied in server order; an empty server list gives an empty picker.
            for (int i = 0; i < banks.size(); i++) {
                mLtBanks.add(banks.get(i).getName());
            }
        }
        pvBanks.setPicker(mLtBanks, null, null, true);
        pvBanks.setTitle("所属银行");
        pvBanks.setCyclic(false, false, false);
        // 设置默认选中的三级项目
        pvBanks.setSelectOptions(0, 0, 0);
        // Showing here lets the tap that triggered the first request still open the picker once
        // data arrives.
        pvBanks.show();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 绑定银行卡
     */
    private void getAddcashcard() {
        showProgress();
        // Sends the texts exactly as displayed, including the area string joined from province,
        // city and district names; "1" is passed unchanged.
        rxDestroy(FenberelAPI.addcashcard(FenberelApplication.user.getToken(), FenberelApplication.user.getId(),
                mTvBank.getText().toString(), mEtCard.getText().toString(), mEtBranch.getText().toString(),
                mTvCity.getText().toString(), "1")).subscribe(bankCardModel -> {
            try {
                if (bankCardModel.isOK()) {
                    Intent intent = new Intent();
                    intent.putExtra("bank", bankCardModel.getData());
                    // The caller reads the returned card from the "bank" extra when it gets result
                    // code 100.
                    setResult(100, intent);
                    EB.post(new BaseModel(2));
                    finish();
                } else if (TextUtils.equals(bankCardModel.getCode(), "10002")) {
                    // The login screen is opened with type 99 before this screen exits.
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", 99);
                    startActivity(intent);
                    exit();
                } else {
                    toast(bankCardModel.getMsg());
                }
            } catch (Exception e) {
                // An exception while handling the reply is printed and swallowed, so
                // dismissProgress below still runs.
                e.printStackTrace();
            }
            dismissProgress();
        }, e -> {
            // On a network error the form stays filled, so the user can submit again.
            toast(getString(R.string.error_text));
            dismissProgress();
        });
    }

    //-------------------------------------------------------地区选择代码集合---------------------------------------------------------------------------------------

    private OptionsPickerView pvOptions, pvBanks;

    /**
     * Points to the application's own province list rather than a copy.
     */
    private ArrayList<ProvinceInfo> mLtProvince;
    /**
     * Three parallel lists: index i in each belongs to province i, mCityItems[i][j] is city j of
     * that province, and mRegionItems[i][j] holds that city's districts.
     */
    private ArrayList<ProvinceInfo> mProvinceItems = new ArrayList<>();
    private ArrayList<ArrayList<CityInfo>> mCityItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<RegionInfo>>> mRegionItems = new ArrayList<>();

    /**
     * 初始这地区数据
     */
    private void initArea() {

        // FenberelApplication.mLtProvince must already be loaded; a null list throws on size().
        mLtProvince = FenberelApplication.mLtProvince;
        // 一级地区列表
        for (int i = 0; i < mLtProvince.size(); i++) {
            mProvinceItems.add(mLtProvince.get(i));
            Map<String, CityInfo> cMap = mLtProvince.get(i).getCitys();
            // 城市列表
            ArrayList<CityInfo> cities = new ArrayList<>();
            // 区县列表
            ArrayList<ArrayList<RegionInfo>> cityRegions = new ArrayList<>();

            // Cities and regions follow the maps' key order; the picker and the select listener
            // use the same lists, so indexes agree. The lists are only appended, so a second
            // initArea call would duplicate entries.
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
        // 把数据传入
        pvOptions.setPicker(mProvinceItems, mCityItems, mRegionItems, true);
        // 设置不能在循环滚动
        pvOptions.setCyclic(false, false, false);
        // 设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
    }

    /**
     * 验证数据
     *
     * @return 是否正确
     */
    private boolean testingData() {
        boolean valid = false;
        // Rules run in this order and only the first failure is shown: card at least 16
        // characters, bank and area non-empty, branch at least 2. A 15-digit card with an empty
        // branch shows only the card message.
        if (mEtCard.getText().length() < 16) {
            toast(getString(R.string.common_text57));
        } else if (mTvBank.getText().length() < 1) {
            toast(getString(R.string.common_text58));
        } else if (mTvCity.getText().length() < 1) {
            toast(getString(R.string.common_text73));
        } else if (mEtBranch.getText().length() < 2) {
            toast(getString(R.string.common_text74));
        } else {
            valid = true;
        }
        return valid;
    }
}
