package com.fenronia.bimo.view;

/**
 * Register screen contract: the verification code was sent, the registration went through.
 */
public interface PageView {
    /**
     * 注册成功: log in with the entered phone and password
     */
    void loginAfterRegister();

    /**
     * 验证码已发送: the resend countdown starts
     */
    void startCodeCountdown();
}
