package com.fenronia.bimo.presenter;

import com.fenronia.bimo.data.entity.UserInfo3;

/**
 * 支付页面
 *
 */
public interface PayView {
    /**
     * 检查版本
     */
    void checkVersion();
    /**
     * 隐藏进度条
     */
    void hidePayLoading();

    void loadCities(String provinceId);
    /**
     * 显示用户信息
     */
    void showPayUser(UserInfo3 user);
    /**
     * 加载县
     */
    void loadCounties(String cityId);
    /**
     * 加载省
     */
    void loadProvinces(String parId);

    /**
     * All school fields are passed as strings.
     */
    void submitSchool(String userId,String province,String city,String zone,String school,String teacher);
}
