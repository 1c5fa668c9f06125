package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.HardPenItem;

import java.util.List;

/**
 * Adds grouped category data; each inner list is one group.
 */
public interface CategoryView extends ListDataView {
    /**
     * 展示 category 列表
     * @param listData list
     */
    void showCategories(List<List<HardPenItem>> listData);
}
