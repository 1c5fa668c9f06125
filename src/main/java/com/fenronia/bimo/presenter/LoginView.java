package com.fenronia.bimo.presenter;

import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;

public interface LoginView {
    /**显示登录中*/
    void showLoginLoading();
    /**显示登录结果*/
    void showLoginResult(UserInfo resultInfo);
    /**显示用户信息*/
    void showUser(UserInfo3 user);
    /**保存用户信息*/
    void saveUser(UserInfo3 user);
    /**关闭登录中*/
    void hideLoginLoading();
    /**登录*/
    void login(String account, String pwd);
}
