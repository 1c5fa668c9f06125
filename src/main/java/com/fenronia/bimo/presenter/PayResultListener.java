package com.fenronia.bimo.presenter;

/**
 * Receives the order sn once a payment finishes.
 */
public interface PayResultListener {
    void onResult(String sn);
}
