package com.fenberel.android.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权返回结果。result 为 "key=value&key=value" 形式，从中取出 result_code 和 auth_code；
 * removeBrackets 为 true 时去掉值两端的引号和花括号。
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if (TextUtils.equals(name, "result_code")) {
                resultCode = value;
            } else if (TextUtils.equals(name, "auth_code")) {
                authCode = value;
            }
        }
    }

    // 去掉两端的引号和花括号，如 "{\"200\"}" 得 200
    private static String removeBrackets(String value) {
        int start = 0;
        int end = value.length();
        while (start < end && isBracket(value.charAt(start))) start++;
        while (end > start && isBracket(value.charAt(end - 1))) end--;
        return value.substring(start, end);
    }

    private static boolean isBracket(char c) {
        return c == '"' || c == '{' || c == '}';
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
