/*
 * Declares the phone-change step along with setters for the new code and phone.
 */
package com.fenronia.bimo.presenter;

public interface SmsCodeView {
    /**更换手机号*/
    void changePhone();
    /**保存验证码*/
    void setCode(String code);
    /**保存新手机号*/
    void setPhone(String phone);
}
