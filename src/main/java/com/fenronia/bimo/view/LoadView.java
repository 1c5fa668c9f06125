package com.fenronia.bimo.view;

/**
 * Find-password screen contract: the verification code was sent.
 */
public interface LoadView {

    /**
     * 验证码已发送: the resend countdown starts
     */
    void startCodeCountdown();
}
