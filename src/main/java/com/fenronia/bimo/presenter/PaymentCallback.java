package com.fenronia.bimo.presenter;

/**
 * Sends the SMS code and registers; a refused input or request is shown as a message, with the
 * action that failed.
 */
public interface PaymentCallback {
    void showMessage(String message);

    void onRequestFailed(String action, String message);

    void register(String code, String password, String phone);

    void sendCode(String phone);
}
