/*
 * Runs the withdrawal tab. tocash loads the balance, limits, fee and accounts into mData; showData
 * builds the list that PaymentListAdapter draws, and the adapter reports row actions back through
 * mHandler. A withdrawal is checked locally and then asks for the cash password, first setting one
 * by SMS code if the user has none, and finally calls cash and reloads. Every request goes through
 * rxDestroy, and isOK and fail give all calls one way of reporting errors.
 */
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
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.UserInfo;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.TimeCount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提现页（第三个 tab）：余额、限额来自 tocash，提现方式在 PaymentListAdapter 里；没有提现密码时先用短信验证码设置。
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
    /**
     * The adapter is handed this same list once, so the list is refilled in place rather than
     * replaced.
     */
    private final List<BankCardInfo> mList = new ArrayList<>();
    /** 加载前为 null */
    private BankCardListData mData;
    /**
     * Holds the latest dialog shown, so onDestroyView can dismiss it.
     */
    private AlertDialog mDialog;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_withdrawals;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.iv_title_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.wit_title);
        // The adapter gets mHandler, so its row actions come back as messages handled on the main
        // thread.
        mAdapter = new PaymentListAdapter(getContext(), mHandler);
        mAdapter.setmList(mList);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setNestedScrollingEnabled(false);
        mRv.setAdapter(mAdapter);
        mLayAddCard.setOnClickListener(this);
        mTvButton.setOnClickListener(this);
        // Loads at once; for users without real-name status, updata returns without a request.
        updata();
    }

    @Override
    public void onDestroyView() {
        // 弹窗随页面关闭（同时停止倒计时），免得窗口泄漏
        if (mDialog != null) mDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_wit_add_card:
                //添加银行卡：成功后 AddBankCardActivity 发 EB 2，MainActivity 调用 updata()
                startActivity(new Intent(getContext(), AddBankCardActivity.class));
                break;
            case R.id.tv_wit_button:
                withdraw();
                break;
        }
    }

    /** 1001 设为默认，1002/1003 添加微信/支付宝，1101 长按删除 */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the tapped BankCardInfo for 1001 and 1101; 1002 and 1003 use only
            // the code.
            switch (msg.what) {
                case 1001:
                    getSetdefaultcard((BankCardInfo) msg.obj);
                    break;
                case 1002:
                case 1003:
                    // 1002 opens the add screen with type 1 and 1003 with type 2, both under
                    // request code 110.
                    startActivityForResult(new Intent(getContext(), AddPayInfoActivity.class)
                            .putExtra("type", msg.what == 1002 ? 1 : 2), 110);
                    break;
                case 1101:
                    showDelete((BankCardInfo) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when the result code, not the request code, equals 110; any other result leaves
        // the list as it is.
        if (resultCode == 110) updata();
    }

    /** 未实名的用户不加载（这个 tab 对他们关闭，实名后 EB 15 会调用） */
    public void updata() {
        if (FenberelApplication.user.getIsrealname() == 0) return;
        rxDestroy(FenberelAPI.tocash(FenberelApplication.user.getToken(), FenberelApplication.user.getId()))
                .subscribe(model -> {
                    if (isOK(model)) {
                        // mData changes only on success, so a failed reload keeps the previous
                        // numbers and list.
                        mData = model.getData();
                        showData();
                    }
                }, this::fail);
    }

    private void showData() {
        mTvBalance.setText(mData.getBalance());
        mTvLimit.setText(getString(R.string.wit_limit, mData.getCashMin(), mData.getCashMax()));
        mTvFee.setText(getString(R.string.wit_fee, mData.getCashFee()));
        // 银行卡全部列出；微信、支付宝各取一个（有默认的取默认的），没有时放占位行
        BankCardInfo[] others = {new BankCardInfo(), new BankCardInfo()};
        // Two placeholders with card types 3 and 4 and no id stand in until a real account of that
        // type is found.
        others[0].setCardtype(3);
        others[1].setCardtype(4);
        mList.clear();
        if (mData.getCards() != null) {
            for (BankCardInfo info : mData.getCards()) {
                // Types below 3 are bank cards and go into the list in server order; type 3 maps
                // to slot 0 and type 4 to slot 1.
                int i = info.getCardtype() - 3;
                if (i < 0) {
                    mList.add(info);
                } else if (others[i].getId() == null || info.getIsdefault() == 1) {
                    // A slot takes the first account of its type and is then overwritten by a
                    // default one: the types 3, 3 with default, then 4 leave the default type-3
                    // account and the type-4 account in the slots.
                    others[i] = info;
                }
            }
        }
        // The two slots always end the list, after all bank cards.
        Collections.addAll(mList, others);
        mAdapter.notifyDataSetChanged();
    }

    private void getSetdefaultcard(BankCardInfo info) {
        UserInfo user = FenberelApplication.user;
        // The card type goes to the server as a decimal string.
        rxDestroy(FenberelAPI.setdefaultcard(user.getToken(), user.getId(), info.getBankcard(), info.getCardtype() + ""))
                .subscribe(baseModel -> {
                    // 失败时重新加载，列表恢复成后台的默认项
                    if (!isOK(baseModel) && !TextUtils.equals(baseModel.getCode(), "10002")) updata();
                }, e -> {
                    // A network error also reloads, so the list shows the server's default again.
                    fail(e);
                    updata();
                });
    }

    private void showDelete(BankCardInfo info) {
        // 再确认：只删除已有账号且不是默认的行
        if (info.getId() == null || info.getIsdefault() == 1) return;
        // Kept in mDialog, so it closes with the view.
        mDialog = new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.wit_delete_msg))
                .setNegativeButton(getString(R.string.wit_cancel), null)
                .setPositiveButton(getString(R.string.wit_ok), (dialog, which) -> getDelcashcard(info))
                .show();
    }

    private void getDelcashcard(BankCardInfo info) {
        UserInfo user = FenberelApplication.user;
        // Progress is closed in the reply handler before the result is judged, or by fail on
        // error.
        activity().showProgress();
        rxDestroy(FenberelAPI.delcashcard(user.getToken(), user.getId(), info.getId()))
                .subscribe(baseModel -> {
                    activity().dismissProgress();
                    if (isOK(baseModel)) {
                        toast(getString(R.string.wit_delete_ok));
                        updata();
                    }
                }, this::fail);
    }

    private void withdraw() {
        // Without loaded data no limits are known, so a tap only starts loading again.
        if (mData == null) {
            toast(getString(R.string.wit_loading));
            updata();
            return;
        }
        String money = mEtMoney.getText().toString().trim();
        // Text that is not a number becomes 0 and is refused by the first check.
        double value = toDouble(money);
        BankCardInfo info = null;
        // If several rows are marked default, the last one in the list wins.
        for (BankCardInfo card : mList) {
            if (card.getIsdefault() == 1) info = card;
        }
        // Checks run in this order, and the first that fails shows its message: with balance 100,
        // min 10 and max 0, an amount of 50 passes all limits and then still needs a default
        // method.
        if (value <= 0) {
            toast(getString(R.string.wit_money_error));
        } else if (value < mData.getCashMin()) {
            toast(getString(R.string.wit_money_min, mData.getCashMin()));
        } else if (mData.getCashMax() > 0 && value > mData.getCashMax()) {
            // cashMax 为 0 时视为不限
            toast(getString(R.string.wit_money_max, mData.getCashMax()));
        } else if (value > toDouble(mData.getBalance())) {
            toast(getString(R.string.wit_money_balance));
        } else if (info == null) {
            toast(getString(R.string.wit_no_method));
        } else {
            // An empty stored cash password means one must be set first.
            showPwd(money, info, TextUtils.isEmpty(FenberelApplication.user.getCashpwd()));
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 提现密码框；set 为 true 时是设置密码（验证码 + 两次输入），设置成功后再弹出输入框 */
    private void showPwd(String money, BankCardInfo info, boolean set) {
        // One layout serves both modes; in input mode the code row and the second password field
        // are hidden.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.wit_dialog_cashpwd, null);
        TextView tvGetCode = v.findViewById(R.id.tv_wit_dlg_get_code);
        EditText etCode = v.findViewById(R.id.et_wit_dlg_code);
        EditText etPwd = v.findViewById(R.id.et_wit_dlg_pwd);
        EditText etPwd2 = v.findViewById(R.id.et_wit_dlg_pwd2);
        ((TextView) v.findViewById(R.id.tv_wit_dlg_title))
                .setText(getString(set ? R.string.wit_pwd_set_title : R.string.wit_pwd_input_title));
        ((TextView) v.findViewById(R.id.tv_wit_dlg_phone))
                .setText(getString(R.string.wit_pwd_phone, FenberelApplication.user.getPhone()));
        if (!set) {
            v.findViewById(R.id.lay_wit_dlg_code).setVisibility(View.GONE);
            etPwd2.setVisibility(View.GONE);
        }
        // The local copy is what the button handlers close, since mDialog may later point to
        // another dialog.
        AlertDialog dialog = mDialog = new AlertDialog.Builder(getContext()).setView(v).create();
        // A new countdown is made for each dialog; the dismiss listener cancels it, so it does not
        // outlive the dialog.
        TimeCount time = new TimeCount(60000, 1000, tvGetCode, "");
        tvGetCode.setOnClickListener(view -> getCode(time));
        v.findViewById(R.id.tv_wit_dlg_cancel).setOnClickListener(view -> dialog.dismiss());
        v.findViewById(R.id.tv_wit_dlg_ok).setOnClickListener(view -> {
            String code = etCode.getText().toString().trim();
            String pwd = etPwd.getText().toString();
            // In set mode the code is checked first: an empty code and one shorter than four
            // characters give different messages.
            if (set && code.length() < 4) {
                toast(getString(code.isEmpty() ? R.string.reset_text12 : R.string.reset_text13));
            } else if (!pwd.matches("\\d{6}")) {
                // Shown when the password is not exactly six digits: 123456 passes, while 12345 or
                // 12345a fail.
                toast(getString(R.string.wit_pwd_error));
            } else if (set && !pwd.equals(etPwd2.getText().toString())) {
                toast(getString(R.string.wit_pwd_diff));
            } else if (set) {
                // Set mode keeps the dialog open until the server accepts the new password; input
                // mode closes it before the cash request.
                getModifycashpwd(dialog, code, pwd, money, info);
            } else {
                dialog.dismiss();
                getCash(money, pwd, info);
            }
        });
        dialog.setOnDismissListener(d -> time.cancel());
        dialog.show();
    }

    private void getCode(TimeCount time) {
        // 与找回密码一样，先开始倒计时再请求；"0" 表示已注册的手机号
        time.start();
        rxDestroy(FenberelAPI.sendmsg(FenberelApplication.user.getPhone(), "0"))
                .subscribe(baseModel -> {
                    // A failed send only shows the server message; the countdown already running
                    // is not reset.
                    if (!baseModel.isOK()) toast(baseModel.getMsg());
                }, this::fail);
    }

    private void getModifycashpwd(AlertDialog dialog, String code, String pwd, String money, BankCardInfo info) {
        UserInfo user = FenberelApplication.user;
        activity().showProgress();
        rxDestroy(FenberelAPI.modifycashpwd(user.getToken(), user.getId(), user.getPhone(), code, pwd))
                .subscribe(baseModel -> {
                    activity().dismissProgress();
                    if (isOK(baseModel)) {
                        // 本地只用来判断是否已设置
                        user.setCashpwd(pwd);
                        toast(getString(R.string.wit_pwd_set_ok));
                        dialog.dismiss();
                        // Reopens in input mode with the same amount and method, so the user next
                        // types the new password to withdraw.
                        showPwd(money, info, false);
                    }
                }, this::fail);
    }

    private void getCash(String money, String pwd, BankCardInfo info) {
        UserInfo user = FenberelApplication.user;
        activity().showProgress();
        // p_key 传提现方式的 id
        rxDestroy(FenberelAPI.cash(user.getToken(), user.getId(), money, pwd, info.getBankcard(),
                info.getCardtype() + "", info.getId()))
                .subscribe(baseModel -> {
                    activity().dismissProgress();
                    if (isOK(baseModel)) {
                        // The server message is preferred when present.
                        toast(TextUtils.isEmpty(baseModel.getMsg()) ? getString(R.string.wit_cash_ok) : baseModel.getMsg());
                        // Clears the amount and reloads to show the lowered balance.
                        mEtMoney.setText("");
                        updata();
                    }
                }, this::fail);
    }

    /** 成功时返回 true；10002 交给 MainActivity 重新登录（EB 14），其他失败提示 msg */
    private boolean isOK(BaseModel model) {
        // Shared by every request here, so login expiry and server errors are handled the same
        // way.
        if (model.isOK()) return true;
        if (TextUtils.equals(model.getCode(), "10002")) {
            EB.post(new BaseModel(14));
        } else {
            toast(model.getMsg());
        }
        return false;
    }

    private void fail(Throwable e) {
        toast(getString(R.string.error_text));
        // Also closes any progress opened by the caller, so error paths need no separate cleanup.
        activity().dismissProgress();
    }

    private BaseActivity activity() {
        return (BaseActivity) getActivity();
    }
}
