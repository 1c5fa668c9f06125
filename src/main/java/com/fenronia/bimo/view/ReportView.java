package com.fenronia.bimo.view;

/**
 * Phone-change verification contract: the entered code, the confirm button and the change result.
 */
public interface ReportView {
    /**
     * 验证码输入完成
     */
    void onCodeEntered();

    /**
     * 确定按钮随输入状态启用
     */
    void updateConfirmButton();

    /**
     * 更换成功
     */
    void showChangeSuccess();

    /**
     * 更换失败
     */
    void showChangeFailed();
}
