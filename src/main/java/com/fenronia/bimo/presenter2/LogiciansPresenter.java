/*
 * Loads the logicians course list page by page and passes the items it receives to the banner
 * view.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;

import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.LogicianItem;
import com.fenronia.bimo.presenter.CourseListPresenter;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.view.BannerView;

import java.util.List;

/**
 * Loads the logicians course list into the banner view.
 */
public class LogiciansPresenter extends CourseListPresenter<LogicianItem> {
    private BannerView view;

    public LogiciansPresenter(BannerView view, Context context) {
        super(view, context);
        this.view = view;
    }

    @Override
    public void loadItems(int pageNum, int pageSize, String type) {
        // This presenter is the observer of the request, so its reply reaches the paging code of
        // the base class.
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class).loadLogicianList(pageNum, pageSize, type, this);
    }

    @Override
    public void loadPage() {
        super.loadPage();
        // Every page is requested with the TYPE_LOGICIANS type and with the base class's current
        // page number and size.
        loadItems(pageNum, pageSize, TYPE_LOGICIANS);
    }

    @Override
    protected void onDataLoaded(List<LogicianItem> items) {
        super.onDataLoaded(items);
        view.showLogicians(items);
    }
}
