package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.User;

/**
 * 详情页面
 */

public interface DetailPageView extends BaseView {
    /**
     * 展示信息
     *
     * @param user
     */
    void showInfo(User user);

    /**
     * 创建对话框
     */
    public void createDialogs();

    /**
     * 扫码: asks for the camera, then scans.
     */
    void hideEmptyState();

    /**
     * 学习卡激活对话框
     */
    public void showError();

    /**
     * 关闭邀请码对话框
     */
    public void dismissInviteCodeDialog();

    /**
     * 扫码按钮
     */
    public void onScanClicked();
}
