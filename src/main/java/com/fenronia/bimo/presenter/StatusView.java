package com.fenronia.bimo.presenter;

import android.support.v7.widget.RecyclerView;

public interface StatusView {
    /**
     * Attaches status display to the given list.
     */
    void bindStatusList(RecyclerView listView);

    /**
     * 加载中
     */
    void showStatus(String msg);

    /**
     * 失败
     */
    void showStatusError(String msg);

    /**
     * 加载完成
     */
    void showStatusDone(String msg);
}
