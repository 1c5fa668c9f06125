/*
 * A list-data view contract that adds one callback receiving LogicianItem entries to show.
 */
package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.LogicianItem;

import java.util.List;

public interface BannerView extends ListenerView {

    /**
     * 展示名家讲堂列表
     */
    void showLogicians(List<LogicianItem> logicians);
}
