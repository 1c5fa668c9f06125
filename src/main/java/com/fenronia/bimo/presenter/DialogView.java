/*
 * Declares two password-reset calls keyed by phone number, one also taking a confirmation
 * password.
 */
package com.fenronia.bimo.presenter;

public interface DialogView {

    void resetPassword(String phone, String password);

    void checkAndResetPassword(String phone, String password, String confirmPassword);
}
