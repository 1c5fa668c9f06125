package com.fenronia.bimo.data;

import bimo.server.ApiServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The in-process server stand-in, started once; sets api.base.url before the app reads ApiUrls. */
public final class TestServer {
    private static ApiServer server;

    public static synchronized ApiServer get() throws Exception {
        if (server == null) {
            server = new ApiServer();
            System.setProperty("api.base.url", server.start());
        }
        return server;
    }

    public static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** A caller's callback that keeps what arrived; await() idles the main looper until it has. */
    public static class Reply<T> extends BaseApiObserver<T> {
        public volatile T value;
        public volatile Throwable error;
        private volatile boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            done = true;
        }

        public Reply<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            if (!done) throw new AssertionError("no reply from the server");
            return this;
        }
    }
}
