/*
 * Navigation action that finishes the calling Activity and reopens the login screen through
 * Navigator.restartLogin, so the Context passed to execute must be an Activity.
 */
package com.fenronia.bimo.navigation.action;

import android.content.Context;

import com.fenronia.bimo.util.Navigator;

/**
 * 跳转登录页面操作类
 * */
public class LoginAction implements NavigationAction{
    @Override
    public void execute(Context context) {
        Navigator.restartLogin(context);
    }
}
