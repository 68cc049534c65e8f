package com.fenberel.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberel.android.R;
import com.fenberel.android.models.PhoneItem;
import com.fenberel.android.models.RedPackInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 各种提示框，同一时间只显示一个。选择结果通过调用者的 Handler 发回：
 * showRed：领取 1201（obj=红包），关闭 1201（obj=null）；changeText 之后的“下一个” 1202。
 * showChoicePay：余额 1101、微信 1201、支付宝 1202，obj 都是下单接口的 state。
 * showDetermine：确定 1101。
 * showDelete：确定 1102（obj=id，arg1=position），框不关，由调用者 dismissAlertDialog()。
 * showPhoneOrMessage：不回消息，直接打开拨号或短信。
 */
public class DialogView {

    /** 下单接口的 state（支付方式）：1 余额，2 微信，3 支付宝 */
    public static final String PAY_STATE_BALANCE = "1";
    public static final String PAY_STATE_WECHAT = "2";
    public static final String PAY_STATE_ALIPAY = "3";

    private final Context mContext;
    private AlertDialog mAlertDialog;

    // 红包框的控件，changeText 用
    private TextView mTvRedMsg;
    private TextView mTvRedButton;

    public DialogView(Context context) {
        mContext = context;
    }

    // ---------------------------------红包---------------------------------

    /**
     * 显示一个红包。领取后按钮变为“领取中…”，等调用者 changeText 或 dismissAlertDialog。
     */
    public void showRed(final Handler h, final RedPackInfo info) {
        View view = inflate(R.layout.dlg_red_pack);
        final TextView msg = (TextView) view.findViewById(R.id.tv_dlg_red_msg);
        final TextView button = (TextView) view.findViewById(R.id.tv_dlg_red_button);

        msg.setText(R.string.dlg_red_text);
        button.setText(R.string.dlg_red_claim);
        button.setOnClickListener(v -> {
            if (!button.isEnabled()) return; // 只发一次
            button.setEnabled(false);
            button.setText(R.string.dlg_red_claiming);
            send(h, 1201, 0, info);
        });
        view.findViewById(R.id.tv_dlg_red_close).setOnClickListener(v -> {
            dismissAlertDialog();
            send(h, 1201, 0, null);
        });

        AlertDialog dialog = show(view);
        if (dialog == null) return;
        mTvRedMsg = msg;
        mTvRedButton = button;
        dialog.setCanceledOnTouchOutside(false);
        // 返回键等同关闭
        dialog.setOnCancelListener(d -> send(h, 1201, 0, null));
    }

    /**
     * 在打开的红包框里显示服务器消息，按钮变为“下一个”，点一次发 1202
     */
    public void changeText(final Handler h, String msg) {
        if (!isShowing() || mTvRedButton == null) return;
        final TextView button = mTvRedButton;
        mTvRedMsg.setText(msg);
        button.setText(R.string.dlg_red_next);
        button.setEnabled(true);
        button.setOnClickListener(v -> {
            if (!button.isEnabled()) return; // 只发一次
            button.setEnabled(false);
            send(h, 1202, 0, null);
        });
    }

    // ---------------------------------支付方式---------------------------------

    /**
     * 选择支付方式。余额不少于价格时才能选余额支付。
     */
    public void showChoicePay(final Handler h, double balance, double price) {
        View view = inflate(R.layout.dlg_choice_pay);
        DecimalFormat df = new DecimalFormat("0.00");
        ((TextView) view.findViewById(R.id.tv_dlg_pay_price))
                .setText(mContext.getString(R.string.dlg_pay_price, df.format(price)));

        View balanceRow = view.findViewById(R.id.lay_dlg_pay_balance);
        TextView balanceName = (TextView) view.findViewById(R.id.tv_dlg_pay_balance);
        TextView balanceInfo = (TextView) view.findViewById(R.id.tv_dlg_pay_balance_info);
        boolean enough = balance >= price;
        balanceRow.setEnabled(enough);
        balanceName.setEnabled(enough);
        balanceInfo.setEnabled(enough);
        balanceInfo.setText(enough
                ? mContext.getString(R.string.dlg_pay_balance_hint, df.format(balance))
                : mContext.getString(R.string.dlg_pay_balance_short, df.format(balance)));
        if (enough) {
            balanceRow.setOnClickListener(v -> {
                dismissAlertDialog();
                send(h, 1101, 0, PAY_STATE_BALANCE);
            });
        }
        view.findViewById(R.id.tv_dlg_pay_wx).setOnClickListener(v -> {
            dismissAlertDialog();
            send(h, 1201, 0, PAY_STATE_WECHAT);
        });
        view.findViewById(R.id.tv_dlg_pay_ali).setOnClickListener(v -> {
            dismissAlertDialog();
            send(h, 1202, 0, PAY_STATE_ALIPAY);
        });
        view.findViewById(R.id.tv_dlg_pay_cancel).setOnClickListener(v -> dismissAlertDialog());
        show(view);
    }

