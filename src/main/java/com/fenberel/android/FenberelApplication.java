/*
 * Holds process-wide state in static fields that other screens read and write, and sets up the
 * HTTP layer and the file downloader once when the process starts. The static fields stay null
 * until other code fills them, so readers must allow for null before login or loading has run.
 */
package com.fenberel.android;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.ConsumeTypeData;
import com.fenberel.android.models.ProvinceInfo;
import com.fenberel.android.models.UpdateInfo;
import com.fenberel.android.models.UserInfo;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;

/**
 * 应用入口：保存全局状态（当前用户、地区列表、版本信息、消费类型），并初始化网络接口和下载器。
 */
public class FenberelApplication extends Application {

    /** 应用上下文，onCreate 中设置 */
    public static Context AppCtx;
    /** 当前登录用户，登录或刷新后设置 */
    public static UserInfo user;
    /** 省市区列表，启动页在子线程中加载 */
    public static ArrayList<ProvinceInfo> mLtProvince;
    /** 服务器返回的最新版本信息 */
    public static UpdateInfo mUpdateInfo;
    /** 消费类型及比例 */
    public static ConsumeTypeData consumeData;
    /** 待删除的临时图片路径 */
    public static String fileImage;
    /** 用于取屏幕宽度 */
    public static WindowManager mManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppCtx and mManager are assigned before the two init calls, so both are set by the time
        // onCreate returns.
        AppCtx = this;
        mManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // FenberelAPI.url 须在此之前设置好，init 用它建 Retrofit
        FenberelAPI.init();
        FileDownloader.setupOnApplicationOnCreate(this);
    }
}
