/*
 * Loads the soft-pen home page: the banner list and three course sections, each fetched through
 * ContentApi. Banners are split by type: "entry" items go below the carousel and the rest go into
 * it. Only the carousel list is kept, so that carousel click positions index into it directly.
 * Each course section renders through SectionObserver, which then notifies this Observable's
 * observers, so a full load can give up to three notifications; banners give none.
 */
package com.fenronia.bimo.presenter.impl;

import android.app.Activity;

import com.fenronia.bimo.data.DataObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.api3.ContentApi;
import com.fenronia.bimo.data.entity.BannerInfo;
import com.fenronia.bimo.data.entity.DetailItem;
import com.fenronia.bimo.data.entity.PageData;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.presenter.CourseListPresenter;
import com.fenronia.bimo.presenter.ListContract;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.HomeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Soft-pen tab: the banner and the micro, logicians and course sections. Observers hear of every
 * section that was loaded.
 */
public class SoftPenPresenterImpl extends Observable implements ListContract {
    private HomeView view;
    private Activity activity;
    /**
     * Holds only the non-entry banners from the latest showBanners call. It starts empty, so a
     * click before any load fails the bounds check.
     */
    private List<BannerInfo> banners = new ArrayList<>();

    public SoftPenPresenterImpl(HomeView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    private ContentApi api() {
        // The API is looked up each time rather than cached in a field.
        return PresenterCache.getInstance().getLoginPresenter(MainActivity.class);
    }

    /** 轮播图 */
    @Override
    public void loadBanners() {
        api().loadBanners(new DataObserver<PageData<BannerInfo>>() {
            @Override
            protected void onData(PageData<BannerInfo> data) {
                // A null page or null list skips rendering, and the carousel keeps its current
                // banners.
                if (data != null && data.getList() != null) {
                    showBanners(data.getList());
                }
            }
        });
    }

    /** 微课 */
    @Override
    public void loadMicroList() {
        api().loadCourseList(CourseListPresenter.TYPE_MICRO, new SectionObserver() {
            @Override
            void render(List<DetailItem> list) {
                view.renderHomeMicroList(list);
            }
        });
    }

    /** 逻辑天才 */
    @Override
    public void loadLogiciansList() {
        api().loadCourseList(CourseListPresenter.TYPE_LOGICIANS, new SectionObserver() {
            @Override
            void render(List<DetailItem> list) {
                view.renderHomeLogiciansList(list);
            }
        });
    }

    /** 实时课堂 */
    @Override
    public void loadRealTimeList() {
        api().loadCourseList(CourseListPresenter.TYPE_COURSE, new SectionObserver() {
            @Override
            void render(List<DetailItem> list) {
                view.renderHomeRealTimeList(list);
            }
        });
    }

    /** The banners go to the carousel, the entry pictures below it. */
    @Override
    public void showBanners(List<BannerInfo> bannerInfos) {
        List<BannerInfo> entries = new ArrayList<>();
        // Fresh lists are made on each call, so a reload replaces the banners instead of adding to
        // them. For example, types [banner, entry, banner] give a carousel of the first and third
        // items and one entry.
        banners = new ArrayList<>();
        for (BannerInfo info : bannerInfos) {
            ("entry".equals(info.getType()) ? entries : banners).add(info);
        }
        view.renderCourseBanner(toImageUrls(banners));
        view.renderBelowBanner(toImageUrls(entries));
    }

    /** 轮播图点击: opens the banner's course video. */
    @Override
    public void onBannerClick(int position) {
        // Ignores positions outside the current carousel list.
        if (position < 0 || position >= banners.size()) {
            return;
        }
        BannerInfo banner = banners.get(position);
        // The learn time is null because the course has not been watched yet at this point.
        VideoParams params = new VideoParams(UserSession.getInstance().getUserId(activity), banner.getId(), banner.getCourseType(), null);
        Navigator.openCourseVideo(activity, params, banner.getVideoUrl(), banner.getTitle());
    }

    @Override
    public List<String> toImageUrls(List<BannerInfo> bannerInfos) {
        List<String> urls = new ArrayList<>();
        for (BannerInfo info : bannerInfos) {
            urls.add(info.getImgUrl());
        }
        return urls;
    }

    /**
     * Shared by the three course sections. Subclasses supply only the render target.
     */
    private abstract class SectionObserver extends DataObserver<PageData<DetailItem>> {
        abstract void render(List<DetailItem> list);

        @Override
        protected void onData(PageData<DetailItem> data) {
            if (data != null && data.getList() != null) {
                render(data.getList());
                // java.util.Observable ignores notifyObservers unless setChanged was called first.
                // Observers are told only after render has run.
                setChanged();
                notifyObservers();
            }
        }
    }
}
