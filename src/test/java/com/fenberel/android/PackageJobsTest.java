/*
 * Drives the package purchase jobs through the app's own screens under Robolectric against the
 * back end that TestSupport starts: picking a package, filling the address form, paying by
 * balance, Alipay or WeChat, the renewal record screen and the business directory. Screens never
 * chain on their own: next reads the intent an activity started and start builds the following
 * screen from it. The back end keeps its State for the whole JVM, so each test makes its own user
 * under a phone number no other test uses. open, fill and paid build the shared path to the pay
 * dialog in that order.
 */
package com.fenberel.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.fenberel.android.activitys.*;
import com.fenberel.android.activitys.me.*;
import com.fenberel.android.models.*;
import com.fenberel.android.utils.UtilsAll;
import com.fenberel.android.wxapi.WXPayEntryActivity;
import com.fenberel.backend.State;
import com.xzh.pagerv.rv.PageRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import static com.fenberel.android.R.id.*;
import static com.fenberel.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Choosing and buying a package, paying, renewal records, the business directory. */
@RunWith(RobolectricTestRunner.class)
public class PackageJobsTest {
    /**
     * Password given to every user these tests create, and used again when signing them in.
     */
    static final String PW = "123456";

    @Test
    public void choosePackage() {
        signIn("13800090001", PW);
        Activity a = start(SelectPackagesActivity.class, null);
        RecyclerView rv = a.findViewById(prv_pack);
        // The back end answers with three packages. Rows only exist once the request has come
        // back, so the test waits before binding one.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 3));
        // Binds row 0 and taps it, as the user would, to choose the first package.
        row(rv, 0, lay_pack_item);
        Intent i = next(a, NoticeActivity.class);
        // The notice screen receives type 7 from the package list. NoticeActivity is then built
        // from that same intent.
        assertEquals(7, i.getIntExtra("type", 0));
        Activity n = start(NoticeActivity.class, i);
        assertEquals("月度会员", text(n, tv_notice_name));
        n.findViewById(tv_notice_buy).performClick();
        i = next(n, SubmitAddressActivity.class);
        // The chosen package reaches the address screen as an AddressInfo with goods id "1" and
        // price "99.00". The type extra is read with default 9, so a missing extra fails the
        // assertion instead of passing as 0.
        AddressInfo ai = (AddressInfo) i.getSerializableExtra("info");
        assertEquals("1", ai.getGoodid());
        assertEquals("99.00", ai.getPrice());
        assertEquals(0, i.getIntExtra("type", 9));
    }

    @Test
    public void balancePaysAndMakesMember() {
        // Pays the 99.00 package out of a balance of 150.
        paid("13800090002", "150");
        State.User u = st().userByPhone("13800090002");
        assertTrue(st().isMember(u));
        // 150 − 99.00 leaves 51.00 on the back end's record, and the user becomes a member.
        assertEquals("51.00", u.balance.toPlainString());
    }

    @Test
    public void addressFieldsAreChecked() {
        // A balance of "0" is enough here, since submit stops at the form checks before any
        // payment.
        SubmitAddressActivity s = open("13800090003", "0");
        // Each submit shows the toast of the first check that fails. Filling one field at a time
        // walks the order: name, phone, shop name, area, detailed address.
        assertEquals("请输入姓名", submit(s));
        set(s, et_sub_name, "张三");
        set(s, et_sub_phone, "12345678");
        // An eight-digit number fails the phone check, so the name check has passed and the phone
        // check is next.
        assertEquals("请输入正确的手机号码", submit(s));
        set(s, et_sub_phone, "13800090003");
        assertEquals("请输入店铺名称", submit(s));
        set(s, et_sub_shopping, "张三小店");
        assertEquals("请选择所在地区", submit(s));
        // pickArea sets the area but leaves the detailed address empty, so only the last check
        // remains.
        pickArea(s);
        assertEquals("请输入详细地址", submit(s));
    }

