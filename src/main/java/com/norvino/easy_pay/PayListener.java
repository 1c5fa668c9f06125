/*
 * Callbacks a payer uses to report a payment's start and outcome.
 */
package com.norvino.easy_pay;

public interface PayListener {
    void onStart();

    void onSuccess(String data);
    void onFailure(String data);
    void onPending(String data);//待处理
}
