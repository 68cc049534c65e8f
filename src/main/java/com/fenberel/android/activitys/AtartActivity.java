/*
 * Start screen that decides where the app goes at launch. init fires two requests whose results
 * are stored in FenberelApplication statics if they succeed. It also starts a worker thread that
 * loads the area list into mLtProvince and then sends message 100. Message 100 waits one second,
 * then opens login, shows the guide pages or refreshes the saved session. The routing does not
 * wait for the two requests. mHandler is also given to GuidePageAdapter, and message 200 records
 * that the guide was seen and opens login.
 */
package com.fenberel.android.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.adapters.GuidePageAdapter;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.ConsumeTypeModel;
import com.fenberel.android.models.LoginModel;
import com.fenberel.android.models.UpdateModel;
import com.fenberel.android.utils.SP;
import com.fenberel.android.utils.UtilsAll;

import java.util.ArrayList;
import java.util.List;

public class AtartActivity extends BaseActivity {

    private final SP sp = new SP();
    @BindView(R.id.vp_show_guide)
    ViewPager mVp;
    @BindView(R.id.rlay_start)
    RelativeLayout mRlayStart;
    /**
     * Numeric channel code set in getEditionInfo and sent to queryapp as a string.
     */
    private int channel;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_start;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
        getConsumetype();
        getEditionInfo();
        // The thread starts only after both requests are issued, so area loading runs alongside
        // them.
        thread.start();
    }

    /**
     * getAreas runs off the main thread. The result is published to the UI only through the
     * message sent to mHandler.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            FenberelApplication.mLtProvince = UtilsAll.getAreas(AtartActivity.this);
            mHandler.sendEmptyMessage(100);
        }
    });

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the main thread
     * and may touch views and start activities.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // The one-second delay begins after the area list has loaded, not when the
                    // activity started.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String userid = sp.load("userID", "");
                            String token = sp.load("token", "");
                            // A missing userID loads as "", which counts as no saved session.
                            if (TextUtils.equals(userid, "")) {
                                // first_pref 为1表示引导页已看过，直接进入登录
                                if (sp.load("first_pref", 0) == 1) {
                                    startActivity(new Intent(AtartActivity.this, LoginActivity.class));
                                    finish();
                                } else {
                                    mRlayStart.setVisibility(View.GONE);
                                    List<Integer> img = new ArrayList<Integer>();
                                    img.add(R.mipmap.bg_guide1);
                                    img.add(R.mipmap.bg_guide2);
                                    img.add(R.mipmap.bg_guide3);
                                    // Hides the start layout and fills the pager with the three
                                    // guide images.
                                    mVp.setAdapter(new GuidePageAdapter(AtartActivity.this, mHandler, img));
                                }
                            } else {
                                getRefresh(token, userid);
                            }
                        }
                    }, 1000);

                    break;
                case 200:
                    // Saving 1 makes the next launch skip the guide through the first_pref check
                    // above.
                    sp.save("first_pref", 1);
                    startActivity(new Intent(AtartActivity.this, LoginActivity.class));
                    finish();
                    break;
            }
        }
    };

    private void getEditionInfo() {//获取版本信息
        // Maps the UMENG_CHANNEL meta-data to codes 0–5. An unlisted channel leaves channel at 0,
        // the same as "fenberel".
        if (UtilsAll.getAppMetaData(this, "UMENG_CHANNEL").equals("fenberel")) {
            channel = 0;
        } else if (UtilsAll.getAppMetaData(this, "UMENG_CHANNEL").equals("yingyongbao")) {
            channel = 1;
        } else if (UtilsAll.getAppMetaData(this, "UMENG_CHANNEL").equals("baidu")) {
            channel = 2;
        } else if (UtilsAll.getAppMetaData(this, "UMENG_CHANNEL").equals("huawei")) {
            channel = 3;
        } else if (UtilsAll.getAppMetaData(this, "UMENG_CHANNEL").equals("qh360")) {
            channel = 4;
        } else if (UtilsAll.getAppMetaData(this, "UMENG_CHANNEL").equals("xiaomi")) {
            channel = 5;
        }
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sends the channel code and the installed versionName, for example "3" and the app's
        // version string.
        rxDestroy(FenberelAPI.queryapp(channel + "", info.versionName))
                .subscribe(updateModel -> {
                    try {
                        if (updateModel.isOK()) {
                            // mUpdateInfo changes only on a successful response. Failures and
                            // errors leave it as it was, and the empty error handler swallows
                            // them.
                            FenberelApplication.mUpdateInfo = updateModel.getData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {

                });
    }


    private void getConsumetype() {
        // Same pattern as the version request: FenberelApplication.consumeData is replaced only
        // when the response is OK.
        rxDestroy(FenberelAPI.getconsumetype("0"))
                .subscribe(consumeTypeModel -> {
                    try {
                        if (consumeTypeModel.isOK()) {
                            FenberelApplication.consumeData = consumeTypeModel.getData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {

                });
    }

    /**
     * Every failure path opens LoginActivity: a non-OK response, an exception in the handler and a
     * request error.
     */
    private void getRefresh(String token, String userid) {
        rxDestroy(FenberelAPI.refresh(token, userid))
                .subscribe(loginModel -> {
                    try {
                        if (loginModel.isOK()) {
                            // The refreshed data replaces the current user before the status
                            // check.
                            FenberelApplication.user = loginModel.getData();
                            if (FenberelApplication.user.getStatus().equals("1")) {
                                // The user's token is overwritten with the token passed in before
                                // MainActivity opens.
                                FenberelApplication.user.setToken(token);
                                startActivity(new Intent(this, MainActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(this, LoginActivity.class));
                                finish();
                            }
                            // Still runs after finish(), since finish does not return early. The
                            // id and phone are saved for any OK response, whether the user went to
                            // main or to login.
                            sp.save("userID", loginModel.getData().getId());
                            sp.save("userPhone", loginModel.getData().getPhone());
                        } else {
                            startActivity(new Intent(this, LoginActivity.class));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                }, e -> {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                });
    }
}
