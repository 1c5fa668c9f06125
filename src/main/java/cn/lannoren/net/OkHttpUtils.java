/*
 * Holds one shared OkHttpClient, first built with a 15 s connect timeout, 20 s read and write
 * timeouts and a DefaultInterceptor. addInterceptor and enableCache each replace the stored client
 * with a rebuilt copy, so getClient returns the latest setup while clients fetched earlier keep
 * the old one. Configure the instance before handing its client out.
 */
package cn.lannoren.net;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import android.content.Context;

import cn.lannoren.net.interceptor.DefaultInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

class OkHttpUtils {
    /**
     * Timeouts are in milliseconds: 15000 is 15 s, 20000 is 20 s.
     */
    public static final long CONNECT_TIMEOUT = 15000;
    public static final long READ_TIMEOUT = 20000;
    public static final long WRITE_TIMEOUT = 20000;
    private final String TAG = "OkHttpUtils";

    //设置缓存大小
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private OkHttpClient client;
    private volatile static OkHttpUtils instance;

    private OkHttpUtils() {
        //添加拦截器
        client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new DefaultInterceptor())
                .build();
    }

    /**
     * 添加自定义拦截器
     *
     * @param interceptor
     */
    public OkHttpUtils addInterceptor(Interceptor interceptor) {
        // newBuilder starts from the current client's settings, so earlier interceptors and any
        // cache carry over to the new client.
        client = client.newBuilder().addInterceptor(interceptor).build();
        return this;
    }

    public static OkHttpUtils getInstance() {
        // Every call takes the class lock, so two threads cannot each create an instance.
        synchronized (OkHttpUtils.class) {
            if (instance == null) {
                instance = new OkHttpUtils();
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 开启缓存
     *
     * @param context
     */
    public OkHttpUtils enableCache(Context context) {
        // Nothing is cached when there is no cache directory.
        File appCacheDir = context.getApplicationContext().getCacheDir();
        if (appCacheDir != null) {
            // Responses go in a HttpResponseCache folder under the app cache dir, capped at
            // CACHE_SIZE, which is 10 * 1024 * 1024 = 10,485,760 bytes.
            File cacheDir = new File(appCacheDir, "HttpResponseCache");
            //缓存大小为10M
            client = client.newBuilder().cache(new Cache(cacheDir, CACHE_SIZE)).build();
        }
        return this;
    }

}
