/*
 * Collects bank card details (number, bank, city, branch) for the card type given by the "type"
 * extra and hands them back as a BankCardInfo. A card passed in the "bank" extra fills the form
 * only when its card type matches. The bank picker is filled from the server on first tap, with a
 * fixed list when the server gives none. The area picker is built at start from the province list
 * held by the application. Confirming validates the fields and finishes with a result code chosen
 * by the type.
 */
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
import java.util.Collections;
import java.util.List;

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
    private OptionsPickerView pvOptions, pvBanks;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Any value other than 1 is treated as the second card type, both for the title and for
        // the result code.
        type = getIntent().getIntExtra("type", 1);
        mTvTitle.setText(type == 1 ? R.string.acc_bank_title1 : R.string.acc_bank_title2);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.acc_bank_ok);
        mTvRight.setOnClickListener(this);
        mTvBank.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        pvBanks = new OptionsPickerView(this);
        // The callback indexes mLtBanks, which showBanks fills before this picker is first shown.
        pvBanks.setOnoptionsSelectListener((options1, option2, options3) -> mTvBank.setText(mLtBanks.get(options1)));
        // 同一类卡再次进入时带出上次填写的内容
        BankCardInfo bank = (BankCardInfo) getIntent().getSerializableExtra("bank");
        if (bank != null && bank.getCardtype() == type) {
            mEtCard.setText(bank.getBankcard());
            mTvBank.setText(bank.getCardname());
            mTvCity.setText(bank.getCity());
            mEtBranch.setText(bank.getBranch());
        }
        initArea();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank_name:
                // Null means the list was never loaded, so the first tap fetches it and shows the
                // picker when the request ends; later taps reuse the list. After one load it is
                // never null again, because even the error path fills it.
                if (mLtBanks == null) {
                    getBanks();
                } else {
                    show(pvBanks);
                }
                break;
            case R.id.tv_bank_city:
                show(pvOptions);
                break;
            case R.id.tv_title_right:
                if (testingData()) {
                    BankCardInfo bank = new BankCardInfo();
                    bank.setBankcard(mEtCard.getText().toString());
                    bank.setCardname(mTvBank.getText().toString());
                    bank.setCity(mTvCity.getText().toString());
                    bank.setBranch(mEtBranch.getText().toString());
                    bank.setCardtype(type);
                    // The result code carries the card type: 100 for type 1, 101 for anything
                    // else.
                    setResult(type == 1 ? 100 : 101, new Intent().putExtra("bank", bank));
                    finish();
                }
                break;
        }
    }

    /**
     * After the picker opens, the soft keyboard is hidden so it does not cover the picker; this
     * needs a focused view, because its window token is what gets passed.
     */
    private void show(OptionsPickerView picker) {
        picker.show();
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 获取银行列表，取不到时用常见银行 */
    private void getBanks() {
        showProgress();
        // rxDestroy stops the result from reaching this callback once the activity is destroyed.
        rxDestroy(FenberelAPI.getbanks("0")).subscribe(banksModel -> {
            dismissProgress();
            // A response that is not OK, or has null data, reaches showBanks as null and gets the
            // fixed list.
            showBanks(banksModel.isOK() && banksModel.getData() != null ? banksModel.getData().getBanks() : null);
        }, e -> {
            dismissProgress();
            toast(getString(R.string.error_text));
            // On a network error the picker still opens, with the fixed list, so the user can
            // continue.
            showBanks(null);
        });
    }

    private void showBanks(List<BanksInfo> banks) {
        // The list is replaced on each call, so a repeated load never duplicates names.
        mLtBanks = new ArrayList<>();
        if (banks != null) {
            for (BanksInfo info : banks) mLtBanks.add(info.getName());
        }
        // The fixed list is used both when the server list is null and when it yields no names.
        if (mLtBanks.isEmpty()) {
            Collections.addAll(mLtBanks, "中国银行", "中国农业银行", "中国工商银行", "中国建设银行", "交通银行", "招商银行", "中国邮政储蓄银行");
        }
        // With only the first list given, the picker has a single column.
        pvBanks.setPicker(mLtBanks, null, null, true);
        pvBanks.setTitle(getString(R.string.acc_bank_bank));
        pvBanks.setCyclic(false, false, false);
        pvBanks.setSelectOptions(0, 0, 0);
        show(pvBanks);
    }

    /** 地区选择：省、市、区三级联动，港澳台只取省名 */
    private void initArea() {
        ArrayList<ProvinceInfo> provinces = FenberelApplication.mLtProvince;
        ArrayList<ArrayList<CityInfo>> cities = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<RegionInfo>>> regions = new ArrayList<>();
        // Builds parallel lists: cities.get(i) holds province i's cities, and
        // regions.get(i).get(j) holds the regions of city j, both in map iteration order. The
        // selection listener relies on these indexes lining up.
        for (ProvinceInfo province : provinces) {
            ArrayList<CityInfo> city = new ArrayList<>(province.getCitys().values());
            ArrayList<ArrayList<RegionInfo>> region = new ArrayList<>();
            for (CityInfo info : city) region.add(new ArrayList<>(info.getRegions().values()));
            cities.add(city);
            regions.add(region);
        }
        pvOptions = new OptionsPickerView(this);
        pvOptions.setPicker(provinces, cities, regions, true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            ProvinceInfo p = provinces.get(options1);
            // For ids 810000, 820000 and 710000 only the province name is used. Other selections
            // join the province, city and region names with no separator, so A, B and C give
            // "ABC".
            mTvCity.setText(p.getId().matches("810000|820000|710000") ? p.getName() : p.getName()
                    + cities.get(options1).get(option2).getName() + regions.get(options1).get(option2).get(options3).getName());
        });
    }

    private boolean testingData() {
        // Checks run in order and only the first failure is shown: card number of at least 16
        // characters, non-empty bank and city, and a branch of at least 2 characters.
        if (mEtCard.length() < 16) {
            toast(getString(R.string.common_text57));
        } else if (mTvBank.length() < 1) {
            toast(getString(R.string.common_text58));
        } else if (mTvCity.length() < 1) {
            toast(getString(R.string.common_text73));
        } else if (mEtBranch.length() < 2) {
            toast(getString(R.string.common_text74));
        } else {
            return true;
        }
        return false;
    }
}
