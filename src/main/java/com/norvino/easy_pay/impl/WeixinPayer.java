package com.norvino.easy_pay.impl;

import android.content.Context;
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
    private WeakReference<Context> contextRef;
    private IWXAPI api;

    public WeixinPayer(Context context) {
        this.contextRef = new WeakReference<>(context);
        // The app id passed here must match the "appid" in the order JSON.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void pay(String orderInfo, PayListener listener) {
        // In both of these checks the listener is never called, so the caller gets no callback.
        // The toast is shown only while the context is still alive.
        if (!api.isWXAppInstalled()) {
            if (contextRef != null && contextRef.get() != null) {
                Toast.makeText(contextRef.get(), "您未安装微信,请先安装微信", Toast.LENGTH_SHORT).show();
            }
        } else if (!api.isWXAppSupportAPI()) {
            if (contextRef != null && contextRef.get() != null) {
                Toast.makeText(contextRef.get(), "您的版本过低,不支持微信", Toast.LENGTH_SHORT).show();
            }
        } else {// 调用微信支付API
            try {
                // orderInfo must be a JSON object holding all seven keys below. If any key is
                // missing, getString throws, and the request is logged and dropped.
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
                api.sendReq(req);

            } catch (JSONException e) {
                Log.e("WeixinPay", "json解析订单异常");
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Callbacks arrive only when this object is registered with the API, and that is not done
        // here.
        Log.i("","");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("","");
    }
}
