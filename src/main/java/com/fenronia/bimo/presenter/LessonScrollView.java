package com.fenronia.bimo.presenter;

import android.support.v7.widget.RecyclerView;

public interface LessonScrollView {
    /**
     * 滚动
     */
    void scrollList(RecyclerView listView, boolean scrollTop);

    /**
     * 显示回到顶部按钮
     */
    void showScrollTop();

    /**
     * 隐藏回到顶部按钮
     */
    void hideScrollTop();

    /**
     * 滚动结束
     */
    void onScrollEnd();
}
