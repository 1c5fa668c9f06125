package com.fenronia.bimo.view;

/**
 * Switches the view to its loaded content.
 */
public interface LoadView {

    /**
     * 显示加载内容
     */
    void showContent();
}
