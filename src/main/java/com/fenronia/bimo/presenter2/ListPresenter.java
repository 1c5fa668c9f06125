package com.fenronia.bimo.presenter2;

import android.content.Context;

import com.fenronia.bimo.data.DataObserver;
import com.fenronia.bimo.data.entity.PageData;
import com.fenronia.bimo.view.ListDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list presenter: each refresh loads the next page through loadPage, and the items of all
 * pages loaded so far go to onDataLoaded. It is itself the observer of the list requests.
 */
public abstract class ListPresenter<K> extends DataObserver<PageData<K>> {
    protected ListDataView view;
    protected Context context;
    /** Page number (from 1) and page size sent with the list requests. */
    protected int pageNum = 0;
    protected int pageSize = 10;
    /**
     * Starts at 1 so that the first refresh passes the last-page check before any reply has
     * arrived.
     */
    private int totalPages = 1;
    /**
     * One request at a time. A refresh during a load is dropped, not queued.
     */
    private boolean loading = false;
    private final List<K> items = new ArrayList<>();

    public ListPresenter(ListDataView view, Context context) {
        super();
        this.view = view;
        this.context = context;
    }

    /**
     * Loads the next page; when the last page is already in, the view is told there is no more.
     */
    public void refresh() {
        if (loading) {
            return;
        }
        // For example, with totalPages 3 and pages 1 to 3 already in, pageNum is 3 and no request
        // is sent.
        if (pageNum >= totalPages) {
            view.onNoMoreData();
            return;
        }
        // Only the first page counts as a refresh for the view.
        if (pageNum == 0) {
            view.onRefreshRequested();
        }
        loading = true;
        // Increased before loadPage, so the first call asks for page 1.
        pageNum++;
        view.onLoadingStart();
        loadPage();
    }

    /**
     * Loads the current page (pageNum, pageSize); subclasses override it and call super first.
     */
    public void loadPage() {
    }

    protected void onDataLoaded(List<K> data) {
    }

    @Override
    protected void onData(PageData<K> page) {
        // A null page changes nothing; loading still ends in onFinish.
        if (page == null) {
            return;
        }
        // Taken from every reply, so a page count that changes on the server is followed.
        totalPages = page.getTotalPages();
        if (page.getList() != null) {
            items.addAll(page.getList());
        }
        // Subclasses get a copy of all items so far, not just this page, and changes to it do not
        // reach items.
        onDataLoaded(new ArrayList<>(items));
        if (pageNum >= totalPages) {
            view.onNoMoreData();
        } else {
            view.onLoadSucceeded();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The failed page is asked for again on the next refresh.
        pageNum--;
        view.onLoadFailed();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Cleared after success and failure alike, so the next refresh can run.
        loading = false;
        view.onLoadingEnd();
    }

    /** Starts again from the first page. */
    protected void reset() {
        // loading is not touched, so a reset during a load still waits for that load's onFinish.
        pageNum = 0;
        totalPages = 1;
        items.clear();
    }
}
