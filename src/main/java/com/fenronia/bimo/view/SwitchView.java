package com.fenronia.bimo.view;

/**
 * 我的订单: the order list and the invoice confirm button.
 */

public interface SwitchView {
    /**
     * 展示订单列表
     */
    void showOrderList();

    /**
     * 设置确定按钮状态
     *
     * @param enabled true:可用;false:不可用
     */
    void setConfirmEnabled(boolean enabled);
}
