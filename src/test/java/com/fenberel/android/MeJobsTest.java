/*
 * Robolectric tests of the "me" tab and the screens it opens, checking views against the back-end
 * State and the State against what the UI saved. Each test signs in through TestSupport, seeds or
 * edits State directly, builds the activities it needs and passes results between them by hand
 * with receiveResult. The helpers read and type text by view id, click and return the next started
 * intent, and read the first row of a fragment's list. waitFor polls the asynchronous network
 * results.
 */
package com.fenberel.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.fenberel.android.activitys.*;
import com.fenberel.android.activitys.me.*;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.utils.EB;
import com.fenberel.backend.State;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import static com.fenberel.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and the screens it opens, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first loads have been started.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    final State st = backend().state();

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Returns the intent of the activity that the click started, or null if it started none.
     */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * page is the index into the fragment manager's fragment list, and each of those fragments
     * must hold an rv_wit_list. The method waits for at least one row and then reads the first
     * one.
     */
    static String row(Activity a, int page, int id) {
        RecyclerView rv = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(page)
                .getView().findViewById(R.id.rv_wit_list);
        assertTrue(waitFor(() -> rv.getChildCount() > 0));
        return ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsProfileReloadsAndOpensEntries() throws Exception {
        String id = signIn("13800080001", "123456");
        // Writes the field directly while holding st's lock.
        synchronized (st) { st.user(id).nickname = "阿明"; }
        st.addCommission(id, null, 1, "12.5", "佣金");
        // One invitee is made a member and two are not, which gives the three counted below.
        st.setMember(st.addUser("13800080011", "123456", st.user(id).invitecode).id, 30);
        for (String phone : new String[]{"13800080012", "13800080013"}) st.addUser(phone, "123456", st.user(id).invitecode);
        MainActivity a = start(MainActivity.class, null);
        assertEquals("您好,13800080001", text(a, R.id.tv_me_name));
        // The spot shows while the user is not a member. The setMember on this user before the
        // refresh hides it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_me_spot).getVisibility());
        // Event 11 makes the tab reload the profile, so the nickname replaces the phone number in
        // the greeting.
        EB.post(new BaseModel(11));
        assertTrue(waitFor(() -> text(a, R.id.tv_me_name).equals("您好,阿明")));
        assertEquals("3", text(a, R.id.tv_me_num));   // invitees, members or not, as the team screen counts them
        // The 12.5 commission added above shows as "+ 12.50" for today and as "12.5" for the
        // total.
        assertEquals("+ 12.50", text(a, R.id.tv_me_today_money));
        assertEquals("12.5", text(a, R.id.tv_me_total_money));
        synchronized (st) { st.user(id).sign = "天天向上"; }
        st.setMember(id, 30);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection calls onRefresh
        // as a pull would. This relies on the f_me view being the refresh layout.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.f_me))).onRefresh();
        assertTrue(waitFor(() -> text(a, R.id.tv_me_autograph).equals("天天向上")));
        assertEquals(View.GONE, a.findViewById(R.id.v_me_spot).getVisibility());
        int[] rows = {R.id.lay_me_shop, R.id.lay_me_service, R.id.lay_me_user_data, R.id.lay_me_about};
        Class<?>[] to = {ShopActivity.class, UsersNumActivity.class, AuthenticationActivity.class, AboutActivity.class};
        // rows[i] must open to[i]. The lists are matched by index.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(to[i].getName(), click(a, rows[i]).getComponent().getClassName());
        }
        // The withdrawal record is opened with type 1.
        assertEquals(1, click(a, R.id.lay_me_wit_record).getIntExtra("type", -1));
    }

    @Test
    public void personalDetailsSavesNicknameAndAvatar() throws Exception {
        String id = signIn("13800080002", "123456");
        PersonalDetailsActivity p = start(PersonalDetailsActivity.class, null);
        Intent edit = click(p, R.id.lay_det_nickname);
        UpdateDataActivity u = start(UpdateDataActivity.class, edit);
        type(u, R.id.et_input_data, "小红");
        click(u, R.id.tv_title_right);
        assertTrue(waitFor(u::isFinishing));
        // Result code 110 marks a saved edit. The same code and intent are then handed back to the
        // details screen.
        assertEquals(110, shadowOf(u).getResultCode());
        assertEquals("小红", st.user(id).nickname);
        shadowOf(p).receiveResult(edit, 110, shadowOf(u).getResultIntent());
        assertEquals("小红", text(p, R.id.tv_det_nickname));

        Intent pick = click(p, R.id.lay_deta_head);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // The PNG bytes written to a cache file and used as the picked image.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        File img = new File(p.getCacheDir(), "head.png");
        Files.write(img.toPath(), png);
        ImageItem item = new ImageItem();
        item.path = img.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Hands the details screen the picker result: code 1004 and one ImageItem under
        // extra_result_items.
        shadowOf(p).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));
        // The upload finishes on its own, so the test waits until the app's user has a head image.
        assertTrue(waitFor(() -> !FenberelApplication.user.getHeadimg().isEmpty()));
        String key = st.user(id).headimg;
        // The back end must hold the same bytes under the "pengchuang" bucket and the stored key,
        // and the app's URL ends with that bucket and key.
        assertArrayEquals(png, st.object("pengchuang", key).bytes);
        assertTrue(FenberelApplication.user.getHeadimg().endsWith("/pengchuang/" + key));
    }

    @Test
    public void updateDataShowsTheBackEndsRefusal() {
        String id = signIn("13800080003", "123456");
        // Type 2 with an empty value, and the field must accept plain text.
        UpdateDataActivity u = start(UpdateDataActivity.class, new Intent().putExtra("type", 2).putExtra("value", ""));
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) u.findViewById(R.id.et_input_data)).getInputType() & InputType.TYPE_MASK_CLASS);
        type(u, R.id.et_input_data, "not-an-email");
        click(u, R.id.tv_title_right);
        // The back end's refusal shows as a toast. The screen stays open and the stored email
        // stays empty.
        assertTrue(waitFor(() -> "邮箱格式不正确".equals(toast())));
        assertFalse(u.isFinishing());
        assertEquals("", st.user(id).email);
    }

    @Test
    public void teamAndCommissionsShowCountsTotalAndRows() {
        String id = signIn("13800080004", "123456");
        State.User b = st.addUser("13800080005", "123456", st.user(id).invitecode);
        st.addCommission(id, b.id, 1, "5", "佣金");
        st.addCommission(id, b.id, 2, "2.5", "服务费");
        UsersNumActivity t = start(UsersNumActivity.class, null);
        // The counts come in after the load, so the test waits for them. Switching to option 2
        // later changes tv_num_ext from "0" to "1".
        assertTrue(waitFor(() -> text(t, R.id.tv_num_ser).equals("1/1")));
        assertEquals("0", text(t, R.id.tv_num_ext));
        // The invitee's list page (index 1) shows its phone number and "未激活".
        assertEquals("13800080005", row(t, 1, R.id.tv_wit_item_name));
        assertEquals("未激活", row(t, 1, R.id.tv_wit_item_middle));
        click(t, R.id.tv_user_option2);
        assertEquals("1", text(t, R.id.tv_num_ext));
        click(t, R.id.iv_prompt);
        assertEquals(View.GONE, t.findViewById(R.id.iv_prompt).getVisibility());

        PopularizedMoneyActivity m = start(PopularizedMoneyActivity.class, null);
        // Rows are read from page 0 (the 5.00 commission) and page 1 (the 2.50 fee).
        assertTrue(waitFor(() -> text(m, R.id.tv_oth_total).equals("7.50")));   // commissions and fees, as the Me tab's total
        assertEquals("+ 5.00", row(m, 0, R.id.tv_wit_item_name));   // amount first, as the column headings
        assertEquals("13800080005", row(m, 0, R.id.tv_wit_item_middle));
        assertEquals("+ 2.50", row(m, 1, R.id.tv_wit_item_name));
    }

    @Test
    public void shopFormIsCheckedThenOpensAndShowsTheShop() {
        String id = signIn("13800080006", "123456");
        ShopActivity s = start(ShopActivity.class, null);
        // The shop form is checked in order: name first, then the phone number, and each failure
        // stops at its toast.
        click(s, R.id.tv_shop_open);
        assertEquals("请输入姓名", toast());
        type(s, R.id.et_shop_user, "张三");
        type(s, R.id.et_shop_phone, "123");
        click(s, R.id.tv_shop_open);
        assertEquals("请输入正确的手机号码", toast());
        type(s, R.id.et_shop_phone, "13800080006");
        type(s, R.id.et_shop_business, "小店");
        type(s, R.id.et_shop_location, "深圳");
        type(s, R.id.et_shop_address, "科技园1号");
        click(s, R.id.tv_shop_open);
        // A valid form opens the shop, and the info section then replaces the form.
        assertTrue(waitFor(() -> s.findViewById(R.id.lay_shop_info).getVisibility() == View.VISIBLE));
        assertEquals("小店", text(s, R.id.tv_shop_name));
        assertEquals("科技园1号", st.user(id).malladdress);

        // Signs in again so the new screen gets the shop details saved in the back end, and the
        // form stays hidden.
        signIn("13800080006", "123456");
        ShopActivity again = start(ShopActivity.class, null);
        assertEquals(View.GONE, again.findViewById(R.id.lay_shop_open).getVisibility());
        assertEquals("深圳", text(again, R.id.tv_shop_city));
    }

    @Test
    public void aboutOpensPagesSavesFeedbackAndOpensStateScreen() {
        String id = signIn("13800080007", "123456");
        AboutActivity a = start(AboutActivity.class, null);
        int[] rows = {R.id.lay_abo_about, R.id.lay_abo_cooperation, R.id.lay_abo_service};
        String[] titles = {"关于我们", "商务合作", "服务条款"};
        // The rows start NoticeActivity with types 3, 4 and 5, and each type sets its own title.
        for (int i = 0; i < 3; i++) {
            Intent n = click(a, rows[i]);
            assertEquals(3 + i, n.getIntExtra("type", 0));
            assertEquals(titles[i], text(start(NoticeActivity.class, n), R.id.tv_title));
        }
        OpinionActivity o = start(OpinionActivity.class, click(a, R.id.lay_abo_feedback));
        type(o, R.id.et_opinion, "希望多些商家");
        click(o, R.id.tv_title_right);
        assertTrue(waitFor(o::isFinishing));
        assertTrue(st.advices.stream().anyMatch(x -> x.userid.equals(id) && x.content.equals("希望多些商家")));
        // Four taps on the title button start nothing, and the fifth tap opens the state screen.
        for (int i = 0; i < 4; i++) {
            assertNull(click(a, R.id.tv_title_right));
        }
        APPStateActivity s = start(APPStateActivity.class, click(a, R.id.tv_title_right));
        // The state screen shows the channel, here fenberel.
        assertEquals("渠道：fenberel", text(s, R.id.tv_state3));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        String id = signIn("13800080008", "123456");
        OpinionActivity o = start(OpinionActivity.class, null);
        click(o, R.id.tv_title_right);
        // An empty submit ends once the latest dialog has closed. No advice is stored and the
        // screen stays open.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(o.isFinishing());
        assertFalse(st.advices.stream().anyMatch(x -> x.userid.equals(id)));
    }
}
