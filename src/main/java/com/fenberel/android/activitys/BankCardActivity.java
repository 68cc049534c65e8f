package com.fenberel.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BankCardInfo;
import com.fenberel.android.models.BanksInfo;
import com.fenberel.android.models.CityInfo;
import com.fenberel.android.models.ProvinceInfo;
import com.fenberel.android.models.RegionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 实名认证时填写银行卡：type 1 信用卡（返回 100），type 2 储蓄卡（返回 101），结果放在 "bank"
 */
public class BankCardActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_right)
    TextView mTvRight;
    @BindView(R.id.et_bank_card)
    EditText mEtCard;
    @BindView(R.id.tv_bank_name)
    TextView mTvBank;
    @BindView(R.id.tv_bank_city)
    TextView mTvCity;
    @BindView(R.id.et_bank_branch)
    EditText mEtBranch;

    private int type;
    private ArrayList<String> mLtBanks;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getListener();
        initData();
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 1);
        mTvTitle.setText(getString(type == 1 ? R.string.acc_bank_title1 : R.string.acc_bank_title2));
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(getString(R.string.acc_bank_ok));
        pvOptions = new OptionsPickerView(this);
        pvBanks = new OptionsPickerView(this);
    }

    private void getListener() {
        mTvRight.setOnClickListener(this);
        mTvBank.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        // 地区联动监听
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            if (mLtProvince.get(options1).getId().equals("810000") || mLtProvince.get(options1).getId().equals("820000") || mLtProvince.get(options1).getId().equals("710000")) {
                mTvCity.setText(mLtProvince.get(options1).getName());
            } else {
                mTvCity.setText(mLtProvince.get(options1).getName()
                        + Items2.get(options1).get(option2).getName()
                        + Items3.get(options1).get(option2).get(options3).getName());
            }
        });
        // 银行选择
        pvBanks.setOnoptionsSelectListener((options1, option2, options3) -> mTvBank.setText(mLtBanks.get(options1)));
    }

    private void initData() {
        // 同一类卡再次进入时带出上次填写的内容
        BankCardInfo bank = (BankCardInfo) getIntent().getSerializableExtra("bank");
        if (bank != null && bank.getCardtype() == type) {
            mEtCard.setText(bank.getBankcard());
            mTvBank.setText(bank.getCardname());
            mTvCity.setText(bank.getCity());
            mEtBranch.setText(bank.getBranch());
        }
        getArrea();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank_name:
                if (mLtBanks == null) {
                    getBanks();
                } else {
                    pvBanks.show();
                    hideKeyboard();
                }
                break;
            case R.id.tv_bank_city:
                pvOptions.show();
                hideKeyboard();
                break;
            case R.id.tv_title_right:
                if (testingDate()) {
                    BankCardInfo bank = new BankCardInfo();
                    bank.setBankcard(mEtCard.getText().toString());
                    bank.setCardname(mTvBank.getText().toString());
                    bank.setCity(mTvCity.getText().toString());
                    bank.setBranch(mEtBranch.getText().toString());
                    bank.setCardtype(type);
                    Intent intent = new Intent();
                    intent.putExtra("bank", bank);
                    setResult(type == 1 ? 100 : 101, intent);
                    finish();
                }
                break;
        }
    }

    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取银行列表，失败时用内置列表
     */
    private void getBanks() {
        showProgress();
        rxDestroy(FenberelAPI.getbanks("0")).subscribe(banksModel -> {
            if (banksModel.isOK() && banksModel.getData() != null) {
                getBanksData(banksModel.getData().getBanks());
            } else {
                getBanksData(null);
            }
            dismissProgress();
        }, e -> {
            getBanksData(null);
            toast(getString(R.string.error_text));
            dismissProgress();
        });
    }

    private void getBanksData(List<BanksInfo> banks) {
        mLtBanks = new ArrayList<>();
        if (banks == null || banks.size() == 0) {
            mLtBanks.add("中国银行");
            mLtBanks.add("中国农业银行");
            mLtBanks.add("中国工商银行");
            mLtBanks.add("中国建设银行");
            mLtBanks.add("交通银行");
            mLtBanks.add("招商银行");
            mLtBanks.add("中国邮政储蓄银行");
        } else {
            for (int i = 0; i < banks.size(); i++) {
                mLtBanks.add(banks.get(i).getName());
            }
        }
        pvBanks.setPicker(mLtBanks, null, null, true);
        pvBanks.setTitle(getString(R.string.acc_bank_bank));
        pvBanks.setCyclic(false, false, false);
        pvBanks.setSelectOptions(0, 0, 0);
        pvBanks.show();
        hideKeyboard();
    }

    //-------------------------------------------------------地区选择---------------------------------------------------------------------------------------

    private OptionsPickerView pvOptions, pvBanks;

    private ArrayList<ProvinceInfo> mLtProvince;
    private ArrayList<ProvinceInfo> Items1 = new ArrayList<>();
    private ArrayList<ArrayList<CityInfo>> Items2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<RegionInfo>>> Items3 = new ArrayList<>();

    private void getArrea() {
        mLtProvince = FenberelApplication.mLtProvince;
        for (int i = 0; i < mLtProvince.size(); i++) {
            Items1.add(mLtProvince.get(i));
            Map<String, CityInfo> cMap = mLtProvince.get(i).getCitys();
            Set<String> Keys1 = cMap.keySet();
            ArrayList<CityInfo> item2 = new ArrayList<>();
            ArrayList<ArrayList<RegionInfo>> item3 = new ArrayList<>();
            for (String key1 : Keys1) {
                CityInfo cInfo = cMap.get(key1);
                item2.add(cInfo);
                Map<String, RegionInfo> rMap = cInfo.getRegions();
                Set<String> Keys2 = rMap.keySet();
                ArrayList<RegionInfo> item_3 = new ArrayList<>();
                for (String key2 : Keys2) {
                    item_3.add(rMap.get(key2));
                }
                item3.add(item_3);
            }
            Items2.add(item2);
            Items3.add(item3);
        }
        pvOptions.setPicker(Items1, Items2, Items3, true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(0, 0, 0);
    }

    /**
     * 验证数据：卡号至少 16 位，银行、地区必选，支行至少 2 个字
     */
    private boolean testingDate() {
        if (mEtCard.getText().length() < 16) {
            toast(getString(R.string.common_text57));
        } else if (mTvBank.getText().length() < 1) {
            toast(getString(R.string.common_text58));
        } else if (mTvCity.getText().length() < 1) {
            toast(getString(R.string.common_text73));
        } else if (mEtBranch.getText().length() < 2) {
            toast(getString(R.string.common_text74));
        } else {
            return true;
        }
        return false;
    }
}
