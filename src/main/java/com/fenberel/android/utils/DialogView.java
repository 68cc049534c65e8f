/*
 * Builds app dialogs on one host Activity and keeps at most one open: show closes the current
 * dialog before opening another. dismissAlertDialog clears the dialog together with the red packet
 * view references. Each public method inflates a layout and wires its buttons to dismiss, send a
 * Handler message or start an intent, then calls show. The red packet flow spans two calls:
 * showRed stores the message and button views, and changeText reuses them until dismissal. A
 * lifecycle observer dismisses any open dialog when the host is destroyed.
 */
package com.fenberel.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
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
 * showChoicePay：余额 1101、微信 1201、支付宝 1202，obj 是下单接口的 state。
 * showDetermine：确定 1101。
 * showDelete：确定 1102（obj=id，arg1=position），框不关，由调用者 dismissAlertDialog()。
 * showPhoneOrMessage：不回消息，直接打开拨号或短信。
 */
public class DialogView {

    /**
     * Serves as the dialog context and as the host whose finishing state is checked.
     */
    private final Activity mActivity;
    private AlertDialog mAlertDialog;
    /**
     * Set only by showRed; changeText does nothing while they are null.
     */
    private TextView mTvRedMsg, mTvRedButton;  //打开的红包框里的

    /**
     * The context must be an Activity that is also a LifecycleOwner; otherwise a cast here throws.
     */
    public DialogView(Context context) {
        mActivity = (Activity) context;
        // 界面销毁时关掉还开着的框，免得窗口泄漏
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy() {
                dismissAlertDialog();
            }
        });
    }

    /** 领取后按钮变为“领取中…”，等调用者 changeText 或 dismissAlertDialog */
    public void showRed(Handler h, RedPackInfo info) {
        View view = inflate(R.layout.dlg_red_pack);
        TextView button = view.findViewById(R.id.tv_dlg_red_button);
        // The claim tap disables the button first, so a double tap sends only one 1201 carrying
        // the packet.
        button.setOnClickListener(v -> {
            button.setEnabled(false);
            button.setText(R.string.dlg_red_claiming);
            h.obtainMessage(1201, info).sendToTarget();
        });
        view.findViewById(R.id.tv_dlg_red_close).setOnClickListener(v -> {
            dismissAlertDialog();
            // Close sends 1201 with a null obj, so the handler can tell it apart from a claim.
            h.obtainMessage(1201).sendToTarget();
        });
        AlertDialog dialog = show(view);
        // When the host is finishing, no dialog exists, so the red packet views are not stored.
        if (dialog == null) return;
        mTvRedMsg = view.findViewById(R.id.tv_dlg_red_msg);
        mTvRedButton = button;
        // Outside taps no longer close the dialog; it ends through the close button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        // 返回键等同关闭
        dialog.setOnCancelListener(d -> h.obtainMessage(1201).sendToTarget());
    }

    /** 在打开的红包框里显示服务器消息，按钮变为“下一个” */
    public void changeText(Handler h, String msg) {
        if (mTvRedButton == null) return;
        TextView button = mTvRedButton;
        mTvRedMsg.setText(msg);
        button.setText(R.string.dlg_red_next);
        button.setEnabled(true);
        // Replaces the claim listener; a tap now disables the button and sends 1202 once.
        button.setOnClickListener(v -> {
            button.setEnabled(false);
            h.sendEmptyMessage(1202);
        });
    }

    /** 余额不少于价格时才能选余额支付 */
    public void showChoicePay(Handler h, double balance, double price) {
        View view = inflate(R.layout.dlg_choice_pay);
        // Two decimal places, so 12.5 shows as 12.50.
        DecimalFormat df = new DecimalFormat("0.00");
        ((TextView) view.findViewById(R.id.tv_dlg_pay_price))
                .setText(mActivity.getString(R.string.dlg_pay_price, df.format(price)));
        // A balance of 9.99 against a price of 10.00 gives false: the balance row is disabled,
        // shows the shortfall text and gets no listener.
        boolean enough = balance >= price;
        TextView balanceInfo = view.findViewById(R.id.tv_dlg_pay_balance_info);
        balanceInfo.setText(mActivity.getString(enough ? R.string.dlg_pay_balance_hint
                : R.string.dlg_pay_balance_short, df.format(balance)));
        for (int id : new int[]{R.id.lay_dlg_pay_balance, R.id.tv_dlg_pay_balance, R.id.tv_dlg_pay_balance_info}) {
            view.findViewById(id).setEnabled(enough);
        }
        if (enough) choice(view, R.id.lay_dlg_pay_balance, h, 1101, "1");
        // WeChat and Alipay stay available whatever the balance.
        choice(view, R.id.tv_dlg_pay_wx, h, 1201, "2");
        choice(view, R.id.tv_dlg_pay_ali, h, 1202, "3");
        view.findViewById(R.id.tv_dlg_pay_cancel).setOnClickListener(v -> dismissAlertDialog());
        show(view);
    }

    /**
     * Dismisses first, then sends what with obj as the pay state.
     */
    private void choice(View view, int id, Handler h, int what, Object obj) {
        view.findViewById(id).setOnClickListener(v -> {
            dismissAlertDialog();
            h.obtainMessage(what, obj).sendToTarget();
        });
    }

    /**
     * Confirm closes the dialog and sends 1101; cancel only closes it.
     */
    public void showDetermine(Handler h, String msg) {
        determine(msg, v -> {
            dismissAlertDialog();
            h.sendEmptyMessage(1101);
        });
    }

    /** type 1 为撤销补贴 */
    public void showDelete(Handler h, int type, String id, int position) {
        // The message carries the row position in arg1 and the id in obj, through
        // obtainMessage(what, arg1, arg2, obj).
        determine(mActivity.getString(type == 1 ? R.string.dlg_delete_subsidy : R.string.dlg_delete_default),
                v -> h.obtainMessage(1102, position, 0, id).sendToTarget());
    }

    /**
     * Shared confirm layout: cancel always just dismisses, and the confirm action comes from the
     * caller.
     */
    private void determine(String msg, View.OnClickListener confirm) {
        View view = inflate(R.layout.dlg_determine);
        ((TextView) view.findViewById(R.id.tv_dlg_det_msg)).setText(msg);
        view.findViewById(R.id.tv_dlg_det_cancel).setOnClickListener(v -> dismissAlertDialog());
        view.findViewById(R.id.tv_dlg_det_confirm).setOnClickListener(confirm);
        show(view);
    }

    /** type 0 拨号，1 短信 */
    public void showPhoneOrMessage(List<PhoneItem> list, int type) {
        View view = inflate(R.layout.dlg_phone_list);
        ((TextView) view.findViewById(R.id.tv_dlg_phone_title))
                .setText(type == 1 ? R.string.dlg_phone_sms : R.string.dlg_phone_call);
        List<String> phones = new ArrayList<>();
        for (PhoneItem item : list) {
            // Null numbers become empty strings, so the list never shows null.
            phones.add(item.getLinkphone() == null ? "" : item.getLinkphone());
        }
        ListView lv = view.findViewById(R.id.lv_dlg_phone);
        lv.setAdapter(new ArrayAdapter<>(mActivity, R.layout.dlg_item_phone, R.id.tv_dlg_item_phone, phones));
        lv.setOnItemClickListener((parent, v, position, id) -> {
            dismissAlertDialog();
            // Spaces are stripped before the URI is built, so "139 1234 5678" becomes eleven
            // digits.
            String number = phones.get(position).replaceAll("\\s", "");
            try {
                // ACTION_SENDTO with smsto opens a messaging app; ACTION_DIAL only fills in the
                // dialer, so no call permission is needed.
                mActivity.startActivity(type == 1 ? new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number))
                        : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            } catch (ActivityNotFoundException e) {
                Toast.show(R.string.dlg_no_app);
            }
        });
        view.findViewById(R.id.tv_dlg_phone_cancel).setOnClickListener(v -> dismissAlertDialog());
        show(view);
    }

    public void dismissAlertDialog() {
        // Works with nothing open, and always clears the red packet views as well.
        if (mAlertDialog != null) mAlertDialog.dismiss();
        mAlertDialog = null;
        mTvRedMsg = null;
        mTvRedButton = null;
    }

    private View inflate(int layout) {
        return LayoutInflater.from(mActivity).inflate(layout, null);
    }

    /** 关掉上一个框，显示新的；界面已关闭时不显示，返回 null */
    private AlertDialog show(View view) {
        dismissAlertDialog();
        // Returns null for a finishing host; showRed checks for this.
        if (mActivity.isFinishing()) return null;
        mAlertDialog = new AlertDialog.Builder(mActivity).setView(view).show();
        // A transparent window background, so only the layout's own background shows.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return mAlertDialog;
    }
}
