package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.AreaItem2;

import java.util.List;

/**
 * Three-tab contract. Each tab is filled on its own, and loading and empty states are shared.
 */
public interface TabView {

    void showFirstTab(List<AreaItem2> list);

    void showSecondTab(List<AreaItem2> list);

    void showThirdTab(List<AreaItem2> list);

    /**
     * 显示加载状态
     */
    void showLoadingTab();

    /**
     * 隐藏ab加载状态
     */
    void hideLoadingTab();

    /**
     * Shows the empty state when there is no tab data.
     */
    void showEmptyTab();
}
