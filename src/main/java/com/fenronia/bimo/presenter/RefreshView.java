package com.fenronia.bimo.presenter;

/**
 * 下拉刷新视图
 * */
public interface RefreshView extends BaseView{

    /**
     * Loads the hard-pen videos, one group per grade.
     */
    void loadGroups();
}
