package com.norvino.easy_pay;

/**
 * 支付
 */
public interface Payer {
    /**
     * @param orderInfo 订单信息
     * @param listener  支付状态监听器
     */
    void pay(String orderInfo, PayListener listener);
}
