package com.fenronia.bimo.view;

/**
 * MVP View声明的基类
 */

public interface BaseView {
    /**
     * 展示提示
     *
     * @param hint enter hint
     */
    void showToast(String hint);
}
