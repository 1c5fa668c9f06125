package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.LessonItem;

import java.util.List;

/**
 * My-lessons contract: the list, its edit mode with select-all, and the selected count.
 */
public interface OrderView {

    /**
     * 建立课程列表
     */
    void initLessonList();

    /**
     * 追加课程数据
     *
     * @param lessons
     */
    void appendLessons(List<LessonItem> lessons);

    /**
     * 展示选中的课程数
     *
     * @param count
     */
    void showSelectedCount(int count);

    /**
     * 全选/反选
     */
    void toggleSelectAll();

    /**
     * 删除后退出编辑
     */
    void leaveEditMode();

    /**
     * 刷新订单列表
     */
    void onOrderRefresh();

    /**
     * 课程数据已变
     */
    void notifyLessonsChanged();
}
