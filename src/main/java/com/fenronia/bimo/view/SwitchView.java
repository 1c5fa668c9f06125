package com.fenronia.bimo.view;

/**
 * 开关控制类
 */

public interface SwitchView {
    /**
     * 打开开关
     */
    void showSwitchOn();

    /**
     * 设置开关状态
     *
     * @param isShown true:打开;false:关闭
     */
    void setSwitchState(boolean isShown);
}
