package cn.lannoren.net;

import a.w;
import a.z;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import c.e;
import c.m;

import cn.lannoren.net.coreprogress.listener.ProgressListener;
import cn.lannoren.net.interceptor.ProgressInterceptor;
import cn.lannoren.net.converter.GsonConverterProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    // 超时时间 默认六十秒
    private static final int DEFAULT_TIMEOUT = 1000 * 60;
    private m retrofit;
    private final Gson gson;
    private String baseUrl;

    public RetrofitClient(m retrofit) {
        this.retrofit = retrofit;
        // "hh" is the 12-hour field with no AM/PM marker, so 13:00 and 01:00 format the same.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
    }

    /**
     * RetrofitClient的构建器
     */
    public static class RetrofitClientBuilder {
        private String baseUrl;
        private e.a_2 converterFactory;
        private z client;
        private m retrofit;

        private z.a_2 clientBuilder = new z.a_2();
        private m.a_2 retrofitBuilder = new m.a_2();

        public RetrofitClientBuilder() {
            // Connect, read and write timeouts all default to 60000 ms until the setters below
            // replace them.
            clientBuilder.b(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            clientBuilder.c(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            clientBuilder.a(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        }

        /**
         * 连接时间
         *
         * @param timeout 连接超时时间
         */
        public RetrofitClientBuilder connectTimeout(long timeout, TimeUnit unit) {
            clientBuilder.b(timeout, unit);
            return this;
        }

        /**
         * 读时间
         *
         * @param timeout 读超时时间
         */
        public RetrofitClientBuilder readTimeout(long timeout, TimeUnit unit) {
            clientBuilder.c(timeout, unit);
            return this;
        }

        /**
         * 写时间
         *
         * @param timeout 写超时时间
         */
        public RetrofitClientBuilder writeTimeout(long timeout, TimeUnit unit) {
            clientBuilder.a(timeout, unit);
            return this;
        }

        // 不做任何处理
        public RetrofitClientBuilder setTag(Object tag) {
            return this;
        }

        // 不做任何处理
        public RetrofitClientBuilder setHeaders(Map<String, String> headers) {
            return this;
        }

        /**
         * 设置请求的URL
         *
         * @return
         */
        public RetrofitClientBuilder setBaseUrl(String url) {
            baseUrl = url;
            return this;
        }

        public RetrofitClientBuilder addCallAdapterFactory(c.c_2.a_2 factory) {
            retrofitBuilder.a(factory);
            return this;
        }

        /**
         * 设置转换器
         *
         * @param converterFactory
         * @return
         */
        public RetrofitClientBuilder setConverterFactory(e.a_2 converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        /**
         * 添加进度监听器
         *
         * @param listener
         * @return
         */
        public RetrofitClientBuilder addProgressListener(ProgressListener listener) {
            // Interceptors run in the order added, so a progress interceptor added before
            // addInterceptor runs first.
            clientBuilder.a(new ProgressInterceptor(listener));
            return this;
        }

        /**
         * 添加拦截器
         *
         * @param interceptor
         * @return
         */
        public RetrofitClientBuilder addInterceptor(w interceptor) {
            clientBuilder.a(interceptor);
            return this;
        }

        public RetrofitClient build() {
            // Each build creates a new client from the shared builder, so interceptors added
            // earlier are carried into every later build.
            client = clientBuilder.c();

            // An empty or null base URL falls back to the default host; without a converter,
            // GsonConverterProvider is used.
            retrofit = retrofitBuilder.a(TextUtils.isEmpty(baseUrl) ? "http://api.example/" : baseUrl)
                    .a(converterFactory == null ? GsonConverterProvider.create() : converterFactory)
                    .a(client)
                    .a();

            return new RetrofitClient(retrofit);
        }
    }

    public m getRetrofit() {
        return retrofit;
    }

    /**
     * Only an annotation; nothing here checks the API level at runtime.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public <T> T create2(final Class<T> service) {
        return retrofit.a(service);
    }
}
