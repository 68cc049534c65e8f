/*
 * Robolectric tests of the main screen against the back-end State shared through TestSupport. main
 * signs in and sets the static update info before building MainActivity, and it records each
 * controller so tearDown can destroy it and clear that static. Dialog helpers search
 * ShadowDialog's shown list from newest to oldest. query briefly points the back end at a newer
 * version, and upgrade hand-starts FileDownloader's service so the download can run. One test
 * registers this object on the event bus so on can capture the ebState that the activity posts.
 */
package com.fenberel.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenberel.android.activitys.AuthenticationActivity;
import com.fenberel.android.activitys.MainActivity;
import com.fenberel.android.activitys.PosterActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.UpdateInfo;
import com.fenberel.android.utils.DownloadUtils;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.SP;
import com.fenberel.android.utils.UpdateDialog;
import com.fenberel.backend.State;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.fenberel.android.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Main screen: tabs, back, update prompt, download, red packs, share, promotion tab, poster. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Tab fragments in tab order. The index into this array is the k that only() checks, and 3 is
     * the "me" tab.
     */
    private static final int[] FRAGS = {R.id.f_popularized, R.id.f_upload_invoice, R.id.f_withdrawals, R.id.f_me};
    /**
     * Every activity that main built, destroyed in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final State s = TestSupport.backend().state();
    /**
     * ebState of the last BaseModel delivered to on().
     */
    private int eb;

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.destroy();
        // A static, so clearing it keeps one test's update info from prompting in later tests.
        FenberelApplication.mUpdateInfo = null;
    }

    /** Signs in, starts the main screen with this update info. */
    private MainActivity main(String phone, UpdateInfo update) {
        TestSupport.signIn(phone, "123456");
        // Set before setup(), so the value is already in place when the activity runs its create
        // and resume steps.
        FenberelApplication.mUpdateInfo = update;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        return c.get();
    }

    private static Fragment frag(MainActivity a, int id) {
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    /** Only the k-th tab's fragment is shown. */
    private static boolean only(MainActivity a, int k) {
        // Fails as soon as any fragment's hidden flag equals whether it is the wanted one. With k
        // = 3, a hidden f_me or a visible f_popularized gives false. A null fragment would throw
        // here.
        for (int j = 0; j < 4; j++) if (frag(a, FRAGS[j]).isHidden() == (j == k)) return false;
        return true;
    }

    /** The last dialog shown that holds the view. */
    private static Dialog last(int id) {
        List<Dialog> l = ShadowDialog.getShownDialogs();
        // Newest first, so a later dialog that holds the same id wins. Gives null if no shown
        // dialog holds it.
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).findViewById(id) != null) return l.get(i);
        return null;
    }

    /** Clicks the view in the last dialog holding it. */
    private static Dialog click(int id) {
        Dialog d = last(id);
        // Throws a NullPointerException when no shown dialog holds the id.
        d.findViewById(id).performClick();
        return d;
    }

    private static long prompts() {
        // distinct() counts a dialog object once even if it was shown several times, so the result
        // is the number of separate prompts.
        return ShadowDialog.getShownDialogs().stream().filter(UpdateDialog.class::isInstance).distinct().count();
    }

    private static UpdateInfo info(String version, int upstatus) {
        UpdateInfo i = new UpdateInfo();
        i.setVersion(version);
        i.setUpstatus(upstatus);
        i.setUrl("apk"); // not fetched here
        return i;
    }

    /** queryapp's answer while the back end offers 1.0.1 and this APK. */
    private UpdateInfo query(String apk) {
        // One-slot array, so the subscriber lambda can hand back its result.
        UpdateInfo[] got = new UpdateInfo[1];
        // The back end offers 1.0.1 only for this one call. The lines after the wait restore 1.0.0
        // and the default APK, so later queries see no newer version.
        s.setNewestVersion("1.0.1", 0, false);
        s.setNewestApk(apk);
        FenberelAPI.queryapp("fenberel", "1.0.0").subscribe(m -> got[0] = m.getData());
        waitFor(() -> got[0] != null);
        s.setNewestVersion("1.0.0", 1, false);
        s.setNewestApk("fenberel-1.0.0");
        return got[0];
    }

    /** Clicks "upgrade", runs FileDownloader's service; returns the progress dialog. */
    private static Dialog upgrade() {
        click(R.id.tv_updata_upgrade);
        // Assumes that the dialog the click opens is the newest one.
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent[] svc = new Intent[1];
        // asked for by the first download in this JVM
        if (waitFor(() -> (svc[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null, 3000)) {
            // Runs the service's create and then its start command (flags 0, start id 1), so the
            // download proceeds without a real service process.
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, svc[0]).create().startCommand(0, 1);
        }
        return progress;
    }

    @Test
    public void tabsNeedRealNameAndBackTwiceLeaves() {
        String phone = "13805000001";
        MainActivity a = main(phone, null);
        // Without real-name data the main screen opens on the "me" tab, index 3.
        assertTrue(waitFor(() -> only(a, 3)));
        for (int tab : new int[]{R.id.rb_upload, R.id.rb_with}) {
            a.findViewById(tab).performClick();
            // Each locked tab starts the real-name screen, and the "me" radio stays checked.
            assertEquals(AuthenticationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(((CompoundButton) a.findViewById(R.id.rb_me)).isChecked());
        }
        s.setRealname(FenberelApplication.user.getId(), "张三", "110101199001011234", "6222020000000001", "工商银行");
        // Signs in again so that the app's user object picks up the real name just stored in the
        // back end.
        TestSupport.signIn(phone, "123456");
        int[] tabs = {R.id.rb_popularized, R.id.rb_upload, R.id.rb_with, R.id.rb_me};
        for (int i = 0; i < 4; i++) {
            a.findViewById(tabs[i]).performClick();
            // Copied into k because the lambda needs an effectively final value.
            int k = i;
            assertTrue(waitFor(() -> only(a, k)));
        }
        // The first back press only shows a toast, and the second one finishes the activity.
        a.onBackPressed();
        assertEquals("再次点击返回键退出应用！", getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void newerVersionPromptsAndUpgradeInstalls() {
        MainActivity a = main("13805000003", query("fenberel-1.0.0"));
        // The prompt shows the version with a "v" prefix.
        assertEquals("v1.0.1", ((TextView) last(R.id.tv_updata_edition).findViewById(R.id.tv_updata_edition)).getText().toString());
        Dialog progress = upgrade();
        Intent[] next = new Intent[1];
        // The install intent can take up to 20 s while the download completes.
        assertTrue(waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
        assertEquals("application/vnd.android.package-archive", next[0].getType());
        assertFalse(progress.isShowing());
        File apk = new File(DownloadUtils.getApkPath(a.getString(R.string.app_name)));
        // The saved file length must equal the bytes the back end holds for that APK name.
        assertEquals(s.apks.get("fenberel-1.0.0").length, apk.length());
        // an APK the back end refuses
        main("13805000004", query("missing"));
        progress = upgrade();
        assertTrue(waitFor(() -> "下载失败，请稍后重试".equals(getTextOfLatestToast()), 20000));
        assertFalse(progress.isShowing());
    }

    @Test
    public void updatePromptRules() {
        String phone = "13805000005";
        // Only this first start shows a prompt. The next three starts (closed just now, same
        // version 1.0.0, upstatus 2) add none, so the count is 1.
        main(phone, info("1.0.1", 1));
        click(R.id.iv_updata_close);
        main(phone, info("1.0.1", 1)); // closed just now: upstatus 1 waits three days
        main(phone, info("1.0.0", 0));
        main(phone, info("1.0.1", 2));
        assertEquals(1, prompts());
        // Stores the close time four days back as a millisecond string, so the same upstatus-1
        // offer prompts again and the count becomes 2.
        new SP().save("updata_time", System.currentTimeMillis() - 4 * DateUtils.DAY_IN_MILLIS + "");
        main(phone, info("1.0.1", 1));
        assertEquals(2, prompts());
    }

    @Test
    public void redPacksClaimedOneByOne() {
        String phone = "13805000006";
        String id = s.addUser(phone, "123456", null).id;
        s.addRedPack(id, "1.50");
        s.addRedPack(id, "2.00");
        MainActivity a = main(phone, null);
        // Red-pack dialogs appear only after the back end's packs arrive, so the test waits for
        // the first one.
        assertTrue(waitFor(() -> last(R.id.tv_dlg_red_button) != null));
        Dialog first = click(R.id.tv_dlg_red_button);
        TextView msg = first.findViewById(R.id.tv_dlg_red_msg);
        assertTrue(waitFor(() -> msg.getText().toString().startsWith("恭喜您获得")));
        click(R.id.tv_dlg_red_button); // 下一个
        // The second pack gets a new dialog object, so the test waits for a different dialog to
        // hold the button.
        assertTrue(waitFor(() -> last(R.id.tv_dlg_red_button) != first));
        Dialog second = click(R.id.tv_dlg_red_button);
        assertTrue(waitFor(() -> a.getString(R.string.prompt_text27).equals(getTextOfLatestToast()) && !second.isShowing()));
        // 1.50 + 2.00 = 3.50. compareTo ignores scale, so "3.5" and "3.50" both pass.
        assertEquals(0, new BigDecimal("3.50").compareTo(s.user(id).balance));
    }

    @Test
    public void shareSendsInviteLink() {
        MainActivity a = main("13805000007", null);
        // an app that takes text
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), new ResolveInfo());
        frag(a, R.id.f_popularized).getView().findViewById(R.id.iv_title_right).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        // The shared text carries the user's invite code as a code query parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("?code=" + FenberelApplication.user.getInvitecode()));
        assertEquals("分享成功", getTextOfLatestToast());
    }

    @Subscribe
    public void on(BaseModel m) {
        eb = m.getEbState();
    }

    @Test
    public void permissionAnswersPostGrantedOrRefused() {
        MainActivity a = main("13805000009", null);
        // Registered before the calls. The asserts run straight after each call, so they rely on
        // the event being delivered on the posting thread.
        EB.register(this);
        // Request 1101 with CAMERA denied posts ebState 9, and request 1102 with storage granted
        // posts 8.
        a.onRequestPermissionsResult(1101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(9, eb);
        a.onRequestPermissionsResult(1102, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(8, eb);
        EB.unregister(this);
    }

    @Test
    public void promotionPageAndPoster() {
        MainActivity a = main("13805000008", null);
        // Both pages use the same query string with the invite code and user id.
        String q = "?code=" + FenberelApplication.user.getInvitecode() + "&userid=" + FenberelApplication.user.getId();
        View pop = frag(a, R.id.f_popularized).getView();
        assertEquals(FenberelAPI.url + "html/posterHtml/tuiguang_haibao.html" + q, ((WebView) pop.findViewById(R.id.wv_popularzed)).getUrl());
        pop.findViewById(R.id.iv_title_poster).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), i.getComponent().getClassName());
        // The poster screen is opened with type 6.
        assertEquals(6, i.getIntExtra("type", 0));
        PosterActivity p = Robolectric.buildActivity(PosterActivity.class, i).setup().get();
        assertEquals(FenberelAPI.url + "html/posterHtml/haibao.html" + q, ((WebView) p.findViewById(R.id.wv_poster)).getUrl());
    }
}
