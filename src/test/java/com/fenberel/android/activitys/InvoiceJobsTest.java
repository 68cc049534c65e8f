/*
 * Runs the invoice jobs through the app's screens on a tall screen: upload from the main screen,
 * place picking on the map and through shop search, and the subsidy record list with revoke,
 * details and resubmit. Location and geocoder answers are set up by the tests themselves. Photos
 * come back as image picker results. s holds the back end's State, which user sets before any
 * other helper reads it, so user must run first in each test. says taps submit and waits for a
 * toast; calling it after each field fills in walks the form's checks one at a time.
 */
package com.fenberel.android.activitys;

import android.app.*;
import android.content.*;
import android.location.*;
import android.location.Address;
import android.view.*;
import android.widget.*;

import com.fenberel.android.*;
import com.fenberel.android.activitys.me.*;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.backend.State;
import com.fenberel.backend.State.*;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import static com.fenberel.android.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Invoice jobs: upload, place, subsidy records, details and resubmit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class InvoiceJobsTest {
    /**
     * Set by user() and shared by the helpers that seed and read vouchers.
     */
    static State s;
    /**
     * The bytes written as every photo, later compared with what the back end stored.
     */
    static byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACwAAAAAAQABAAACAkQBADs=");

    @Test
    public void uploadInvoice() throws Exception {
        User u = user("13800061001");
        Activity m = start(MainActivity.class, null);
        click(m, rb_upload);
        says(m, "请选择消费地点");
        click(m, tv_inv_place);
        Intent i = next(m, MapActivity.class);
        // The map answers with one place at latitude 22.5. Choosing it and confirming returns its
        // result to the main screen.
        MapActivity p = map(start(MapActivity.class, i), addr("沃尔玛", 22.5));
        ((ListView) v(p, lv_map_data)).performItemClick(null, 0, 0);
        click(p, tv_title_right);
        back(m, i, p);
        // A name of only a space still counts as missing.
        type(m, et_inv_business, " ");
        says(m, "请输入商家名称");
        type(m, et_inv_business, "沃尔玛店");
        says(m, "请选择消费类型");
        click(m, tv_inv_type);
        yes();
        // An empty amount and one with three decimals are both rejected.
        for (String a : new String[]{"", "1.234"}) {
            type(m, tv_inv_con, a);
            says(m, "请输入正确的消费金额");
        }
        type(m, tv_inv_con, "123.05");   // 12.305 points: shown as credited, half-up
        // The points and the bank card from the real-name record are read as one string.
        assertEquals("12.31中国银行 尾号2222", text(m, tv_inv_integral, tv_inv_bank_card));
        says(m, "请选择消费日期");
        click(m, tv_inv_date);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ok(() -> text(m, tv_inv_date).length() > 0);
        says(m, "请至少添加一张发票照片");
        // Three photos are added and the second is removed, so two reach the back end.
        for (int add : new int[]{iv_inv_add1, iv_inv_add2, iv_inv_add3}) photo(m, add);
        click(m, iv_inv_img_x2);
        says(m, "发票上传成功，请等待审核");
        Voucher o = last(u);
        // The voucher keeps the place, the city, the "lng,lat" pair, the name, type 1, the amount
        // and 12.31 points.
        assertEquals("深圳市|深圳市|113.9,22.5|沃尔玛店|1|123.05|12.31", String.join("|",
                o.address, o.city, o.titude, o.businessname, o.consumetype, "" + o.money, "" + o.points));
        assertEquals(2, o.imgurl.split(",").length);
        // Each uploaded key holds exactly the photo's bytes in the bucket.
        for (String k : o.imgurl.split(",")) assertArrayEquals(GIF, s.object(s.seed.ossBucket, k).bytes);
        // After upload 9 uploads are left this month, and the place and amount fields are cleared.
        assertEquals("本月剩余上传次数：9次", text(m, tv_inv_num, tv_inv_place, tv_inv_con));
    }

    @Test
    public void pickPlace() {
        MapActivity p = map(start(MapActivity.class, null), addr("万象城", 22.6), addr("海岸城", 22.51));
        // The list first shows places in the order the geocoder gave them.
        ok(() -> col(v(p, lv_map_data), tv_inv_place_name).equals("万象城|海岸城|"));
        // Tapping the first keyword chip reverses the order.
        ok(() -> ((ViewGroup) v(p, rv_map_keyword)).getChildAt(0).performClick());
        ok(() -> col(v(p, lv_map_data), tv_inv_place_name).equals("海岸城|万象城|"));
        click(p, lay_map_title);
        Intent i = next(p, SearchShopActivity.class);
        SearchShopActivity q = start(SearchShopActivity.class, i);
        // The search screen has its own geocoder, which gets its own answer.
        shadowOf(q.mGeocoder).setFromLocation(Arrays.asList(addr("益田假日", 22.52)));
        type(q, et_search_input, "益田");
        click(q, tv_title_right);
        ok(() -> col(v(q, prv_search_list), tv_inv_place_name).equals("益田假日|"));
        ((ListView) v(q, prv_search_list)).performItemClick(null, 0, 0);
        back(p, i, q);
        Intent r = shadowOf(p).getResultIntent();
        // The map finishes with result code 1, the place name and its "lng,lat" text.
        assertEquals("1益田假日113.9,22.52", shadowOf(p).getResultCode() + r.getStringExtra("name") + r.getStringExtra("titude"));
    }

    @Test
    public void subsidyRecordsRevokeAndResubmit() {
        User u = user("13800061003");
        // Seeds one credited voucher of 100, one pending voucher of 50, and one rejected voucher
        // of 80 with a reason.
        s.setVoucherStatus(voucher(u, "100"), 2, "");
        voucher(u, "50");
        s.setVoucherStatus(voucher(u, "80"), -1, "照片模糊");
        Activity m = start(MainActivity.class, null);
        Activity r = start(RecordActivity.class, new Intent().putExtra("type", 0));
        ViewGroup rv = v(r, prv_list);
        // Rows come newest first with points of one tenth of the amount. The total 15.00 is 10 +
        // 5, so the rejected 8.00 is not counted.
        ok(() -> (col(rv, tv_page_middle) + col(rv, tv_page_money) + text(r, tv_rec_total))
                .equals("未通过|审核中|已到账|+ 8.00|+ 5.00|+ 10.00|15.00"));
        assertTrue(rv.getChildAt(1).performLongClick());   // consumed: the release opens no details
        yes();
        // Confirming the long-press dialog revokes the pending voucher.
        ok(() -> col(rv, tv_page_middle).equals("未通过|已撤销|已到账|"));
        rv.getChildAt(0).performClick();
        Intent i = next(r, SubsidyDetailsActivity.class);
        Activity d = start(SubsidyDetailsActivity.class, i);
        ok(() -> text(d, tv_inv_bank_reason).equals("照片模糊"));
        // Details show the state, type, amount 80.00, points 8.00 and the full card number.
        assertEquals("未通过餐饮美食80.008.006222000011112222",
                text(d, tv_inv_bank_state, tv_inv_type, tv_inv_con, tv_inv_integral, tv_inv_bank_card));
        click(d, tv_inv_place);
        // The place of a submitted voucher cannot be changed, so tapping it opens nothing.
        assertNull(shadowOf(d).getNextStartedActivity());
        // The first title tap and the second tap around the new amount resubmit the voucher, which
        // closes the screen.
        click(d, tv_title_right);
        type(d, tv_inv_con, "200");
        click(d, tv_title_right);
        ok(d::isFinishing);
        back(r, i, d);
        ok(() -> (col(rv, tv_page_middle) + col(rv, tv_page_money)).equals("审核中|已撤销|已到账|+ 20.00|+ 5.00|+ 10.00|"));
        Voucher o = last(u);
        // The resubmitted voucher is pending again with 200 and no remark.
        assertEquals("0|200|", o.status + "|" + o.money + "|" + o.remark);
        click(r, lay_button);
        // The record screen's button switches the main screen to its upload tab.
        ok(() -> ((RadioButton) v(m, rb_upload)).isChecked());
    }

    /**
     * Creates a user with a real name and bank card, signs in, and waits until the consumption
     * types are loaded.
     */
    static User user(String phone) {
        s = TestSupport.backend().state();
        User u = s.addUser(phone, "123456", null);
        s.setRealname(u.id, "张三", "110101", "6222000011112222", "中国银行");
        TestSupport.signIn(phone, "123456");
        FenberelAPI.getconsumetype("0").subscribe(c -> FenberelApplication.consumeData = c.getData());
        ok(() -> FenberelApplication.consumeData != null);
        return u;
    }

    /**
     * Uploads a voucher straight through the back end's route with a fresh login token and returns
     * its id.
     */
    static String voucher(User u, String money) {
        Map<String, String> f = new HashMap<>();
        String[] kv = {"token", s.login(u.id), "address", "a", "businessname", "b", "consumetype", "1",
                "money", money, "consumdate", "d", "imgurl", "a.png,b.png"};
        for (int i = 0; i < kv.length; i += 2) f.put(kv[i], kv[i + 1]);
        s.call("info/uploadvoucher", f);
        return last(u).id;
    }

    /**
     * Vouchers are scanned in list order, so the last match is the newest one for the user.
     */
    static Voucher last(User u) {
        Voucher l = null;
        for (Voucher o : s.vouchers) if (o.userid.equals(u.id)) l = o;
        return l;
    }

    static Address addr(String name, double lat) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setLocality("深圳市");
        a.setLatitude(lat);
        a.setLongitude(113.9);
        return a;
    }

    /**
     * Grants location, sets the last known fix to 22.5, 113.9, loads the geocoder answer and taps
     * locate. It returns once the list shows every address.
     */
    static MapActivity map(MapActivity p, Address... a) {
        shadowOf(p.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location l = new Location("gps");
        l.setLatitude(22.5);
        l.setLongitude(113.9);
        shadowOf(p.getSystemService(LocationManager.class)).setLastKnownLocation("gps", l);
        shadowOf(p.mGeocoder).setFromLocation(Arrays.asList(a));
        click(p, iv_map_location);
        ok(() -> ((ListView) v(p, lv_map_data)).getCount() == a.length);
        return p;
    }

    /**
     * Writes the photo file under the cache directory and hands it back as the image picker's
     * result with request code 1004.
     */
    static void photo(Activity m, int add) throws Exception {
        click(m, add);
        ImageItem it = new ImageItem();
        it.path = m.getCacheDir() + "/" + add;
        Files.write(Paths.get(it.path), GIF);
        shadowOf(m).receiveResult(next(m, ImageGridActivity.class), 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(it))));
    }

    static void says(Activity m, String msg) {
        click(m, tv_view_button);
        ok(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Taps the last view labelled 确定 in the latest dialog.
     */
    static void yes() {
        ArrayList<View> l = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(l, "确定", View.FIND_VIEWS_WITH_TEXT);
        l.get(l.size() - 1).performClick();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent next(Activity a, Class<?> c) {
        // Reads the started intent at once, without waiting, and fails if it is missing or of
        // another class.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    static String text(Activity a, int... ids) {
        String t = "";
        for (int id : ids) t += ((TextView) v(a, id)).getText();
        return t;
    }

    static void type(Activity a, int id, String t) {
        ((TextView) v(a, id)).setText(t);
    }

    static void click(Activity a, int id) {
        v(a, id).performClick();
        // Runs the looper for 100 ms so work posted by the click finishes before the next step.
        TestSupport.waitFor(() -> false, 100);
    }

    static void back(Activity to, Intent i, Activity from) {
        // Delivers the finished screen's result code and intent to the screen that started it.
        shadowOf(to).receiveResult(i, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Joins the texts of id across the group's children, each followed by "|". Children without
     * that view add nothing.
     */
    static String col(ViewGroup g, int id) {
        String t = "";
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i).findViewById(id);
            t += c == null ? "" : ((TextView) c).getText() + "|";
        }
        return t;
    }

    static void ok(BooleanSupplier c) {
        assertTrue(TestSupport.waitFor(c));
    }
}
