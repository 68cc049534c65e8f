/*
 * Robolectric tests of real-name checks, payment methods, bank cards, withdrawals and withdrawal
 * records. user() seeds a back-end user, signs in and stores State in the static s, which the
 * static helpers and the event handler share. Helpers take an Activity, Dialog or View so one
 * click or type call works on all three. click waits 100 ms after each tap, and ok() asserts a
 * condition within waitFor's default timeout. Results between screens are passed on by hand with
 * receiveResult.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.fenberel.android.activitys.*;
import com.fenberel.android.activitys.me.RecordActivity;
import com.fenberel.android.activitys.withdrawals.*;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.utils.*;
import com.fenberel.backend.State;
import com.fenberel.backend.State.User;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static com.fenberel.android.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Real-name check, payment methods, bank cards, withdrawing, withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * Replaced by each call to user(). It is static because the static helpers read it.
     */
    static State s;
    /**
     * Written by on() when the activity posts a BaseModel to the registered test.
     */
    static int eb;

    @Subscribe
    public void on(BaseModel m) {
        eb = m.getEbState();
    }

    @Test
    public void realNameCheck() {
        // A null balance leaves the user without real-name data and with no debit card.
        User u = user("13911070001", null, "");
        EB.register(this);
        Activity a = start(AuthenticationActivity.class, null);
        type(a, ev_aut_name, "张三");
        type(a, ev_aut_id, "11010119900101123X");
        click(a, lay_aut_card);
        Activity c = next(a, BankCardActivity.class);
        type(c, et_bank_card, "6222000012345678");
        pick(c, tv_bank_name);
        pick(c, tv_bank_city);
        type(c, et_bank_branch, "南山");
        click(c, tv_title_right);
        // Result 101 carries the chosen card back. It is handed on with the intent that started
        // the card screen.
        assertEquals(101, shadowOf(c).getResultCode());
        shadowOf(a).receiveResult(c.getIntent(), 101, shadowOf(c).getResultIntent());
        click(a, tv_aut_code);
        // The SMS code is sent asynchronously, so the test waits until the back end has recorded
        // one.
        ok(() -> s.lastSmsCode(u.phone) != null);
        type(a, ev_aut_code, s.lastSmsCode(u.phone));
        pick(a, tv_aut_city);
        click(a, tv_title_right);
        ok(a::isFinishing);
        EB.unregister(this);
        assertEquals(1, u.isrealname);
        // A finished check posts ebState 15.
        assertEquals(15, eb);
    }

    @Test
    public void realNameInputChecked() {
        user("13911070002", null, "");
        Activity a = start(AuthenticationActivity.class, null);
        // Each row gives name, ID number and the expected toast, in the order the screen checks
        // them: name, ID presence, ID format, then bank card.
        String[][] steps = {{"", "", "请输入真实姓名"}, {"张三", "", "请输入身份证号码"},
                {"张三", "1101", "身份证号码格式不正确"}, {"张三", "11010119900101123X", "请选择银行卡"}};
        for (String[] t : steps) {
            type(a, ev_aut_name, t[0]);
            type(a, ev_aut_id, t[1]);
            click(a, tv_title_right);
            assertEquals(t[2], toast());
        }
        Activity c = start(BankCardActivity.class, new Intent().putExtra("type", 1));
        type(c, et_bank_card, "62220000");
        click(c, tv_title_right);
        // Eight digits is too short for a card number.
        assertEquals("请输入正确的银行卡号", toast());
    }

    @Test
    public void paymentMethods() {
        User u = user("13911070003", "0", "");
        Activity m = main();
        RecyclerView rv = m.findViewById(rv_wit_payment);
        // The verified card "6222000011112222" from user() shows its last four digits as "(尾号
        // 2222)", followed by the two "add" prompts.
        assertEquals("中国银行 (尾号 2222)|添加微信账号|添加支付宝账号|", col(rv, tv_pay_text));
        // Row 1 is the WeChat prompt.
        click(rv.getChildAt(1), rl_pay);
        Activity p = next(m, AddPayInfoActivity.class);
        type(p, et_pay_account, "wx_zhang");
        click(p, tv_title_right);
        ok(p::isFinishing);
        shadowOf(m).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // Once added, the WeChat row shows its account in brackets.
        ok(() -> col(rv, tv_pay_text).contains("| (wx_zhang)|"));
        // Tapping the WeChat row again makes that card (type 3) the default.
        click(rv.getChildAt(1), rl_pay);
        ok(() -> card(u, 3).isdefault == 1);
        RecyclerView.Adapter a = rv.getAdapter();   // one row view reused: 支付宝 prompt, bank card, then WeChat (default)
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, 2);
        a.bindViewHolder(h, 0);
        a.bindViewHolder(h, 1);
        // After being rebound from other rows, the holder must show row 1 in black text and must
        // not consume a long click.
        assertEquals(m.getResources().getColor(R.color.text_black), ((TextView) v(h.itemView, tv_pay_text)).getCurrentTextColor());
        assertFalse(v(h.itemView, rl_pay).performLongClick());
        // A long press on the bank-card row asks to delete it. Once confirmed, the type-2 card is
        // gone and two rows remain.
        ok(() -> rv.getChildAt(0).findViewById(rl_pay).performLongClick());
        confirm();
        ok(() -> card(u, 2) == null && rv.getChildCount() == 2);
    }

    @Test
    public void addBankCard() {
        user("13911070004", "0", "");
        Activity m = main();
        click(m, lay_wit_add_card);
        Activity c = next(m, AddBankCardActivity.class);
        type(c, et_card_card, "6225880012345678");
        pick(c, et_card_type);
        pick(c, tv_car_city);
        type(c, rt_card_branch, "科技园");
        click(c, tv_title_right);
        ok(c::isFinishing);
        // Result 100 marks a card that was added.
        assertEquals(100, shadowOf(c).getResultCode());
        // The new card is listed with its bank name and last four digits 5678.
        ok(() -> col(m.findViewById(rv_wit_payment), tv_pay_text).contains("|中国工商银行 (尾号 5678)|"));
    }

    @Test
    public void firstWithdrawalSetsPassword() {
        // An empty cashpwd makes the first withdrawal ask for a password to be set up.
        User u = user("13911070005", "100", "");
        Activity m = main();
        type(m, et_wit_money, "30");
        click(m, tv_wit_button);
        Dialog d = dlg();
        click(d, tv_wit_dlg_get_code);
        ok(() -> s.lastSmsCode(u.phone) != null);
        type(d, et_wit_dlg_code, s.lastSmsCode(u.phone));
        type(d, et_wit_dlg_pwd, "123456");
        type(d, et_wit_dlg_pwd2, "123456");
        click(d, tv_wit_dlg_ok);
        // Waits until the back end has stored the password and a new dialog has replaced the setup
        // one. The withdrawal password is then typed there.
        ok(() -> "123456".equals(u.cashpwd) && dlg() != d);
        type(dlg(), et_wit_dlg_pwd, "123456");
        click(dlg(), tv_wit_dlg_ok);
        // 100 − 30 leaves a balance of 70.00.
        ok(() -> "70.00".equals(text(v(m, tv_wit_balance))));
        assertEquals(30, s.cashRecords.get(s.cashRecords.size() - 1).money.intValue());
    }

    @Test
    public void withdrawalRefusals() {
        User u = user("13911070006", "100", "123456");
        Activity m = main();
        type(m, et_wit_money, "500");
        click(m, tv_wit_button);
        // 500 is more than the balance, so the app shows a toast and no dialog opens.
        assertEquals("余额不足", toast());
        type(m, et_wit_money, "30");
        click(m, tv_wit_button);
        type(dlg(), et_wit_dlg_pwd, "111111");
        click(dlg(), tv_wit_dlg_ok);
        ok(() -> "提现密码错误".equals(toast()));
        // A wrong password leaves the balance at 100.
        assertEquals(100, u.balance.intValue());
    }

    @Test
    public void withdrawalRecords() {
        User u = user("13911070007", "100", "123456");
        HashMap<String, String> f = new HashMap<>();
        f.put("token", s.login(u.id));
        f.put("password", "123456");
        for (int i = 1; i <= 3; i++) {
            // i + "0" gives the amounts "10", "20" and "30".
            f.put("money", i + "0");
            s.call("info/cash", f);
        }
        int n = s.cashRecords.size();
        // The first record (10) fails with a remark, the second (20) has arrived, and the third
        // stays as it was.
        s.setCashStatus(s.cashRecords.get(n - 3).id, -1, "户名不符");
        s.setCashStatus(s.cashRecords.get(n - 2).id, 2, "");
        Activity r = start(RecordActivity.class, new Intent().putExtra("type", 1));
        RecyclerView rv = r.findViewById(prv_list);
        // Newest first, so child 2 is the failed record for 10.
        ok(() -> col(rv, tv_page_middle).equals("处理中|已到账|提现失败|"));
        rv.getChildAt(2).performClick();
        Activity w = next(r, WithdrawalsDetailsActivity.class);
        assertEquals("提现失败", text(v(w, tv_det_state)));
        assertEquals("户名不符", text(v(w, tv_det_remark)));
    }

    /** Signed in; with a balance, verified with a debit card. */
    static User user(String phone, String balance, String cashpwd) {
        // Refreshes the static State for each test.
        s = TestSupport.backend().state();
        User u = s.addUser(phone, "123456", null);
        // With a balance, the user gets real-name data and a default debit card ending in 2222.
        if (balance != null) {
            s.setRealname(u.id, "张三", "11010119900101123X", "6222000011112222", "中国银行");
            s.setBalance(u.id, balance);
        }
        // Set directly, so "" means that no withdrawal password exists yet.
        u.cashpwd = cashpwd;
        TestSupport.signIn(phone, "123456");
        // Loads the area list into the static field that the city pickers read.
        FenberelApplication.mLtProvince = UtilsAll.getAreas(RuntimeEnvironment.getApplication());
        return u;
    }

    static Activity main() {
        Activity m = start(MainActivity.class, null);
        click(m, rb_with);
        // More than two rows means the card has loaded next to the two "add" prompts.
        ok(() -> ((ViewGroup) v(m, rv_wit_payment)).getChildCount() > 2);
        return m;
    }

    static State.Card card(User u, int type) {
        // The user's first card of that type, or null if the user has none.
        return s.cards.stream().filter(c -> c.userid.equals(u.id) && c.cardtype == type).findFirst().orElse(null);
    }

    static Activity start(Class<? extends Activity> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Activity next(Activity from, Class<? extends Activity> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    static View v(Object o, int id) {
        return o instanceof Activity ? ((Activity) o).findViewById(id)
                : o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((View) o).findViewById(id);
    }

    static void type(Object o, int id, String t) {
        // For an activity, the field is also given focus before its text is set.
        if (o instanceof Activity) shadowOf((Activity) o).setCurrentFocus(v(o, id));
        ((TextView) v(o, id)).setText(t);
    }

    static void click(Object o, int id) {
        v(o, id).performClick();
        // The condition never holds, so waitFor just uses its 100 ms timeout as a pause after each
        // click.
        TestSupport.waitFor(() -> false, 100);
    }

    static void pick(Object o, int id) {
        click(o, id);
        confirm();
    }

    /** Taps "确定" on the last dialog. */
    static void confirm() {
        // Retries until the latest dialog is showing and holds a "确定" that could be clicked.
        ok(() -> dlg() != null && dlg().isShowing() && tap(dlg().getWindow().getDecorView()));
    }

    static boolean tap(View v) {
        // Depth-first. The first TextView whose text is exactly "确定" is clicked, and the search
        // stops there.
        if (v instanceof TextView && "确定".equals(text(v))) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    static String col(RecyclerView rv, int id) {
        String out = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            View t = rv.getChildAt(i).findViewById(id);
            // Rows without the view add nothing. Each text found is followed by "|", so three rows
            // give "a|b|c|".
            out += t == null ? "" : text(t) + "|";
        }
        return out;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dlg() {
        return ShadowDialog.getLatestDialog();
    }

    static void ok(BooleanSupplier c) {
        // Passes if the condition holds within waitFor's default timeout, and fails the test
        // otherwise.
        assertTrue(TestSupport.waitFor(c));
    }
}
