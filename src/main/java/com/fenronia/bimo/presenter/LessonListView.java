/*
 * Declares the operations of a lesson list that has an editor mode. It builds the adapter and
 * loads, pages and searches lessons. It handles clicks, selects, clears or deletes items, and
 * updates one item's learn time by course id.
 */
package com.fenronia.bimo.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenronia.bimo.ui.adapter.MyLessonAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

public interface LessonListView {

    MyLessonAdapter createAdapter(int resourceId, boolean editorMode);

    void loadMoreLessons(RecyclerView listView, MyLessonAdapter
            adapter);

    void loadLessons();


    void deleteSelected();

    void clearSelection();

    void onLessonClick(BaseQuickAdapter adapter, View view, int position, boolean editorMode);

    void updateLessonItem(MyLessonAdapter adapter, String learnTime, String courseId);

    void searchLessons(String courseName);

    void toggleSelectAll(boolean allSelected);
}
