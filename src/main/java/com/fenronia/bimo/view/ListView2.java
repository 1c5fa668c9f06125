package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.AreaItem2;

import java.util.List;

/**
 * List screen contract. The first page replaces the list, later pages append, and refresh reloads
 * it.
 */
public interface ListView2 extends BaseView {
    /**
     * 清除列表内容
     */
    void clearList();

    /**
     * 展示第一页数据
     *
     * @param list
     */
    void showFirstPage(List<AreaItem2> list);

    /**
     * 展示更多数据
     *
     * @param list
     */
    void appendPage(List<AreaItem2> list);

    /**
     * 刷新数据
     *
     * @param list
     */
    void refreshList(List<AreaItem2>List);

}
