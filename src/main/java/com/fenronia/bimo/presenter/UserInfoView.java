package com.fenronia.bimo.presenter;

/**
 * The user details are shown with one call, passing all fields together.
 */
public interface UserInfoView {
    /**显示提交等待进度框*/
    void showSubmitting();
    /**隐藏提交等待进度框*/
    void hideSubmitting();
    /**显示用户信息*/
    void showUserInfo(int sex, String nickname, String age, String graduatedMiddles, String phoneNumber, String grade, String middleString, String grade1,int successStudyCount);
    void showToast(String msg);

    /**加载地区数据*/
    void start();

    /**查询订单的开票金额*/
    void loadInvoice(String orderIds);

    /**选择地区*/
    void pickArea();

}
