/*
 * Formats text for images and timestamps: an image name built from the current time plus a random
 * suffix, and seconds-since-epoch strings turned into China-locale date text.
 */
package com.fenberel.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 文字和时间的格式化
 */
public class TextUtil {

    private static final Random RANDOM = new Random();

    /**
     * 图片名：时间（到毫秒）加 6 位随机数，如 20240101120000123_482913
     */
    public static String getImgName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        // nextInt(900000) gives 0 to 899999, so the suffix is always six digits, from 100000 to
        // 999999.
        return time + "_" + (100000 + RANDOM.nextInt(900000));
    }

    /**
     * 秒级时间戳转 "yyyy-MM-dd"，空或不是数字返回 ""
     */
    public static String getStrTime(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /**
     * 秒级时间戳转 "yyyy-MM-dd HH:mm:ss"，空或不是数字返回 ""
     */
    public static String getStrCompleteTime(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(String seconds, String pattern) {
        if (seconds == null) return "";
        String s = seconds.trim();
        if (s.length() == 0) return "";
        long sec;
        try {
            sec = Long.parseLong(s);
        } catch (NumberFormatException e) {
            return "";
        }
        // Seconds are multiplied by 1000 for Date and shown in the device's default time zone; "0"
        // gives 1970-01-01 08:00:00 on a UTC+8 device.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(sec * 1000L));
    }
}
