package com.fenronia.bimo.presenter;

/**
 * Runs the version check and the logout, and closes the loading dialog.
 */
public interface LoadingView2 {

    void checkVersion();

    void logout();

    void hideLoadingDialog();
}
