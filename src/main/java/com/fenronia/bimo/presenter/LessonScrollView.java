/*
 * Declares an order list that can be bound in pick mode, loaded, cleared of picks and used to open
 * an invoice.
 */
package com.fenronia.bimo.presenter;

import android.support.v7.widget.RecyclerView;

public interface LessonScrollView {
    /**
     * 绑定订单列表
     */
    void bindOrders(RecyclerView listView, boolean pickMode);

    /**
     * 加载订单
     */
    void loadOrders();

    /**
     * 取消所选订单
     */
    void clearPicks();

    /**
     * 开发票
     */
    void openInvoice();
}
