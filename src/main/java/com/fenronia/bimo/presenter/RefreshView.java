package com.fenronia.bimo.presenter;

/**
 * 下拉刷新视图
 * */
public interface RefreshView extends BaseView{

    /**
     * Called when a pull-to-refresh finishes.
     */
    void onRefreshDone();
}
