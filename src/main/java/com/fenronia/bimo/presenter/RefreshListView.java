/*
 * Declares launch routing: pick a route, schedule or cancel the delayed jump, and check first
 * launch.
 */
package com.fenronia.bimo.presenter;

public interface RefreshListView {
    /**
     * 选择跳转页面
     */
    void chooseRoute();

    /**
     * 延时跳转
     */
    void scheduleJump();

    /**
     * 取消跳转
     */
    void cancelJump();

    /**
     * 是否首次启动
     */
    boolean isFirstLaunch();
}
