/*
 * Hosts four fragments behind a bottom RadioGroup and switches between them by showing one and
 * hiding the rest. Unverified users who pick the upload or withdrawals tab are sent to
 * authentication and the previous tab is checked again. At start it may show an update dialog and
 * fetches unopened red packets, which a dialog then walks through one at a time, driven by Handler
 * messages. EventBus events from elsewhere switch tabs, refresh fragments, open the share sheet,
 * finish or log out. Permission results are turned back into events.
 */
package com.fenberel.android.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.fragments.PopularizedFragment;
import com.fenberel.android.fragments.UploadInvoiceFragment;
import com.fenberel.android.fragments.WithdrawalsFragment;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.RedPackInfo;
import com.fenberel.android.models.UpdateInfo;
import com.fenberel.android.utils.DialogView;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.FinishLogic;
import com.fenberel.android.utils.SP;
import com.fenberel.android.utils.UpdateDialog;
import com.fenberel.android.utils.UtilsAll;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_tab) RadioGroup mRgTab;
    @BindView(R.id.rb_upload) RadioButton mRbUpload;
    @BindView(R.id.rb_me) RadioButton mRbMe;

    /**
     * Last tab the user was allowed onto; checking it again undoes a refused switch.
     */
    private RadioButton mRbBefore;
    private final SP sp = new SP();
    /**
     * Filled in initData in the order popularized, upload, withdrawals, me; the tab listener and
     * onEvent's casts index into this order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private UpdateDialog mUpdateDialog;
    //---------------------------红包相关---------------------------
    private DialogView mDialog;
    private List<RedPackInfo> mLtRedPack = new ArrayList<>();
    /**
     * Index in mLtRedPack of the next packet to show; it is advanced when the user acts on the
     * current one.
     */
    private int showNum = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registered before initData runs, because initData may post event 11 to the fragments.
        EB.register(this);
        getListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EB.unregister(this);
    }


    private void getListener() {
        // The fragment is picked by the button's position in the group, so the group's child order
        // must match mFragments.
        mRgTab.setOnCheckedChangeListener((group, checkedId) -> {
            //没有认证的时候有两个切换页面会跳转到认证页面
            if (FenberelApplication.user.getIsrealname() == 0) {
                switch (checkedId) {
                    case R.id.rb_upload:
                    case R.id.rb_with:
                        mRbBefore.setChecked(true);
                        startActivity(new Intent(this, AuthenticationActivity.class));
                        return;
                }
            }
            //切换到我的界面（刷新我的界面）
            if (checkedId == R.id.rb_me) EB.post(new BaseModel(11));
            //切换fragment页面的逻辑
            View radioButton = group.findViewById(checkedId);
            // Only reached for an allowed switch, so a refused switch leaves the earlier tab here
            // to fall back to.
            mRbBefore = (RadioButton) radioButton;
            showFragment(mFragments.get(group.indexOfChild(radioButton)));
        });
    }

    private void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragments.add(fragmentManager.findFragmentById(R.id.f_popularized));
        mFragments.add(fragmentManager.findFragmentById(R.id.f_upload_invoice));
        mFragments.add(fragmentManager.findFragmentById(R.id.f_withdrawals));
        mFragments.add(fragmentManager.findFragmentById(R.id.f_me));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Starts on the "me" tab, index 3, which is also the fallback for the first refused
        // switch.
        mRbBefore = mRbMe;
        showFragment(mFragments.get(3));
        if (getIntent().getBooleanExtra("isRefresh", false)) {
            EB.post(new BaseModel(11));
        }
        initUpdata();
        getRedList();
    }

    /**
     * Shows nothing if there is no update info, no download URL, status 2, or a server version not
     * above the installed one; both versions are compared as numbers after removeStrDecimalPoint.
     */
    private void initUpdata() {
        UpdateInfo info = FenberelApplication.mUpdateInfo;
        if (info == null || TextUtils.equals(info.getUrl(), ""))return;//没有下载地址，程序结束

        if (info.getUpstatus() == 2 ||
                UtilsAll.removeStrDecimalPoint(info.getVersion()) <=
                        UtilsAll.removeStrDecimalPoint(UtilsAll.getVersionName(this)))return;
        // For status 1 the dialog waits three days after the time saved under updata_time; e.g.
        // 200,000,000 ms elapsed is 200,000 s, 2 whole days, so it returns, while 259,200,000 ms
        // gives 3 and shows it.
        if (info.getUpstatus() == 1) {
            String saveTime = sp.load("updata_time", "");
            if (!saveTime.equals("")) {
                long elapsed = System.currentTimeMillis() - Long.parseLong(saveTime);
                long seconds = elapsed / 1000;
                int days = (int) (seconds / 60 / 60 / 24);
                if (days < 3) return;
            }
        }
        mUpdateDialog = new UpdateDialog(this, info);
        mUpdateDialog.showUpdataApp();
    }

    /**
     * The back key is handed to this FinishLogic, which decides whether to show the press-again
     * toast or call exit.
     */
    private final FinishLogic mFinishLogic = new FinishLogic() {
        @Override public void onFinish() { exit(); }
        @Override public void touchAgain() {toast("再次点击返回键退出应用！");}
    };

    /**
     * Shows the target and hides every other fragment in one transaction; commitAllowingStateLoss
     * keeps the commit from throwing when called after the state is saved.
     */
    private void showFragment(Fragment show) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction().show(show);
        for (Fragment fragment : mFragments) {
            if (show != fragment)fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        mFinishLogic.onKeyBack();
    }

    //---------------------------------红包相关逻辑---------------------------------------
    private void getRedList() {
        // Keeps only packets whose isopen is 0 and opens the dialog on the one at showNum; a null
        // list, an empty result or any exception shows nothing.
        rxDestroy(FenberelAPI.redpacklist(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId()))
                .subscribe(redPackModel -> {
                    try {
                        if (redPackModel.isOK()) {
                            if (redPackModel.getData().getRedPackList() == null)return;

                            for (int i = 0; i < redPackModel.getData().getRedPackList().size(); i++) {
                                if (redPackModel.getData().getRedPackList().get(i).getIsopen() != 0) continue;
                                mLtRedPack.add(redPackModel.getData().getRedPackList().get(i));
                            }

                            if (mLtRedPack.size() <= 0) return;

                            if (mDialog == null) {
                                mDialog = new DialogView(this);
                            }
                            mDialog.showRed(mHandler,mLtRedPack.get(showNum));

                        } else toast(redPackModel.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> dismissProgress());
    }

    /**
     * Message 1201 carries the user's choice for the current packet and 1202 shows the packet now
     * at showNum.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //传用户点击领取、关闭的选择
                case 1201:
                    // Advanced before the request, so openRedPack's showNum < size check asks
                    // whether more packets remain; with two packets, the first 1201 makes it 1, 1
                    // < 2 holds and the dialog text changes, and the second makes it 2 and the
                    // check fails.
                    showNum++;
                    RedPackInfo rinfo = (RedPackInfo) msg.obj;
                    if (rinfo != null)openRedPack(rinfo);
                    break;
                case 1202:
                    mDialog.showRed(mHandler,mLtRedPack.get(showNum));
                    break;
            }
        }
    };

    private void openRedPack(RedPackInfo info) {
        rxDestroy(FenberelAPI.openRedPack(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(), info.getId()))
                .subscribe(redPackModel -> {
                    try {
                        if (redPackModel.isOK()) {
                            // An ismsg of 1 ends the sequence: a prompt is shown and the dialog
                            // closes 1300 ms later.
                            if (redPackModel.getData().getIsmsg() == 1) {
                                toast(getString(R.string.prompt_text27));
                                new Handler().postDelayed(() -> mDialog.dismissAlertDialog(), 1300);
                            } else if (showNum < mLtRedPack.size()) {
                                mDialog.changeText(mHandler,redPackModel.getMsg());
                            }
                        }else {
                            toast("红包领取失败，请稍后再试");
                            mDialog.dismissAlertDialog();
                        }
                    } catch (Exception e) {
                        toast("红包领取失败，请稍后再试");
                        mDialog.dismissAlertDialog();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    toast("红包领取失败，请稍后再试");
                    mDialog.dismissAlertDialog();
                    dismissProgress();
                });
    }

    //---------------------------------EventBus 回调逻辑--------------------------------
    @Subscribe
    public void onEvent(BaseModel base) {
        // Code 1 checks the upload tab, so the listener's verification check still applies; 11,
        // posted by this activity for the "me" tab, has no case here.
        if (base.getEbState() == 1){
            mRbUpload.setChecked(true);
        }else if (base.getEbState() == 2){
            ((WithdrawalsFragment) mFragments.get(2)).updata();
        }else if (base.getEbState() == 3){
            share();
        }else if (base.getEbState() ==12){
            finish();
        }else if (base.getEbState() ==13){
            ((PopularizedFragment) mFragments.get(0)).updataUrl();
        }else if (base.getEbState() ==14){
            Intent intent = new Intent(this,LoginActivity.class);
            intent.putExtra("type",99);
            startActivity(intent);
            exit();
        }else if (base.getEbState() ==15){
            ((UploadInvoiceFragment) mFragments.get(1)).updataBankcard();
            ((WithdrawalsFragment) mFragments.get(2)).updata();
        }
    }

    //---------------------------------友盟分享-----------------------------------------
    private void share() {
        // Shares the launcher icon as PNG with a link carrying the user's invite code, offering
        // six platforms and reporting through umShareListener.
        UMImage image = new UMImage(this, R.mipmap.ic_launcher);
        image.compressFormat = Bitmap.CompressFormat.PNG;
        new ShareAction(this).withMedia(image)
                .withTitle("让你少花点，还能多赚点！")
                .withText("连接品牌与用户的整体解决方案。")
                .withTargetUrl(
                        "http://api.shareapp.example/spendls/html/appH5/tuiguangerweimashibie.html?code="
                                + FenberelApplication.user.getInvitecode())
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            toast("分享成功");
            dismissProgress();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast("分享失败");
            dismissProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissProgress();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK, which needs them to finish a share done in another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //---------------------------工具类功能的回调---------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1101:
                // Only the first permission is checked; granted, it posts 7 (camera) or 8
                // (storage), anything else, a refusal included, posts 9.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && permissions[0].equals(Manifest.permission.CAMERA))
                    EB.post(new BaseModel(7));
                else EB.post(new BaseModel(9));
                break;
            case 1102:
                // Same check as 1101; an interrupted request yields empty arrays, which the length
                // test turns into event 9.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                    EB.post(new BaseModel(8));
                else EB.post(new BaseModel(9));
                break;
        }
    }
}
