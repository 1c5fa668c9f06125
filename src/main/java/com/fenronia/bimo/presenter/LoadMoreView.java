package com.fenronia.bimo.presenter;

public interface LoadMoreView {

    void onStart();

    void onLoadMoreDone();

    boolean hasMore();

    void onNoMore();
}
