package com.fenronia.bimo.presenter;

/**
 * Controls the loading dialog and the retry prompt.
 */
public interface LoadingView2 {

    void showLoadingDialog();

    void showRetry();

    void hideLoadingDialog();
}
