/*
 * Shows course entries from the realtime list in a notice view. loadPage runs the base page step,
 * then asks the login presenter cached for MainActivity to fetch the current page with the course
 * type, passing this presenter along. Loaded data passes through the base onDataLoaded first and
 * then goes to the view.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;

import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.RealtimeItem;
import com.fenronia.bimo.presenter.CourseListPresenter;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.view.NoticeView;

import java.util.List;

public class CoursePresenterImpl extends CourseListPresenter<RealtimeItem> {

    /**
     * Kept with its NoticeView type because the base class is handed only the general view, and
     * showRealtimeRecords is called on this one.
     */
    private NoticeView view;

    public CoursePresenterImpl(NoticeView view, Context context) {
        super(view, context);
        this.view = view;
    }

    @Override
    public void loadItems(int pageNum, int pageSize, String type) {
        // The fetch goes through the presenter cached under MainActivity, so that presenter must
        // already be in PresenterCache when a page loads.
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class).loadRealtimeList(pageNum, pageSize, type, this);
    }

    @Override
    public void loadPage() {
        super.loadPage();
        // After the base work, the current page is loaded.
        loadItems(pageNum, pageSize, TYPE_COURSE);
    }

    @Override
    protected void onDataLoaded(List<RealtimeItem> data) {
        super.onDataLoaded(data);
        view.showRealtimeRecords(data);
    }
}
