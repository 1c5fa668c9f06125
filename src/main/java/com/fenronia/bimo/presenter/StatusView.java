package com.fenronia.bimo.presenter;

import android.support.v7.widget.RecyclerView;

public interface StatusView {
    /**
     * Sets up the record grid on the given list.
     */
    void bindList(RecyclerView listView);

    /**
     * 加载记录
     */
    void loadRecords(String key);

    /**
     * 删除该字的记录
     */
    void deleteWordRecords(String wordId);

    /**
     * 搜索
     */
    void search(String key);
}