    // ---------------------------------确认框---------------------------------

    /**
     * 确认框，确定后关闭并发 1101
     */
    public void showDetermine(final Handler h, String msg) {
        View view = inflate(R.layout.dlg_determine);
        ((TextView) view.findViewById(R.id.tv_dlg_det_msg)).setText(msg);
        view.findViewById(R.id.tv_dlg_det_cancel).setOnClickListener(v -> dismissAlertDialog());
        view.findViewById(R.id.tv_dlg_det_confirm).setOnClickListener(v -> {
            dismissAlertDialog();
            send(h, 1101, 0, null);
        });
        show(view);
    }

    /**
     * 删除（撤销）确认。type 1 撤销补贴，2 删除收款方式。
     * 确定发 1102（obj=id，arg1=position），框保持打开，等调用者处理完调用 dismissAlertDialog()。
     */
    public void showDelete(final Handler h, int type, final String id, final int position) {
        View view = inflate(R.layout.dlg_determine);
        int msg;
        switch (type) {
            case 1:
                msg = R.string.dlg_delete_subsidy;
                break;
            case 2:
                msg = R.string.dlg_delete_card;
                break;
            default:
                msg = R.string.dlg_delete_default;
                break;
        }
        ((TextView) view.findViewById(R.id.tv_dlg_det_msg)).setText(msg);
        view.findViewById(R.id.tv_dlg_det_cancel).setOnClickListener(v -> dismissAlertDialog());
        view.findViewById(R.id.tv_dlg_det_confirm).setOnClickListener(v -> send(h, 1102, position, id));
        show(view);
    }

    // ---------------------------------电话、短信---------------------------------

    /**
     * 列出号码，点一个就打开拨号（type 0）或短信（type 1）
     */
    public void showPhoneOrMessage(final List<PhoneItem> list, final int type) {
        View view = inflate(R.layout.dlg_phone_list);
        ((TextView) view.findViewById(R.id.tv_dlg_phone_title))
                .setText(type == 1 ? R.string.dlg_phone_sms : R.string.dlg_phone_call);
        final List<String> phones = new ArrayList<>();
        if (list != null) {
            for (PhoneItem item : list) {
                phones.add(item.getLinkphone() == null ? "" : item.getLinkphone());
            }
        }
        ListView lv = (ListView) view.findViewById(R.id.lv_dlg_phone);
        lv.setAdapter(new ArrayAdapter<>(mContext, R.layout.dlg_item_phone,
                R.id.tv_dlg_item_phone, phones));
        lv.setOnItemClickListener((parent, v, position, id) -> {
            dismissAlertDialog();
            String number = phones.get(position).replaceAll("\\s", "");
            Intent intent = type == 1
                    ? new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number))
                    : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.show(R.string.dlg_no_app);
            }
        });
        view.findViewById(R.id.tv_dlg_phone_cancel).setOnClickListener(v -> dismissAlertDialog());
        show(view);
    }

    // ---------------------------------公共---------------------------------

    /** 关闭正在显示的提示框，没有时什么也不做 */
    public void dismissAlertDialog() {
        if (mAlertDialog != null) {
            try {
                if (mAlertDialog.isShowing()) mAlertDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 窗口已随界面销毁
            }
            mAlertDialog = null;
        }
        mTvRedMsg = null;
        mTvRedButton = null;
    }

    private boolean isShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    private View inflate(int layout) {
        return LayoutInflater.from(mContext).inflate(layout, null);
    }

    /** 关掉上一个框，显示新的；界面已关闭时不显示，返回 null */
    private AlertDialog show(View view) {
        dismissAlertDialog();
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
        mAlertDialog = dialog;
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private static void send(Handler h, int what, int arg1, Object obj) {
        if (h == null) return;
        Message msg = h.obtainMessage(what, arg1, 0, obj);
        h.sendMessage(msg);
    }
}
