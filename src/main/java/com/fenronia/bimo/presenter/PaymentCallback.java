package com.fenronia.bimo.presenter;

/**
 * Channel, action and message identify the payment step being reported.
 */
public interface PaymentCallback {
    void onPaySuccess(String channel);

    void onPayError(String action, String message);

    void onPayProgress(String channel, String action, String message);

    void onOrderCreated(String response);
}
