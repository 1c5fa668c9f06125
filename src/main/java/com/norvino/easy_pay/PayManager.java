package com.norvino.easy_pay;

import android.content.Context;

import com.norvino.easy_pay.impl.AlipayPayer;
import com.norvino.easy_pay.impl.WeixinPayer;

/**
 * 支付管理: picks the pay channel by pay type and hands the PayListener on to it.
 */
public class PayManager {
    /** Pay types as the invoice form sends them. */
    public static final int PAY_TYPE_WEIXIN = 0;
    public static final int PAY_TYPE_ALIPAY = 1;

    /**
     * Created once at class load. The manager holds no fields, so one shared instance serves every
     * caller.
     */
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** Alipay: the order is the signed order string. The context must be an Activity. */
    public Payer orderStringChannel(Context context) {
        return new AlipayPayer(context);
    }

    /** WeChat: the order is the JSON of the pay request. */
    public Payer jsonOrderChannel(Context context) {
        return new WeixinPayer(context);
    }

    public void pay(int payType, Context context, String orderInfo, PayListener listener) {
        // Only PAY_TYPE_ALIPAY selects Alipay; every other value, unknown ones included, goes to
        // WeChat.
        Payer payer = payType == PAY_TYPE_ALIPAY ? orderStringChannel(context) : jsonOrderChannel(context);
        // onStart fires before the order reaches the payer.
        listener.onStart();
        payer.pay(orderInfo, listener);
    }
}
