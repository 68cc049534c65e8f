package com.fenberel.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenberel.android.models.ProvinceInfo;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * 杂项工具，全部为静态方法
 */
public class UtilsAll {

    /** 地区数据文件（assets） */
    private static final String AREAS_FILE = "areas.json";

    private static final L L = new L(UtilsAll.class);

    /**
     * 读取 assets/areas.json 的省市区数据，保持文件中的顺序。读不到时返回空表，不返回 null。
     * 在子线程调用。
     */
    public static ArrayList<ProvinceInfo> getAreas(Context context) {
        ArrayList<ProvinceInfo> list = null;
        try (InputStream in = context.getAssets().open(AREAS_FILE);
             Reader reader = new InputStreamReader(in, "UTF-8")) {
            list = new Gson().fromJson(reader, new TypeToken<ArrayList<ProvinceInfo>>() {
            }.getType());
        } catch (Exception e) {
            L.e("地区数据读取失败：" + e);
        }
        return list == null ? new ArrayList<ProvinceInfo>() : list;
    }

    /**
     * 读 manifest 中 application 的 meta-data，没有时返回 ""
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null && data.get(key) != null) {
                return String.valueOf(data.get(key));
            }
        } catch (Exception e) {
            L.e("meta-data 读取失败：" + e);
        }
        return "";
    }

    /**
     * 版本名，读不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 只取版本号中的数字拼成整数，如 "1.2.3" 得 123，没有数字得 0
     */
    public static int removeStrDecimalPoint(String str) {
        if (str == null) return 0;
        long num = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                num = num * 10 + (c - '0');
                if (num > Integer.MAX_VALUE) return Integer.MAX_VALUE;
            }
        }
        return (int) num;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 删除图片：path 是文件就删除它，是文件夹就删除其中的文件；不存在时什么也不做
     */
    public static void deleteImages(String path) {
        if (path == null || path.length() == 0) return;
        File file = new File(path);
        if (!file.exists()) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) return;
            for (File f : files) {
                if (f.isFile()) f.delete();
            }
        } else {
            file.delete();
        }
    }
}
