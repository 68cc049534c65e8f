/*
 * Keeps only the resultStatus entry of a payment result map; all other entries are ignored.
 */
package com.fenberel.android.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果。resultStatus 为 "9000" 表示支付成功。
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
