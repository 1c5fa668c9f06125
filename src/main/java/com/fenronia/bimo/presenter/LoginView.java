/*
 * Declares the login flow steps. They run from the version check and account login to storing the
 * session and user data, then fetch the profile before the home screen opens.
 */
package com.fenronia.bimo.presenter;

import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;

public interface LoginView {
    /**检查版本*/
    void checkVersion();
    /**保存用户资料*/
    void saveUserInfo(UserInfo userInfo);
    /**保存登录状态*/
    void saveSession(UserInfo3 user);
    /**获取用户资料并进入首页*/
    void fetchUserInfo(UserInfo3 user);
    /**显示更新对话框*/
    void showUpdateDialog();
    /**登录*/
    void login(String account, String pwd);
}
