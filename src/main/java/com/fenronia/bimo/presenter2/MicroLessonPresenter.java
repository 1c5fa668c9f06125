/*
 * Pages through micro-lesson items, using the paging state inherited from CourseListPresenter.
 * loadPage runs the superclass step first and then requests pageNum and pageSize with TYPE_MICRO.
 * The presenter cached for MainActivity gets this object as its callback, so loaded pages come
 * back through onDataLoaded and go to the ArticleView.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;

import com.fenronia.bimo.data.entity.MicroItem;
import com.fenronia.bimo.presenter.CourseListPresenter;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.view.ArticleView;
import com.fenronia.bimo.data.PresenterCache;

import java.util.List;

public class MicroLessonPresenter extends CourseListPresenter<MicroItem>   {
    private ArticleView view;

    public MicroLessonPresenter(ArticleView view, Context context) {
        super(view, context);
        this.view = view;
    }

    @Override
    protected void onDataLoaded(List<MicroItem> items) {
        // The superclass handles the items before the view receives them.
        super.onDataLoaded(items);
        view.showMicroLessons(items);
    }

    @Override
    public void loadItems(int pageNum, int pageSize, String type) {
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class).loadMicroList(pageNum, pageSize, type, this);
    }

    @Override
    public void loadPage() {
        super.loadPage();
        loadItems(pageNum, pageSize, TYPE_MICRO);
    }
}
