package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.UserInfo;

/**
 * Detail screen contract. It covers loading, content and error states.
 */
public interface DetailView {

    /**
     * 显示加载过程信息
     */
    void showLoading();

    /**
     * 展示内容
     *
     * @param userInfo 详情
     */
    void showDetail(UserInfo userInfo);

    /**
     * 显示加载错误信息
     */
    void showError();
}
