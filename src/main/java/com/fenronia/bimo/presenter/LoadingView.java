/*
 * Declares the three loading-state callbacks a screen shows while its data is fetched.
 */
package com.fenronia.bimo.presenter;

public interface LoadingView {
    /**显示加载中*/
    void showLoading();
    /**显示加载错误*/
    void onLoadFailed();
    /**隐藏进度条*/
    void dismissLoading();
}
