package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.MicroItem;

import java.util.List;

/**
 * Article list contract.
 */
public interface ArticleView extends ListenerView {
    /**
     * 展示文章列表
     *
     * @param article article group
     */
    void showArticles(List<MicroItem> article);

}
