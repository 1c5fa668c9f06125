package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.AreaItem;

import java.util.ArrayList;

/**
 * 搜索页
 */


public interface SearchView {
    /**
     * 展示查询结果
     *
     * @param areas areas
     * @param groups groups
     * @param details details
     */
    void showResults(ArrayList<AreaItem> areas, ArrayList<ArrayList<String>> groups, ArrayList<ArrayList<ArrayList<String>>> details);

    /**
     * 展示排版结果
     *
     * @param announcer announcers
     */
    void showKeyword(String announcer);

    /**
     * 无搜索结果
     */
    void showEmptyResult();

    /**
     * 隐藏虚拟键盘
     */
    void hideKeyboard();
}
