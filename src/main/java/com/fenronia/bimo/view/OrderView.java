package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.LessonItem;

import java.util.List;

/**
 * Order list contract. It covers the loading and empty states, status filtering, refresh and
 * load-more.
 */
public interface OrderView {

    /**
     * 显示加载状态
     */
    void showOrderLoading();

    /**
     * 显示订单数据
     *
     * @param musicList
     */
    void showOrders(List<LessonItem> musicList);

    /**
     * 设置当前选择的订单状态
     *
     * @param value
     */
    void setOrderStatus(int value);

    /**
     * 关掉订单加载状态
     */
    void hideOrderLoading();

    /**
     * 显示订单无数据状态
     */
    void showOrderEmpty();

    /**
     * 刷新订单列表
     */
    void onOrderRefresh();

    /**
     * 加载更多订单
     */
    void onOrderLoadMore();
}
