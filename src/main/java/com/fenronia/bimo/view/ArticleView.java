package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.MicroItem;

import java.util.List;

/**
 * Micro-lesson list contract.
 */
public interface ArticleView extends ListenerView {
    /**
     * 展示微课列表
     *
     * @param lessons micro lessons
     */
    void showMicroLessons(List<MicroItem> lessons);

}