    @Test
    public void smallBalanceAlipayWechatUnpaid() {
        // A balance of 10 is below the 99.00 price.
        SubmitAddressActivity s = open("13800090004", "10");
        fill(s);
        Dialog d = payDialog(s);
        // With too little balance, the balance row of the pay dialog is disabled.
        assertFalse(d.findViewById(lay_dlg_pay_balance).isEnabled());
        // Alipay first: PayTask answers 5000 at once while the clock is near 0
        d.findViewById(tv_dlg_pay_ali).performClick();
        // The Alipay attempt ends in the failure toast. The order it created stays unpaid.
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        payDialog(s).findViewById(tv_dlg_pay_wx).performClick();
        // The WeChat attempt starts WXPayEntryActivity, which finishes at once here without
        // completing a payment.
        assertTrue(start(WXPayEntryActivity.class, next(s, WXPayEntryActivity.class)).isFinishing());
        State.User u = st().userByPhone("13800090004");
        assertFalse(st().isMember(u));
        // Both attempts left one order each with status 0, so this user has two unpaid orders and
        // no membership.
        assertEquals(2, st().orders.stream().filter(o -> o.userid.equals(u.id) && o.status == 0).count());
        FenberelApplication.user.setBalance("150");   // a stale balance lets 余额 be chosen: the back end refuses
        // The balance row is enabled now, because the app's own copy of the balance reads 150.
        payDialog(s).findViewById(lay_dlg_pay_balance).performClick();
        assertTrue(waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        // The refused balance payment creates no third order.
        assertEquals(2, st().orders.stream().filter(o -> o.userid.equals(u.id)).count());
    }

    @Test
    public void renewalRecords() {
        signIn("13800090015", PW);   // no contract days left
        // A user with no contract days gets the 开通 button on the record screen.
        assertEquals("开通", text(records(), tv_view_button));
        String p = "13800090005";
        paid(p, "100");
        // Two days of membership are left after the purchase, which the record screen shows as the
        // surplus.
        st().setMember(st().userByPhone(p).id, 2);
        signIn(p, PW);
        RecordActivity r = records();
        RecyclerView rv = r.findViewById(prv_list);
        // The single purchase gives exactly one renewal record.
        assertTrue(waitFor(() -> list(rv).size() == 1));
        assertEquals("续约", text(r, tv_view_button));
        assertEquals("(还剩2天)", text(r, tv_show_surplus));
        // The renewal button leads back to package selection.
        r.findViewById(lay_button).performClick();
        next(r, SelectPackagesActivity.class);
    }

    @Test
    public void directoryMemberAndNonMember() {
        // A member with 30 days sees the full directory.
        RecyclerView rv = directory("13800090006", 30).findViewById(rv_data_list);
        // Members see ten shops and no footer row.
        assertEquals(10, list(rv).size());
        // One view holder is created and rebound for every position, so a badge left visible by
        // one shop would leak into the next.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
        for (int p = 0; p < 10; p++) {   // one row view reused down the list: each shop keeps its own badge
            rv.getAdapter().bindViewHolder(h, p);
            // The badge is shown only when the shop's status string is non-empty.
            assertEquals(((ResourcesInfo) list(rv).get(p)).getStatus().isEmpty() ? View.GONE : View.VISIBLE,
                    h.itemView.findViewById(tv_data_item_time2).getVisibility());
        }
        // Zero days makes this user a non-member.
        DataActivity d = directory("13800090007", 0);
        rv = d.findViewById(rv_data_list);
        assertEquals(11, list(rv).size());   // and the footer row
        // For non-members the adapter also carries a header view.
        assertNotNull(ad(rv).getHeader());
        // The last adapter position is the footer. Its open button leads to package selection.
        row(rv, rv.getAdapter().getItemCount() - 1, tv_open_bottom);
        next(d, SelectPackagesActivity.class);
    }

    @Test
    public void directoryFilterKeywordAndCall() {
        DataActivity d = directory("13800090008", 30);
        RecyclerView rv = d.findViewById(rv_data_list);
        // mLtZone is filled by an asynchronous request. The test waits for it, then saves the list
        // so it can be put back after clearing it.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(d, "mLtZone") != null));
        Object zones0 = ReflectionHelpers.getField(d, "mLtZone");
        ReflectionHelpers.setField(d, "mLtZone", null);   // as before the type request answers
        d.findViewById(tv_data_region).performClick();
        // Without zone data, tapping the region opens no filter list.
        assertEquals(View.GONE, d.findViewById(lay_data_type_list).getVisibility());
        ReflectionHelpers.setField(d, "mLtZone", zones0);
        TextView et = d.findViewById(et_search_input);
        shadowOf(d).setCurrentFocus(et);   // user is in the search box
        // The region tap now runs while the search box holds focus.
        d.findViewById(tv_data_region).performClick();
        row(d.findViewById(rv_data_type_list1), 1, tv_option_name);   // 广东省
        RecyclerView zones = d.findViewById(rv_data_type_list2);
        assertTrue(waitFor(() -> zones.getAdapter().getItemCount() == 3));
        row(zones, 1, tv_option_name);   // 深圳市
        // Choosing the city narrows the directory to three shops.
        assertTrue(waitFor(() -> list(rv).size() == 3));
        et.setText("火锅");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));   // search key
        // The keyword search keeps the region filter, so one of the three shops remains.
        assertTrue(waitFor(() -> list(rv).size() == 1));
        assertEquals("蜀味火锅", ((ResourcesInfo) list(rv).get(0)).getName());
        // Tapping a shop's phone icon opens a dialog of its numbers. The first item is then
        // chosen.
        row(rv, 0, iv_data_item_phone);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(lv_dlg_phone)).performItemClick(null, 0, 0);
        // A dial intent has no component, so no class is given and none is checked.
        Intent i = next(d, null);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:13800138002", i.getDataString());
        et.setText("");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);   // the keyboard's search key
        // An empty keyword from the keyboard's search action brings back all three shops, because
        // the region filter still holds.
        assertTrue(waitFor(() -> list(rv).size() == 3));
    }

    /**
     * Calls backend() each time, which also points FenberelAPI at the back end again before the
     * state is read.
     */
    static State st() {
        return backend().state();
    }

    /**
     * Creates the user with the given balance, signs in, and opens the address screen as the
     * package notice would.
     */
    static SubmitAddressActivity open(String phone, String balance) {
        st().setBalance(st().addUser(phone, PW, null).id, balance);
        signIn(phone, PW);
        // The area picker reads the provinces from FenberelApplication.mLtProvince, so they are
        // loaded before the screen starts.
        FenberelApplication.mLtProvince = UtilsAll.getAreas(RuntimeEnvironment.getApplication());
        AddressInfo a = new AddressInfo();   // as getaddresslist answers before any address
        a.setExtend1("");
        a.setGoodid("1");
        a.setPrice("99.00");
        // Passes the same extras that choosePackage sees arriving from the notice screen: the info
        // and type 0.
        return start(SubmitAddressActivity.class, new Intent().putExtra("info", a).putExtra("type", 0));
    }

    /**
     * Pays for the 99.00 package from the balance, so the balance given must cover it. Waiting for
     * MainActivity confirms the payment went through.
     */
    static void paid(String phone, String balance) {
        SubmitAddressActivity s = open(phone, balance);
        fill(s);
        payDialog(s).findViewById(lay_dlg_pay_balance).performClick();
        next(s, MainActivity.class);
    }

    /**
     * Fills every field of the form with a valid value, so the next submit passes all checks and
     * opens the pay dialog.
     */
    static void fill(SubmitAddressActivity s) {
        set(s, et_sub_name, "张三");
        set(s, et_sub_phone, "13800090000");
        set(s, et_sub_shopping, "张三小店");
        set(s, et_sub_add, "人民路1号");
        pickArea(s);
    }

    static void pickArea(SubmitAddressActivity s) {
        // Puts focus in the address field before the area tap, as it would be while the user is
        // typing.
        shadowOf(s).setCurrentFocus(s.findViewById(et_sub_add));
        s.findViewById(tv_sub_loca).performClick();
        ArrayList<View> v = new ArrayList<>();
        // Finds the area dialog's confirm button by its label and taps the first match.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(v, "确定", View.FIND_VIEWS_WITH_TEXT);
        v.get(0).performClick();
        // Confirming writes the chosen area into the location field.
        assertFalse(text(s, tv_sub_loca).isEmpty());
    }

    static String submit(SubmitAddressActivity s) {
        // tv_title_right is the form's submit button. The latest toast tells which check failed.
        s.findViewById(tv_title_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog payDialog(SubmitAddressActivity s) {
        s.findViewById(tv_title_right).performClick();
        // The wait lasts until the latest dialog is showing and holds the Alipay view, so an
        // earlier dialog cannot be taken for the pay dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(tv_dlg_pay_ali) != null));
        return ShadowDialog.getLatestDialog();
    }

    static RecordActivity records() {
        // The record screen opened with type 2 is the one that shows renewals.
        return start(RecordActivity.class, new Intent().putExtra("type", 2));
    }

    static DataActivity directory(String phone, int days) {
        // days sets how long membership lasts; 0 gives a non-member.
        st().setMember(st().addUser(phone, PW, null).id, days);
        signIn(phone, PW);
        DataActivity d = start(DataActivity.class, null);
        // Returns only after the first page of shops has loaded.
        assertTrue(waitFor(() -> list(d.findViewById(rv_data_list)).size() > 0));
        return d;
    }

    static PageRecyclerViewAdapter<?, ?> ad(RecyclerView rv) {
        return (PageRecyclerViewAdapter<?, ?>) rv.getAdapter();
    }

    static List<?> list(RecyclerView rv) {
        // The adapter's data list counts shops only. getItemCount also counts the header and
        // footer rows.
        return ad(rv).list();
    }

    /** Binds row pos as the list would, taps its view id. */
    static void row(RecyclerView rv, int pos, int id) {
        // Builds the row's holder the way the RecyclerView would, so the click listeners set in
        // binding exist before the tap.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        h.itemView.findViewById(id).performClick();
    }

    /** The next screen started (of class c if given). */
    static Intent next(Activity a, Class<?> c) {
        // A one-element array lets the lambda store the intent it found.
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once and in order.
        assertTrue(waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null));
        if (c != null) assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup runs the activity through create, start and resume, so its first requests are
        // already sent.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void set(Activity a, int id, String v) {
        ((TextView) a.findViewById(id)).setText(v);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
