/*
 * Input validation with a single check, for mainland mobile numbers.
 */
package com.fenberel.android.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtil {

    // 大陆手机号：11 位，1 开头，第二位 3-9
    private static final Pattern TEL = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为大陆手机号。号码中的空格会先去掉（注册、找回密码页的输入框会带空格）。
     */
    public static boolean checktel(String tel) {
        if (tel == null) return false;
        // Whitespace is removed first, so "139 1234 5678" passes while "12345678901" fails on its
        // second digit.
        return TEL.matcher(tel.replaceAll("\\s", "")).matches();
    }
}
