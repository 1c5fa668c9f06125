package com.fenronia.bimo.presenter;

/**
 * Reports order payment status, details, failure and cancellation to the view.
 */
public interface OrderPayCallback extends BaseView {

    void onPayStatus(String orderSn);

    void onOrderDetail(
            String amount, String date, String orderSn, String result, String sign, String productName);

    void onPayFailed(String message);

    void onPayCancel(String message);

}
