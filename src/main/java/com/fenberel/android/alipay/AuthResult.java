/*
 * Reads the status and the result string from an authorization result map, and pulls result_code
 * and auth_code out of the ampersand-separated pairs; when result is missing, both codes stay
 * null.
 */
package com.fenberel.android.alipay;

import java.util.Map;

/**
 * 支付宝授权返回结果。result 为 "key=value&key=value" 形式，从中取出 result_code 和 auth_code；
 * removeBrackets 为 true 时去掉值两端的引号和花括号。
 */
public class AuthResult {

    private final String resultStatus;
    private String resultCode, authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) return;
        for (String pair : result.split("&")) {
            // Splits at the first '=' only, so an '=' inside a value is kept; pairs without '='
            // are skipped, and a repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            String value = removeBrackets ? kv[1].replaceAll("^[\"{}]+|[\"{}]+$", "") : kv[1];
            if (kv[0].equals("result_code")) resultCode = value;
            if (kv[0].equals("auth_code")) authCode = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
