// Stand-in for the Alipay SDK's PayTask (not served): answers every payment unpaid (resultStatus 6001) unless a test has called PayTask.answerPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    /** Test hook: true makes the following payments succeed (9000). */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * The activity is ignored in this stub; Alipay's PayTask uses it to open the payment screen,
     * while this one shows nothing.
     */
    public PayTask(Activity activity) {
    }

    /** Paid: resultStatus 9000 and, as Alipay's server does, a TRADE_SUCCESS notification POSTed to the order's notify_url. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        // isShowPayLoading is ignored here, and the outcome depends only on the answerPaid flag,
        // never on the order or its signature, unlike Alipay, which checks the signed order.
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        Map<String, String> order = params(orderInfo);
        String tradeNo = String.valueOf(System.currentTimeMillis());
        try {
            JSONObject biz = new JSONObject(order.get("biz_content"));
            String outTradeNo = biz.optString("out_trade_no");
            String amount = biz.optString("total_amount");
            JSONObject response = new JSONObject().put("code", "10000").put("msg", "Success")
                    .put("app_id", order.get("app_id")).put("out_trade_no", outTradeNo)
                    .put("trade_no", tradeNo).put("total_amount", amount).put("charset", "utf-8");
            // The sign is an empty string in this stub, while Alipay's result carries a real
            // signature.
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).put("sign", "").put("sign_type", "RSA2").toString());
            notify(order.get("notify_url"), "trade_status=TRADE_SUCCESS&out_trade_no=" + Uri.encode(outTradeNo)
                    + "&trade_no=" + tradeNo + "&total_amount=" + Uri.encode(amount));
        } catch (JSONException e) {
            result.put("result", "");
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }

    private static Map<String, String> params(String orderInfo) {
        Map<String, String> params = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static void notify(String notifyUrl, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(form.getBytes("UTF-8"));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // The merchant server missed the notification; the pay result itself stands.
        }
    }
}
