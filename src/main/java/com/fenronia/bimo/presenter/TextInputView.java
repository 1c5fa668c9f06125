/*
 * Declares sending a code and then moving on to set a new password with it.
 */
package com.fenronia.bimo.presenter;

public interface TextInputView {
    /**发送验证码*/
    void sendCode(String phone);
    /**下一步：设置新密码*/
    void openModifyPassword(String code, String phone);
}
