/*
 * A BaseView contract that adds one callback receiving a list of lists of HardPenData.HardPenItem
 * entries.
 */
package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.HardPenData;

import java.util.List;

public interface GroupView extends BaseView {
    /**
     * 展示专辑列表
     *
     * @param list 列表数据
     */
    void showGroups(List<List<HardPenData.HardPenItem>> list);
}
