/*
 * A lazily created singleton that caches API implementation instances per Activity class. Each
 * typed getter passes a fixed implementation class to getOrCreatePresenter and casts the result.
 * That method reuses a matching instance from the Activity's list or creates one with the no-arg
 * constructor, and removePresenters drops the whole list for an Activity.
 */
package com.fenronia.bimo.data;

import android.app.Activity;

import com.fenronia.bimo.data.api.impl2.AccountApiImpl;
import com.fenronia.bimo.data.api.impl2.ContentApiImpl;
import com.fenronia.bimo.data.api.impl2.FileApiImpl;
import com.fenronia.bimo.data.api.impl2.MessageApiImpl;
import com.fenronia.bimo.data.api.impl2.ProfileApiImpl;
import com.fenronia.bimo.data.api3.AccountApi;
import com.fenronia.bimo.data.api3.BaseApi;
import com.fenronia.bimo.data.api3.ContentApi;
import com.fenronia.bimo.data.api3.FileApi;
import com.fenronia.bimo.data.api3.MessageApi;
import com.fenronia.bimo.data.api3.ProfileApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter层缓存中心;保证单例/跟随control Actvity销毁而销毁
 *
 */

public class PresenterCache {

    public static PresenterCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates INSTANCE then.
     */
    private static class InstanceHolder {

        private static PresenterCache INSTANCE = new PresenterCache();

    }

    /**
     * 缓存表：每一个Activity匹配该Activity内部所有的Presenter
     */
    private Map<String, List<BaseApi>> presenterMap = new HashMap<>();

    private PresenterCache() {
    }

    /**
     * Returns the cached ProfileApiImpl for the given Activity class.
     */
    public <K extends Activity> ProfileApi getHttpPresenter(Class<K> controlClazz) {
        return (ProfileApi) getOrCreatePresenter(controlClazz, ProfileApiImpl.class);
    }

    public <K extends Activity> AccountApi getListPresenter(Class<K> controlClazz) {
        return (AccountApi) getOrCreatePresenter(controlClazz, AccountApiImpl.class);
    }

    public <K extends Activity> FileApi getFileApi(Class<K> controlClazz) {
        return (FileApi) getOrCreatePresenter(controlClazz, FileApiImpl.class);
    }

    public <K extends Activity> MessageApi getMessageApi(Class<K> controlClazz) {
        return (MessageApi) getOrCreatePresenter(controlClazz, MessageApiImpl.class);
    }

    public <K extends Activity> ContentApi getLoginPresenter(Class<K> controlClazz) {
        return (ContentApi) getOrCreatePresenter(controlClazz, ContentApiImpl.class);
    }

    /**
     * 获取缓存Presenter或创建Presenter
     *
     * @param controlClazz
     * @param presenterClazz
     * @param <T>
     * @return
     */
    public <T extends BaseApi, K extends Activity> BaseApi getOrCreatePresenter(Class<K> controlClazz, Class<T> presenterClazz) {
        // Stays null if newInstance throws, for example without an accessible no-arg constructor.
        // The exception is only printed, so the caller gets null.
        T t = null;
        try {
            String controlClassName = controlClazz.getName();

            //若缓存presenter列表存在，则判断presenter是否存在
            List<BaseApi> caches = presenterMap.get(controlClassName);
            if (caches != null) {
                //查找是否存在presenter缓存
                for (BaseApi presenter : caches) {
                    // The match is on the exact class name, so a subclass of presenterClazz is not
                    // reused. A first call for one Activity with FileApiImpl creates it, a second
                    // returns the same object, and a call with MessageApiImpl appends a second
                    // entry.
                    if (presenter.getClass().getName().equals(presenterClazz.getName())) {
                        //找到共用的缓存presenter
                        t = (T) presenter;
                        break;
                    }
                }

                // No match was found, so a new instance is appended to the existing list.
                if (t == null) {
                    t = presenterClazz.newInstance();
                    caches.add(t);
                }

            } else {//若缓存对应presenter列表不存在，则新建
                //不存在缓存则新建
                caches = new ArrayList<>();
                // If this throws, the put below is skipped, so the map gets no entry for this
                // Activity.
                t = presenterClazz.newInstance();
                caches.add(t);
                presenterMap.put(controlClassName, caches);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 删除该control activity所有的presenter
     *
     * @param controlClazz
     * @param <T>
     */
    public <T extends Activity> void removePresenters(Class<T> controlClazz) {
        // The removed instances get no further calls here; the next getOrCreatePresenter for this
        // class builds new ones.
        String controlClassName = controlClazz.getName();
        presenterMap.remove(controlClassName);
    }
}
