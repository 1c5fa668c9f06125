package com.fenronia.bimo.presenter;

import java.util.List;

import com.fenronia.bimo.data.entity.BannerInfo;

public interface ListContract extends BaseView {

    void showBanners(List<BannerInfo> bannerInfos);

    void onBannerClick(int position);

    void loadBanners();

    void loadMicroList();

    void loadLogiciansList();

    void loadRealTimeList();

    /**
     * Maps the banner list to image URLs, one entry per banner.
     */
    List<String> toImageUrls(List<BannerInfo> bannerInfos);
}
