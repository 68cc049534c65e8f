package com.fenberel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.AddPayInfoActivity;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.withdrawals.AddBankCardActivity;
import com.fenberel.android.adapters.PaymentListAdapter;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BankCardInfo;
import com.fenberel.android.models.BankCardListData;
import com.fenberel.android.models.BankCardListModel;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.TimeCount;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现页（第三个 tab）：余额、限额和手续费来自 tocash；提现方式（银行卡、微信、支付宝）放在
 * PaymentListAdapter 里，点击设为默认、长按删除、没有账号时点击去添加；提现前校验金额，
 * 没有提现密码时先用短信验证码设置。
 */
public class WithdrawalsFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_wit_balance)
    TextView mTvBalance;
    @BindView(R.id.et_wit_money)
    EditText mEtMoney;
    @BindView(R.id.tv_wit_limit)
    TextView mTvLimit;
    @BindView(R.id.tv_wit_fee)
    TextView mTvFee;
    @BindView(R.id.rv_wit_payment)
    RecyclerView mRv;
    @BindView(R.id.lay_wit_add_card)
    LinearLayout mLayAddCard;
    @BindView(R.id.tv_wit_button)
    TextView mTvButton;

    private PaymentListAdapter mAdapter;
    /** 适配器持有的同一个列表：银行卡在前，最后是一行微信、一行支付宝（没有账号时是占位行） */
    private final List<BankCardInfo> mList = new ArrayList<>();
    /** 最近一次 tocash 的数据，加载前为 null */
    private BankCardListData mData;
    private TimeCount mTime;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_withdrawals;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        initView(view);
        getListener();
        updata();
    }

    private void initView(View v) {
        v.findViewById(R.id.iv_title_back).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.wit_title));
        mAdapter = new PaymentListAdapter(getContext(), mHandler);
        mAdapter.setmList(mList);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setNestedScrollingEnabled(false);
        mRv.setAdapter(mAdapter);
    }

    private void getListener() {
        mLayAddCard.setOnClickListener(this);
        mTvButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTime != null) mTime.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_wit_add_card:
                //添加银行卡
                startActivityForResult(new Intent(getContext(), AddBankCardActivity.class), 100);
                break;
            case R.id.tv_wit_button:
                //提现
                withdraw();
                break;
        }
    }

    /**
     * PaymentListAdapter 的消息：1001 设为默认，1002/1003 添加微信/支付宝，1101 长按删除。
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    getSetdefaultcard((BankCardInfo) msg.obj);
                    break;
                case 1002:
                    //添加微信账号
                    startActivityForResult(new Intent(getContext(), AddPayInfoActivity.class)
                            .putExtra("type", 1), 110);
                    break;
                case 1003:
                    //添加支付宝账号
                    startActivityForResult(new Intent(getContext(), AddPayInfoActivity.class)
                            .putExtra("type", 2), 110);
                    break;
                case 1101:
                    showDelete((BankCardInfo) msg.obj);
                    break;
            }
        }
    };

    /**
     * 重新加载余额、限额和提现方式。未实名的用户不加载（这个 tab 对他们关闭，实名后 EB 15 会调用）。
     */
    public void updata() {
        if (FenberelApplication.user == null || FenberelApplication.user.getIsrealname() == 0) return;
        rxDestroy(FenberelAPI.tocash(FenberelApplication.user.getToken(), FenberelApplication.user.getId()))
                .subscribe(o -> {
                    BankCardListModel model = (BankCardListModel) o;
                    try {
                        if (model.isOK()) {
                            mData = model.getData();
                            showData();
                        } else if (TextUtils.equals(model.getCode(), "10002")) {
                            EB.post(new BaseModel(14));
                        } else {
                            toast(model.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> toast(getString(R.string.error_text)));
    }

    private void showData() {
        mTvBalance.setText(mData.getBalance());
        mTvLimit.setText(getString(R.string.wit_limit, mData.getCashMin(), mData.getCashMax()));
        mTvFee.setText(getString(R.string.wit_fee, mData.getCashFee()));
        // 银行卡全部列出；微信、支付宝各取一个（有默认的取默认的），没有时放占位行
        BankCardInfo wx = null, zfb = null;
        mList.clear();
        if (mData.getCards() != null) {
            for (BankCardInfo info : mData.getCards()) {
                if (info.getCardtype() == 3) {
                    if (wx == null || info.getIsdefault() == 1) wx = info;
                } else if (info.getCardtype() == 4) {
                    if (zfb == null || info.getIsdefault() == 1) zfb = info;
                } else {
                    mList.add(info);
                }
            }
        }
        mList.add(wx == null ? getEmptyInfo(3) : wx);
        mList.add(zfb == null ? getEmptyInfo(4) : zfb);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 占位行：id 为 null、账号为空，适配器显示"添加微信/支付宝账号"。
     */
    private BankCardInfo getEmptyInfo(int cardtype) {
        BankCardInfo info = new BankCardInfo();
        info.setCardtype(cardtype);
        info.setBankcard("");
        info.setIsdefault(0);
        return info;
    }

    /** 当前默认的提现方式（必须是已有账号的行），没有时返回 null */
    private BankCardInfo getDefaultInfo() {
        for (BankCardInfo info : mList) {
            if (info.getIsdefault() == 1 && info.getId() != null && !TextUtils.isEmpty(info.getBankcard())) {
                return info;
            }
        }
        return null;
    }

    //---------------------------------设置默认、删除---------------------------------
    private void getSetdefaultcard(BankCardInfo info) {
        rxDestroy(FenberelAPI.setdefaultcard(FenberelApplication.user.getToken(), FenberelApplication.user.getId(),
                info.getBankcard(), info.getCardtype() + ""))
                .subscribe(baseModel -> {
                    try {
                        if (baseModel.isOK()) return;
                        if (TextUtils.equals(baseModel.getCode(), "10002")) {
                            EB.post(new BaseModel(14));
                        } else {
                            // 失败时重新加载，列表恢复成后台的默认项
                            toast(baseModel.getMsg());
                            updata();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    toast(getString(R.string.error_text));
                    updata();
                });
    }

    private void showDelete(BankCardInfo info) {
        // 只删除已有账号且不是默认的行
        if (info == null || info.getId() == null || info.getIsdefault() == 1) return;
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.wit_delete_msg))
                .setNegativeButton(getString(R.string.wit_cancel), null)
                .setPositiveButton(getString(R.string.wit_ok), (dialog, which) -> getDelcashcard(info))
                .show();
    }

    private void getDelcashcard(BankCardInfo info) {
        showProgress();
        rxDestroy(FenberelAPI.delcashcard(FenberelApplication.user.getToken(), FenberelApplication.user.getId(),
                info.getId()))
                .subscribe(baseModel -> {
                    try {
                        if (baseModel.isOK()) {
                            int index = mList.indexOf(info);
                            if (index >= 0) {
                                // 微信、支付宝删除后换回占位行，银行卡直接移除
                                if (info.getCardtype() == 3 || info.getCardtype() == 4) {
                                    mList.set(index, getEmptyInfo(info.getCardtype()));
                                } else {
                                    mList.remove(index);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                            toast(getString(R.string.wit_delete_ok));
                        } else if (TextUtils.equals(baseModel.getCode(), "10002")) {
                            EB.post(new BaseModel(14));
                        } else {
                            toast(baseModel.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgress();
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 110) {
            //添加了微信或支付宝账号
            BankCardInfo bank = data == null ? null : (BankCardInfo) data.getSerializableExtra("bank");
            if (bank == null) {
                updata();
            } else {
                addPayInfo(bank);
            }
        } else if (resultCode == 100) {
            //添加了银行卡
            updata();
        }
    }

    /** 新账号替换同类型的占位行（没有占位行时替换同类型的那一行） */
    private void addPayInfo(BankCardInfo bank) {
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCardtype() == bank.getCardtype()) {
                index = i;
                if (mList.get(i).getId() == null) break;
            }
        }
        if (bank.getIsdefault() == 1) {
            for (BankCardInfo info : mList) info.setIsdefault(0);
        }
        if (index >= 0) {
            mList.set(index, bank);
        } else {
            mList.add(bank);
        }
        mAdapter.notifyDataSetChanged();
    }

    //---------------------------------提现---------------------------------
    private void withdraw() {
        if (mData == null) {
            toast(getString(R.string.wit_loading));
            updata();
            return;
        }
        String money = mEtMoney.getText().toString().trim();
        double value;
        double balance;
        try {
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            value = 0;
        }
        try {
            balance = Double.parseDouble(mData.getBalance());
        } catch (NumberFormatException e) {
            balance = 0;
        }
        if (value <= 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            toast(getString(R.string.wit_money_error));
        } else if (value < mData.getCashMin()) {
            toast(getString(R.string.wit_money_min, mData.getCashMin()));
        } else if (mData.getCashMax() > 0 && value > mData.getCashMax()) {
            // cashMax 为 0 时视为不限
            toast(getString(R.string.wit_money_max, mData.getCashMax()));
        } else if (value > balance) {
            toast(getString(R.string.wit_money_balance));
        } else {
            BankCardInfo info = getDefaultInfo();
            if (info == null) {
                toast(getString(R.string.wit_no_method));
            } else if (TextUtils.isEmpty(FenberelApplication.user.getCashpwd())) {
                showSetPwd(money, info);
            } else {
                showInputPwd(money, info);
            }
        }
    }

    /**
     * 设置提现密码：短信验证码 + 两次 6 位数字密码 -> modifycashpwd，成功后接着输入密码提现。
     */
    private void showSetPwd(String money, BankCardInfo info) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.wit_dialog_cashpwd, null);
        TextView tvGetCode = (TextView) v.findViewById(R.id.tv_wit_dlg_get_code);
        EditText etCode = (EditText) v.findViewById(R.id.et_wit_dlg_code);
        EditText etPwd = (EditText) v.findViewById(R.id.et_wit_dlg_pwd);
        EditText etPwd2 = (EditText) v.findViewById(R.id.et_wit_dlg_pwd2);
        ((TextView) v.findViewById(R.id.tv_wit_dlg_title)).setText(getString(R.string.wit_pwd_set_title));
        ((TextView) v.findViewById(R.id.tv_wit_dlg_phone)).setText(
                getString(R.string.wit_pwd_phone, FenberelApplication.user.getPhone()));
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(v).create();
        if (mTime != null) mTime.cancel();
        mTime = new TimeCount(60000, 1000, tvGetCode, "");
        tvGetCode.setOnClickListener(view -> getCode());
        v.findViewById(R.id.tv_wit_dlg_cancel).setOnClickListener(view -> dialog.dismiss());
        v.findViewById(R.id.tv_wit_dlg_ok).setOnClickListener(view -> {
            String code = etCode.getText().toString().trim();
            String pwd = etPwd.getText().toString();
            if (code.length() == 0) {
                toast(getString(R.string.reset_text12));
            } else if (code.length() < 4) {
                toast(getString(R.string.reset_text13));
            } else if (!pwd.matches("\\d{6}")) {
                toast(getString(R.string.wit_pwd_error));
            } else if (!TextUtils.equals(pwd, etPwd2.getText().toString())) {
                toast(getString(R.string.wit_pwd_diff));
            } else {
                getModifycashpwd(dialog, code, pwd, money, info);
            }
        });
        // 关闭弹窗时停止倒计时
        dialog.setOnDismissListener(d -> mTime.cancel());
        dialog.show();
    }

    private void getCode() {
        // 与找回密码一样，先开始倒计时再请求；"0" 表示已注册的手机号
        mTime.start();
        rxDestroy(FenberelAPI.sendmsg(FenberelApplication.user.getPhone(), "0"))
                .subscribe(baseModel -> {
                    try {
                        if (!baseModel.isOK()) toast(baseModel.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> toast(getString(R.string.error_text)));
    }

    private void getModifycashpwd(AlertDialog dialog, String code, String pwd, String money, BankCardInfo info) {
        showProgress();
        rxDestroy(FenberelAPI.modifycashpwd(FenberelApplication.user.getToken(), FenberelApplication.user.getId(),
                FenberelApplication.user.getPhone(), code, pwd))
                .subscribe(baseModel -> {
                    try {
                        if (baseModel.isOK()) {
                            // 本地只用来判断是否已设置
                            FenberelApplication.user.setCashpwd(pwd);
                            toast(getString(R.string.wit_pwd_set_ok));
                            dialog.dismiss();
                            showInputPwd(money, info);
                        } else if (TextUtils.equals(baseModel.getCode(), "10002")) {
                            dialog.dismiss();
                            EB.post(new BaseModel(14));
                        } else {
                            toast(baseModel.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgress();
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

    /**
     * 输入提现密码后用默认提现方式提现。
     */
    private void showInputPwd(String money, BankCardInfo info) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.wit_dialog_cashpwd, null);
        v.findViewById(R.id.lay_wit_dlg_code).setVisibility(View.GONE);
        v.findViewById(R.id.et_wit_dlg_pwd2).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.tv_wit_dlg_title)).setText(getString(R.string.wit_pwd_input_title));
        EditText etPwd = (EditText) v.findViewById(R.id.et_wit_dlg_pwd);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(v).create();
        v.findViewById(R.id.tv_wit_dlg_cancel).setOnClickListener(view -> dialog.dismiss());
        v.findViewById(R.id.tv_wit_dlg_ok).setOnClickListener(view -> {
            String pwd = etPwd.getText().toString();
            if (!pwd.matches("\\d{6}")) {
                toast(getString(R.string.wit_pwd_error));
            } else {
                dialog.dismiss();
                getCash(money, pwd, info);
            }
        });
        dialog.show();
    }

    private void getCash(String money, String pwd, BankCardInfo info) {
        showProgress();
        // p_key 传提现方式的 id
        rxDestroy(FenberelAPI.cash(FenberelApplication.user.getToken(), FenberelApplication.user.getId(),
                money, pwd, info.getBankcard(), info.getCardtype() + "", info.getId()))
                .subscribe(baseModel -> {
                    try {
                        if (baseModel.isOK()) {
                            toast(TextUtils.isEmpty(baseModel.getMsg()) ? getString(R.string.wit_cash_ok) : baseModel.getMsg());
                            mEtMoney.setText("");
                            updata();
                        } else if (TextUtils.equals(baseModel.getCode(), "10002")) {
                            EB.post(new BaseModel(14));
                        } else {
                            toast(baseModel.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismissProgress();
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

    private void showProgress() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showProgress();
    }

    private void dismissProgress() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).dismissProgress();
    }
}
