package com.fenronia.bimo.presenter;

/**
 * Opens the edit-phone screen with the current phone number.
 */
public interface PayResultListener {
    void openEditPhone(String phone);
}
