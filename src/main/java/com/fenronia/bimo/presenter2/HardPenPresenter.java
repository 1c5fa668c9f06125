/*
 * Pages through one grade's hard-pen videos, optionally filtered by a keyword, and hands the
 * loaded items to the view in rows of two.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;

import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.HardPenItem;
import com.fenronia.bimo.ui.activity.course.HardPenListActivity;
import com.fenronia.bimo.view.CategoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grade's hard-pen videos, searchable by name, shown two to a row.
 */
public class HardPenPresenter extends ListPresenter<HardPenItem> {
    private CategoryView view;
    private String gradeId;
    private String keyword = "";

    public HardPenPresenter(CategoryView view, Context context, String gradeId) {
        super(view, context);
        this.view = view;
        this.gradeId = gradeId;
    }

    /** A new search starts again from the first page; "" clears it. */
    public void search(String keyword) {
        // Resetting before refresh makes refresh load page 1 again and drops the items of the
        // previous search.
        this.keyword = keyword;
        reset();
        refresh();
    }

    @Override
    public void loadPage() {
        super.loadPage();
        // This presenter is passed as the observer, so the reply goes through
        // ListPresenter.onData, which adds the page to the earlier pages and calls onDataLoaded
        // with all of them.
        PresenterCache.getInstance().getLoginPresenter(HardPenListActivity.class).searchVideos(gradeId, keyword, pageNum, pageSize, this);
    }

    @Override
    protected void onDataLoaded(List<HardPenItem> items) {
        super.onDataLoaded(items);
        List<List<HardPenItem>> rows = new ArrayList<>();
        // All items loaded so far are regrouped on each page: 5 items give rows [0,1], [2,3] and
        // [4], so the last row holds one item when the count is odd.
        for (int i = 0; i < items.size(); i += 2) {
            rows.add(new ArrayList<>(items.subList(i, Math.min(i + 2, items.size()))));
        }
        view.showCategories(rows);
    }
}
