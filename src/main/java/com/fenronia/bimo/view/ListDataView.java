package com.fenronia.bimo.view;

/**
 * Paged list screen contract: loading states, load-more and refresh.
 */
public interface ListDataView {
    void initSearchHeader();

    void onLoadingStart();

    void onLoadFailed();

    void onLoadSucceeded();

    void onNoMoreData();

    void onLoadingEnd();

    /**
     * Asks for the next page, unlike onRefreshRequested, which starts again from the first.
     */
    void onLoadMore();

    /**
     * 刷新, before the first page is loaded again
     */
    void onRefreshRequested();
}
