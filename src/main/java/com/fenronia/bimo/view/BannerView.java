package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.LogicianItem;

import java.util.List;

public interface BannerView extends ListenerView {

    /**
     * 展示广告
     */
    void showBanners(List<LogicianItem> group);
}
