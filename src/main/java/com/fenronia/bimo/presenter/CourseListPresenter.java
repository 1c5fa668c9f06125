package com.fenronia.bimo.presenter;

import android.content.Context;

import com.fenronia.bimo.presenter2.ListPresenter;
import com.fenronia.bimo.view.ListDataView;
import com.fenronia.bimo.view.ListenerView;

/**
 * Subclasses load list items by page number, current item count, and one of the TYPE_* strings
 * below.
 */
public abstract class CourseListPresenter<K> extends ListPresenter<K> {
    public static final String TYPE_COURSE = "course";
    public static final String TYPE_MICRO = "micro";
    public static final String TYPE_LOGICIANS = "logicians";
    public static final String TYPE_PEN = "pen";

    private ListenerView model;

    public CourseListPresenter(ListDataView wrapper, Context context) {
        super(wrapper, context);
        // The cast throws ClassCastException unless the wrapper also implements ListenerView.
        model = (ListenerView) wrapper;
    }

    /**
     * The type should be one of the TYPE_* constants declared above.
     */
    public abstract void loadItems(int page, int recycleItemCount,String type);

    @Override
    public void loadPage() {
        super.loadPage();
    }
}
