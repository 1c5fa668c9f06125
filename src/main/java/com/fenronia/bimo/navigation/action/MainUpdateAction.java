/*
 * Navigation action that finishes the calling Activity and reopens the main screen with the
 * "isUpdate" extra set to true, so the Context must be an Activity.
 */
package com.fenronia.bimo.navigation.action;

import android.content.Context;

import com.fenronia.bimo.util.Navigator;

/**
 * 打开刷新首页页面操作类
 * */
public class MainUpdateAction implements NavigationAction{
    @Override
    public void execute(Context context) {
        Navigator.restartMainWithUpdate(context, true);
    }
}
