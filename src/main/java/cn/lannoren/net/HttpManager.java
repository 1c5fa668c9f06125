package cn.lannoren.net;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Converter;

import converter.gson.GsonConverterFactory;
import cn.lannoren.net.api.ApiUrls;
import cn.lannoren.net.coreprogress.listener.ProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpManager {
    // 超时时间 默认六十秒
    private static final int DEFAULT_TIMEOUT = 1000 * 60;
    private static volatile HttpManager instance;     //对外公布的单例模式
    private RetrofitClient defaultClient;         //默认客户端
    /**
     * Public and mutable; cancelAll clears it after cancelling every entry.
     */
    public List<Call> calls = new ArrayList<>();       //保存所有的rxCall
    public Map<String, List<Call>> callsByTag = new HashMap<>();    //同一类型的RxCall
    private RetrofitClient.RetrofitClientBuilder builder;

    /**
     * defaultClient is fixed at construction, so later setters only affect builder and
     * createServiceWithClient.
     */
    private HttpManager() {
        defaultClient = new RetrofitClient.RetrofitClientBuilder()
                .baseUrl(ApiUrls.BASE_URL)  //设置基础Url
                .build();
        builder = new RetrofitClient.RetrofitClientBuilder()
                .setConverterFactory(GsonConverterFactory.create())
                .baseUrl(ApiUrls.BASE_URL);
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static HttpManager getInstance() {
        // instance is volatile, so another thread sees it only fully built.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 建立客户端
     */
    public RetrofitClient buildClient() {
        // Builds a fresh client on each call from the current builder state, including all
        // interceptors added so far.
        return builder.build();
    }

    /**
     * 重新建造一个新的构建器对象,也就是说之前添加的配置需要重新添加
     *
     * @return HttpManager
     */
    public HttpManager reset() {
        // The new builder has no converter set, so build falls back to the plain Gson converter and
        // the default URL.
        builder = new RetrofitClient.RetrofitClientBuilder();
        return this;
    }

    /**
     * 设置请求的URL
     *
     * @param baseUrl
     * @return
     */
    public HttpManager setBaseUrl(String baseUrl) {
        builder.baseUrl(baseUrl);
        return this;
    }


    /**
     * 设置gson转换器
     *
     * @param factory
     * @return
     */
    public HttpManager setConverterFactory(Converter.Factory factory) {
        builder.setConverterFactory(factory);
        return this;
    }

    /**
     * 设置连接超时时间
     *
     * @param connectTimeout
     * @return
     */
    public HttpManager setConnectTimeout(long connectTimeout, TimeUnit unit) {
        builder.connectTimeout(connectTimeout, unit);
        return this;
    }

    /**
     * 设置读超时时间
     *
     * @param readTimeout
     * @return
     */
    public HttpManager setReadTimeout(long readTimeout, TimeUnit unit) {
        builder.readTimeout(readTimeout, unit);
        return this;
    }

    /**
     * 设置写超时时间
     *
     * @param writeTimeout
     * @return
     */
    public HttpManager setWriteTimeout(long writeTimeout, TimeUnit unit) {
        builder.writeTimeout(writeTimeout, unit);
        return this;
    }

    /**
     * 添加信拦截器
     *
     * @param interceptor
     * @return
     */
    public HttpManager addInterceptor(Interceptor interceptor) {
        // Added interceptors accumulate across builds until reset is called.
        builder.addInterceptor(interceptor);
        return this;
    }

    /**
     * 设置tag，不做任何处理
     *
     * @param tag
     * @return
     */
    public HttpManager setTag(Object tag) {
        return this;
    }

    /**
     * 批量取消请求
     */
    public void cancelAll() {
        // Cancels every call, even finished ones; callsByTag is not touched.
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    /**
     * 添加call
     */
    public void addCall(Call call) {
        // Only a reassignment of the public field to null reaches this branch.
        if (calls == null) {
            calls = new ArrayList<>();
        }
        calls.add(call);
    }

    /**
     * 按照类型取消
     *
     * @param clazz
     */
    public void cancel(Class<?> clazz) {
        cancelByClass(clazz);
    }

    public void cancelByClass(Class<?> clazz) {
        String tag = clazz.getName();
        List<Call> callList = callsByTag.get(tag);
        if (callList != null) {
            for (Call rxCall : callList) {
                // Only calls not yet cancelled are cancelled again; the whole tag entry is then
                // dropped.
                if (!rxCall.isCanceled()) {
                    rxCall.cancel();
                }
            }
            callsByTag.remove(tag);
        }
    }

    /**
     * 添加同一类型的RxCall回收
     *
     * @param clazz
     * @param rxCall
     */
    public void addCall(Class<?> clazz, Call rxCall) {
        // The class name is the key, so calls for the same class share one list and duplicates are
        // kept.
        String tag = clazz.getName();
        List<Call> callList = callsByTag.get(tag);
        if (callList == null) {
            callList = new ArrayList<Call>();
            callList.add(rxCall);
            callsByTag.put(tag, callList);
        } else {
            callList.add(rxCall);
        }
    }

    /**
     * 添加默认参数
     *
     * @param headers
     * @return
     */
    public HttpManager setHeaders(Map<String, String> headers) {
        // Forwards to a builder method that discards the headers.
        builder.setHeaders(headers);
        return this;
    }

    /**
     * 监听进度
     *
     * @param listener
     * @return
     */
    public HttpManager addProgressListener(ProgressListener listener) {
        builder.addProgressListener(listener);
        return this;
    }

    /**
     * 创建默认的服务
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getService(Class<T> clazz) {
        // Uses the client built in the constructor, ignoring any setters called since.
        return defaultClient.getService(clazz);
    }

    /**
     * 创建服务
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T createServiceWithClient(Class<T> clazz) {
        // Builds a new client for every service created.
        return buildClient().getService(clazz);
    }

    /**
     * A new client builder with the default base URL and Gson converter; factories added to it are
     * consulted before the Gson one.
     */
    public RetrofitClient.RetrofitClientBuilder newBuilder() {
        return new RetrofitClient.RetrofitClientBuilder().baseUrl(ApiUrls.BASE_URL);
    }

    /**
     * A client for another base URL.
     */
    public RetrofitClient baseUrl(String baseUrl) {
        return newBuilder().baseUrl(baseUrl).build();
    }

}
