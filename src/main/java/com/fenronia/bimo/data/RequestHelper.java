/*
 * Static access to the HttpManager singleton, plus a private factory for an insertion-ordered
 * String parameter map.
 */
package com.fenronia.bimo.data;

import cn.lannoren.net.HttpManager;

import java.util.LinkedHashMap;

/**
 * 网络请求框架帮助类
 */
public class RequestHelper {

    public static HttpManager getNetClient() {
        return HttpManager.getInstance();
    }

    private static LinkedHashMap<String, String> newParamMap(){
        return new LinkedHashMap<String, String>();
    }
}
