package com.fenronia.bimo.presenter;

import com.fenronia.bimo.data.entity.UserInfo3;

/**
 * 支付页面
 *
 */
public interface PayView {
    /**
     * 显示加载中
     */
    void showPayLoading();
    /**
     * 隐藏进度条
     */
    void hidePayLoading();

    void showPayError(String msg);
    /**
     * 显示用户信息
     */
    void showPayUser(UserInfo3 user);
    /**
     * 显示支付结果
     */
    void showPayResult(String status);
    /**
     * 显示支付状态
     */
    void showPayStatus(String status);

    /**
     * All payment fields are passed as strings.
     */
    void submitPay(String type,String invitedCode,String userId,String sn,String amount,String studyCardNo);
}
