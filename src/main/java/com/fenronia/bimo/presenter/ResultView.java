/*
 * Declares a single call that sends a verification code to a phone number.
 */
package com.fenronia.bimo.presenter;

public interface ResultView  {
    /**发送验证码*/
    void sendCode(String phone);
}
