package com.fenronia.bimo.presenter;

import android.content.Context;

import com.fenronia.bimo.presenter2.ListPresenter;
import com.fenronia.bimo.view.ListDataView;
import com.fenronia.bimo.view.ListenerView;

/**
 * Subclasses load list items by page number, page size, and one of the TYPE_* strings
 * below.
 */
public abstract class CourseListPresenter<K> extends ListPresenter<K> {
    public static final String TYPE_COURSE = "course";
    public static final String TYPE_MICRO = "micro";
    public static final String TYPE_LOGICIANS = "logicians";
    public static final String TYPE_PEN = "pen";

    private ListenerView listenerView;

    public CourseListPresenter(ListDataView view, Context context) {
        super(view, context);
        // The cast throws ClassCastException unless the view also implements ListenerView.
        listenerView = (ListenerView) view;
    }

    /**
     * The type should be one of the TYPE_* constants declared above.
     */
    public abstract void loadItems(int pageNum, int pageSize,String type);

    @Override
    public void loadPage() {
        super.loadPage();
    }
}
