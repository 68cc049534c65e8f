/*
 * Runs the account jobs through the app's own screens against the shared back end: the first-start
 * guide, splash routing, login and its checks, sign-up with an SMS code, password reset, logout
 * and expired sessions. Each test makes its own user under a distinct phone number, because the
 * back end keeps its State for the whole JVM. Saved settings in SP carry the phone, user id and
 * token between screens. The eb field catches the EventBus state sent at logout, and only while
 * logOut has registered this object.
 */
package com.fenberel.android.activitys;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberel.android.FenberelApplication;
import com.fenberel.android.R;
import com.fenberel.android.TestSupport;
import com.fenberel.android.activitys.me.AboutActivity;
import com.fenberel.android.activitys.me.OpinionActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.LoginModel;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.SP;
import com.fenberel.backend.Backend;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

import static com.fenberel.android.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Calling backend() at construction points FenberelAPI at the back end before any activity
     * starts.
     */
    private final Backend b = TestSupport.backend();
    private final SP sp = new SP();
    /**
     * Holds the EbState of the last BaseModel posted on the bus.
     */
    private int eb;

    @Subscribe
    public void on(BaseModel m) {
        eb = m.getEbState();
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static <T extends Activity> T start(Class<T> c) {
        return start(c, null);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Unlike the assertion in the other tests, this waits and returns null on timeout. The is call
     * that follows then fails.
     */
    private static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    private static void is(Intent i, Class<?> c) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Blocks until the first item arrives. An error from the observable is not handled here.
     */
    private static <T> T get(Observable<T> o) {
        Object[] r = new Object[1];
        o.subscribe(m -> r[0] = m);
        assertTrue(waitFor(() -> r[0] != null));
        return (T) r[0];
    }

    private static boolean logs(String phone, String pwd) {
        return get(FenberelAPI.login(phone, pwd)).isOK();
    }

    @Test
    public void firstStartShowsGuideThenLogin() {
        // Clearing consumeData lets the test see that the splash screen loads it again.
        FenberelApplication.consumeData = null;
        AtartActivity a = start(AtartActivity.class);
        ViewPager vp = a.findViewById(R.id.vp_show_guide);
        assertTrue(waitFor(() -> vp.getAdapter() != null));
        assertEquals(3, vp.getAdapter().getCount());
        ViewGroup.LayoutParams img = vp.getChildAt(0).findViewById(R.id.iv_guide_img).getLayoutParams();
        // Each guide image is as wide as the screen, within one pixel.
        assertEquals(FenberelApplication.mManager.getDefaultDisplay().getWidth(), img.width, 1);   // as wide as the screen
        assertNotNull(FenberelApplication.consumeData);
        // Jumps to the third page. The enter button only becomes visible on whichever page shows
        // it.
        vp.setCurrentItem(2, false);
        View[] enter = new View[1];
        waitFor(() -> {
            for (int k = 0; k < vp.getChildCount(); k++) {
                View v = vp.getChildAt(k).findViewById(R.id.tv_guide_entered);
                if (v.getVisibility() == View.VISIBLE) enter[0] = v;
            }
            return enter[0] != null;
        });
        enter[0].performClick();
        is(next(a), LoginActivity.class);
        // Finishing the guide stores first_pref 1, so later starts skip it.
        assertEquals(1, sp.load("first_pref", 0));
    }

    @Test
    public void splashRoutesBySession() {
        // With first_pref 1, the splash screen goes straight to routing by session.
        sp.save("first_pref", 1);
        is(next(start(AtartActivity.class)), LoginActivity.class);
        String id = TestSupport.signIn("13800040020", "pass123");
        // A signed-in user without membership is still sent to login.
        is(next(start(AtartActivity.class)), LoginActivity.class);
        b.state().setMember(id, 30);
        // With 30 days of membership the splash screen opens MainActivity and refreshes the user's
        // status to "1".
        is(next(start(AtartActivity.class)), MainActivity.class);
        assertEquals("1", FenberelApplication.user.getStatus());
    }

    @Test
    public void logIn() {
        b.state().addUser("13800040030", "pass123", null);
        // The saved phone fills the login field.
        sp.save("userPhone", "13800040030");
        LoginActivity a = start(LoginActivity.class);
        assertEquals("13800040030", ((TextView) a.findViewById(R.id.et_log_phone)).getText().toString());
        type(a, R.id.et_log_pass, "pass123");
        click(a, R.id.tv_log_login);
        is(next(a), MainActivity.class);
        assertEquals(FenberelApplication.user.getId(), sp.load("userID", ""));
        assertEquals(FenberelApplication.user.getToken(), sp.load("token", ""));
        // A successful login stores the id and token in SP and finishes the login screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void logInRules() {
        sp.save("userPhone", "13800040040");
        // Type 99 shows the expired-session toast. The phone extra takes precedence over the saved
        // phone.
        LoginActivity a = start(LoginActivity.class, new Intent().putExtra("phone", "13800040041").putExtra("type", 99));
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("13800040041", ((TextView) a.findViewById(R.id.et_log_phone)).getText().toString());
        // A second screen with type 1 only checks the logout toast. The rest of the test still
        // works on the first screen.
        start(LoginActivity.class, new Intent().putExtra("type", 1));
        assertEquals("您已退出登录", toast());
        type(a, R.id.et_log_pass, "pass123");
        type(a, R.id.et_log_phone, "12345");
        click(a, R.id.tv_log_login);
        assertEquals("请输入正确的手机号码", toast());
        type(a, R.id.et_log_phone, "13800040041");
        type(a, R.id.et_log_pass, "12345");
        click(a, R.id.tv_log_login);
        // A five-character password fails the six-character minimum.
        assertEquals("密码不能少于6位", toast());
        click(a, R.id.tv_log_wx);
        assertEquals("您还未安装微信客户端", toast());
        // None of these failures started another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signUpThenLogInAndRefresh() {
        RegisterActivity r = start(RegisterActivity.class);
        type(r, R.id.et_reg_phone, "13800040050");
        // Ticking the agreement box is required before moving on.
        click(r, R.id.cb_reg_arg);
        click(r, R.id.tv_reg_next);
        Intent i = next(r);
        is(i, CerifyCodeActivity.class);
        CerifyCodeActivity c = start(CerifyCodeActivity.class, i);
        // The code typed is the one the back end last sent to this phone.
        type(c, R.id.et_cer_code, b.lastSmsCode("13800040050"));
        type(c, R.id.et_cer_pass, "pass123");
        click(c, R.id.tv_cer_reg);
        i = next(c);
        LoginActivity l = start(LoginActivity.class, i);
        assertEquals("13800040050", ((TextView) l.findViewById(R.id.et_log_phone)).getText().toString());
        type(l, R.id.et_log_pass, "pass123");
        click(l, R.id.tv_log_login);
        is(next(l), MainActivity.class);
        // The token saved by login is accepted by the refresh call, which returns the same phone.
        LoginModel m = get(FenberelAPI.refresh(sp.load("token", ""), sp.load("userID", "")));
        assertTrue(m.isOK());
        assertEquals("13800040050", m.getData().getPhone());
    }

    @Test
    public void signUpRules() {
        RegisterActivity r = start(RegisterActivity.class);
        type(r, R.id.et_reg_phone, "1380004");
        click(r, R.id.tv_reg_next);
        assertEquals("请输入正确的手机号码", toast());
        type(r, R.id.et_reg_phone, "13800040060");
        click(r, R.id.tv_reg_next);
        // A valid phone without the agreement ticked is refused.
        assertEquals("请阅读并同意平台协议", toast());
        click(r, R.id.tv_reg_agreement);
        Intent i = shadowOf(r).getNextStartedActivity();
        is(i, NoticeActivity.class);
        // The agreement link opens the notice screen with type 6.
        assertEquals(6, i.getIntExtra("type", 0));
        get(FenberelAPI.sendmsg("13800040060", "1"));
        CerifyCodeActivity c = start(CerifyCodeActivity.class, new Intent().putExtra("phone", "13800040060"));
        // Chooses whichever of two codes differs from the one sent, so the code is always wrong.
        type(c, R.id.et_cer_code, b.lastSmsCode("13800040060").equals("1111") ? "2222" : "1111");
        type(c, R.id.et_cer_pass, "pass123");
        click(c, R.id.tv_cer_reg);
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        // A wrong code creates no user.
        assertNull(b.state().userByPhone("13800040060"));
    }

    @Test
    public void resetPassword() {
        b.state().addUser("13800040070", "old1234", null);
        ResetPasswordActivity a = start(ResetPasswordActivity.class);
        type(a, R.id.et_reset_phone, "13800040070");
        click(a, R.id.tv_pass_get_code);
        // The code request is asynchronous, so the test waits until the back end has recorded a
        // code.
        assertTrue(waitFor(() -> b.lastSmsCode("13800040070") != null));
        type(a, R.id.rv_res_code, b.lastSmsCode("13800040070"));
        type(a, R.id.et_res_pass, "new1234");
        click(a, R.id.tv_pass_login);
        Intent i = next(a);
        is(i, LoginActivity.class);
        // Login is opened with the phone, so the user does not have to type it again.
        assertEquals("13800040070", i.getStringExtra("phone"));
        // After the reset only the new password logs in.
        assertFalse(logs("13800040070", "old1234"));
        assertTrue(logs("13800040070", "new1234"));
    }

    @Test
    public void logOut() {
        TestSupport.signIn("13800040080", "pass123");
        // Registers for the bus before logout, which posts the state that on records.
        EB.register(this);
        AboutActivity a = start(AboutActivity.class);
        click(a, R.id.tv_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_det_confirm).performClick();
        Intent i = next(a);
        EB.unregister(this);
        is(i, LoginActivity.class);
        assertEquals(1, i.getIntExtra("type", 0));
        assertEquals("13800040080", i.getStringExtra("phone"));
        // Logout clears the saved user id to an empty string.
        assertEquals("", sp.load("userID", "x"));
        // The bus receives EbState 12 at logout.
        assertEquals(12, eb);
        assertTrue(a.isFinishing());
    }

    @Test
    public void sessionEndOpensLogin() {
        // Dropping the sessions makes the saved token invalid, so the next request fails.
        b.state().dropSessions(TestSupport.signIn("13800040090", "pass123"));
        AboutActivity behind = start(AboutActivity.class);
        OpinionActivity a = start(OpinionActivity.class);
        type(a, R.id.et_opinion, "好用");
        click(a, R.id.tv_title_right);
        Intent i = next(a);
        is(i, LoginActivity.class);
        assertEquals(99, i.getIntExtra("type", 0));
        // Sending opinion text with an ended session opens login with type 99. It also finishes
        // the screen behind, not only the current one.
        assertTrue(a.isFinishing() && behind.isFinishing());
    }
}
