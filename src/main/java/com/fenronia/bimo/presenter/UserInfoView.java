package com.fenronia.bimo.presenter;

/**
 * The invoice is submitted with one call, passing all fields together.
 */
public interface UserInfoView {
    /**显示提交等待进度框*/
    void showSubmitting();
    /**隐藏提交等待进度框*/
    void hideSubmitting();
    /**提交发票*/
    void submitInvoice(int invoiceType, String name, String tax, String money, String recipient, String phone, String area, String address,int payType);
    void showToast(String msg);

    /**加载地区数据*/
    void loadAllAreas();

    /**查询订单的开票金额*/
    void loadInvoice(String orderIds);

    /**选择地区*/
    void pickArea();

}
