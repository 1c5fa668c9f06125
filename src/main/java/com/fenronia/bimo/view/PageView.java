package com.fenronia.bimo.view;

/**
 * View contract for first-page loading and error states.
 */
public interface PageView {
    /**
     * 显示第一页加载状态
     */
    void showLoading();

    /**
     * 显示第一页加载错误状态
     */
    void showError();
}
