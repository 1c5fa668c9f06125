package com.fenronia.bimo.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenronia.bimo.ui.adapter.MyLessonAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

public interface LessonListView {

    /**
     * editorMode selects the edit layout or behaviour passed to the adapter.
     */
    MyLessonAdapter createAdapter(int resourceId, boolean editorMode);

    void bindAdapter(RecyclerView listView, MyLessonAdapter
            adapter);

    void showLessonEmpty();


    void onLessonLoadMore();

    void onLessonRefresh();

    void onItemChildClick(BaseQuickAdapter adapter, View view, int position, boolean editorMode);

    void updateLessonItem(MyLessonAdapter adapter, String totalHours, String markedHours);

    void showLessonMessage(String msg);

    void setLoadingVisible(boolean loadingVisible);
}
