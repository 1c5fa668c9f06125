package com.norvino.easy_pay.impl;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Alipay 支付结果
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves every field null. Keys other than the three known ones are ignored.
     */
    public PayResult(Map<String, String> rawResult) {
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
    }

    @Override
    public String toString() {
        // result and resultStatus are inserted without quotes, so the text is JSON only when
        // result already holds JSON and resultStatus is numeric. The memo is quoted and escaped as a
        // JSON string. An empty result is written as {}.
        if(!TextUtils.isEmpty(result)){
            return "{" +
                    "\"resultStatus\":" + resultStatus +
                    ", \"memo\":" + JSONObject.quote(memo) +
                    ", \"result\":" + result +
                    "}";
        }
        return "{" +
                "\"resultStatus\":" + resultStatus +
                ", \"memo\":" + JSONObject.quote(memo) +
                ", \"result\":  {}  " +
                "}";

    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
