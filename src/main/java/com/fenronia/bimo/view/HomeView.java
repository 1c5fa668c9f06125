package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.DetailItem;

import java.util.List;

/**
 * Home screen contract. It has two banner carousels and three course lists, and each is rendered
 * separately.
 */
public interface HomeView extends BaseView {
    /**
     * 展示轮播图
     *
     * @param courseBanners
     */
    void renderCourseBanner(List<String> courseBanners);

    /**
     * 展示底部轮播图
     *
     * @param belowBanners
     */
    void renderBelowBanner(List<String> belowBanners);

    /**
     * 展示大师微课列表
     *
     * @param logicianList
     */
    void renderHomeLogiciansList(List<DetailItem> logicianList);

    /**
     * 展示微视频列表
     *
     * @param microList
     */
    void renderHomeMicroList(List<DetailItem> microList);

    /**
     * 展示实时课程列表
     *
     * @param realTimeList
     */
    void renderHomeRealTimeList(List<DetailItem> realTimeList);


}
