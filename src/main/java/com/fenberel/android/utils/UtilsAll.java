/*
 * Static helpers that work through a Context: loading the province, city and district list from a
 * bundled JSON asset with Gson, reading manifest meta-data and the version name, packing the
 * digits of a version string into an int, converting dp to pixels, finding the status bar height,
 * and deleting image files. Most of them fall back to an empty or zero value instead of throwing.
 */
package com.fenberel.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenberel.android.models.ProvinceInfo;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * 杂项工具，全部为静态方法
 */
public class UtilsAll {

    /** assets/areas.json 的省市区数据，读不到时为空表；在子线程调用 */
    public static ArrayList<ProvinceInfo> getAreas(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("areas.json"), "UTF-8")) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ProvinceInfo objects and not plain maps.
            return new Gson().fromJson(reader, new TypeToken<ArrayList<ProvinceInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** 读 manifest 中 application 的 meta-data，没有时返回 "" */
    public static String getAppMetaData(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // get returns an Object, so non-string meta-data such as an integer is turned into
            // text with String.valueOf.
            if (data != null && data.get(key) != null) return String.valueOf(data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 只取版本号中的数字拼成整数，如 "1.2.3" 得 123，没有数字得 0 */
    public static int removeStrDecimalPoint(String str) {
        long num = 0;
        for (char c : (str == null ? "" : str).toCharArray()) {
            // Non-digits are skipped and the value is capped at Integer.MAX_VALUE; "v2.0.1" gives
            // 201.
            if (c >= '0' && c <= '9') num = Math.min(num * 10 + (c - '0'), Integer.MAX_VALUE);
        }
        return (int) num;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 状态栏高度（像素），取不到时为 0 */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name; an id of 0 means it was not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 删除图片：path 是文件就删除它，是文件夹就删除其中的文件 */
    public static void deleteImages(String path) {
        if (path == null) return;
        File file = new File(path);
        // listFiles can return null for an unreadable directory, which the next check handles;
        // subdirectories are not entered.
        File[] files = file.isDirectory() ? file.listFiles() : new File[]{file};
        if (files == null) return;
        for (File f : files) {
            if (f.isFile()) f.delete();
        }
    }
}
