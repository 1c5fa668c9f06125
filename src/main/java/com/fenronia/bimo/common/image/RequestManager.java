package com.fenronia.bimo.common.image;

import com.bumptech.glide.Glide;
import com.fenronia.bimo.MyApplication;

/** Holds the app's image requests; clearing drops the images kept in memory. */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Glide requires clearMemory on the main thread; needs MyApplication already created.
     */
    public void clearRequests() {
        Glide.get(MyApplication.getInstance()).clearMemory();
    }
}
