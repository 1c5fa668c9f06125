package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.AreaItem2;

import java.util.List;

/**
 * Main screen contract: the school select opened for a user without school info, and its province,
 * city and county lists.
 */
public interface TabView {

    void showProvinces(List<AreaItem2> list);

    void showCities(List<AreaItem2> list);

    void showCounties(List<AreaItem2> list);

    /**
     * 显示加载状态
     */
    void showLoadingTab();

    /**
     * 学校已提交
     */
    void onSchoolSubmitted();

    /**
     * Shows the empty state when there is no tab data.
     */
    void showEmptyTab();
}
