package com.fenronia.bimo.presenter;

public interface RefreshListView {
    /**
     * 开始刷新
     */
    void onStartRefresh();

    /**
     * 成功
     */
    void onRefreshSuccess();

    /**
     * 失败
     */
    void onRefreshError();

    /**
     * 是否正在刷新
     */
    boolean isRefreshing();
}
