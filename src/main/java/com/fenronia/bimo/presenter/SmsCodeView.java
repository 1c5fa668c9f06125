package com.fenronia.bimo.presenter;

public interface SmsCodeView {
    /**更新倒计时*/
    void resetCountdown();
    /**显示错误信息*/
    void showError(String errorMsg);
    /**发送成功*/
    void showSuccess(String successMsg);
}
