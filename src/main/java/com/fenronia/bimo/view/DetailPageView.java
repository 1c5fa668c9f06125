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
     * 展示空的状态
     */
    public void showEmptyState();

    /**
     * Counterpart of showEmptyState.
     */
    void hideEmptyState();

    /**
     * 错误状态
     */
    public void showError();

    /**
     * 显示加载进度
     */
    public void showProgress();

    /**
     * 隐藏加载进度
     */
    public void hideProgress();
}
