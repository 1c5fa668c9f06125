package com.fenronia.bimo.presenter;

import java.util.List;

import com.fenronia.bimo.data.entity.BannerInfo;

public interface ListContract extends BaseView {

    void showCourses(List<BannerInfo> bannerInfos);

    void showErrorCode(int errorCode);

    void showEmpty();

    void hideLoading();

    void onRefresh();

    void onLoadMore();

    /**
     * Maps the banner list to display names, one entry per banner.
     */
    List<String> toNameList(List<BannerInfo> bannerInfos);
}
