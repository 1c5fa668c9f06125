package com.norvino.easy_pay.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.norvino.easy_pay.PayListener;
import com.norvino.easy_pay.Payer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WeixinPayer implements Payer ,IWXAPIEventHandler{
    /**
     * Static like AlipayPayer's: WeChat answers through the app's WXPayEntryActivity, which hands
     * the answer to a new WeixinPayer (handleIntent), so the listener of the latest pay() hears it.
     */
    private static PayListener listener;
    private WeakReference<Context> contextRef;
    private IWXAPI api;

    public WeixinPayer(Context context) {
        this.contextRef = new WeakReference<>(context);
        // The app id passed here must match the "appid" in the order JSON.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Called by the app's WXPayEntryActivity with the intent WeChat started it with; the answer
     * reaches the listener of the latest payment.
     */
    public static boolean handleIntent(Context context, Intent intent) {
        WeixinPayer payer = new WeixinPayer(context);
        return payer.api.handleIntent(intent, payer);
    }

    @Override
    public void pay(String orderInfo, PayListener listener) {
        WeixinPayer.listener = listener;
        // In both of these checks the payment fails at once. The toast is shown only while the
        // context is still alive.
        if (!api.isWXAppInstalled()) {
            if (contextRef != null && contextRef.get() != null) {
                Toast.makeText(contextRef.get(), "您未安装微信,请先安装微信", Toast.LENGTH_SHORT).show();
            }
            report(false, "not installed");
        } else if (!api.isWXAppSupportAPI()) {
            if (contextRef != null && contextRef.get() != null) {
                Toast.makeText(contextRef.get(), "您的版本过低,不支持微信", Toast.LENGTH_SHORT).show();
            }
            report(false, "not supported");
        } else {// 调用微信支付API
            try {
                // orderInfo must be a JSON object holding all seven keys below. If any key is
                // missing, getString throws, and the payment fails.
                JSONObject json = new JSONObject(orderInfo);

                final PayReq req = new PayReq();
                req.appId = json.getString("appid");// 应用编号
                req.partnerId = json.getString("partnerid");// 财付通商户号
                req.prepayId = json.getString("prepayid");// 预付款交易会话ID
                req.packageValue = json.getString("package");// 固定值 扩展字段
                req.nonceStr = json.getString("noncestr");// 随机字符串
                req.timeStamp = json.getString("timestamp");// 时间戳
                req.sign = json.getString("sign");// 签名

                // 调起微信支付
                api.registerApp(req.appId);
                if (!api.sendReq(req)) {
                    report(false, "request not sent");
                }

            } catch (JSONException e) {
                Log.e("WeixinPay", "json解析订单异常");
                report(false, "bad order");
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // WeChat sends no requests to a payer.
        Log.i("WeixinPay", "onReq");
    }

    /** WeChat's answer: errCode 0 is paid, anything else (cancel, error) is not. */
    @Override
    public void onResp(BaseResp baseResp) {
        report(baseResp.errCode == BaseResp.ErrCode.ERR_OK, baseResp.errStr);
    }

    private static void report(boolean success, String data) {
        PayListener current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        if (success) {
            current.onSuccess(data);
        } else {
            current.onFailure(data);
        }
    }
}
