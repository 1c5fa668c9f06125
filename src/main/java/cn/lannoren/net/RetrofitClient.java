/*
 * Builds Retrofit clients through a mutable builder. Timeouts, interceptors and progress listeners
 * go into an OkHttpClient.Builder, and call adapters go into a Retrofit.Builder. The base URL and
 * converters are gathered first and applied only on build. Each build makes a fresh OkHttpClient
 * and Retrofit and wraps them in a new RetrofitClient, whose getService creates service
 * interfaces. The builder keeps all of its state across builds, so one builder can make several
 * clients, and anything added between builds is added on top of what was there.
 */
package cn.lannoren.net;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import cn.lannoren.net.coreprogress.listener.ProgressListener;
import cn.lannoren.net.interceptor.ProgressInterceptor;
import converter.gson.GsonConverterFactory;
import cn.lannoren.net.api.ApiUrls;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    // 超时时间 默认六十秒
    private static final int DEFAULT_TIMEOUT = 1000 * 60;
    private Retrofit retrofit;
    private final Gson gson;
    private String baseUrl;

    public RetrofitClient(Retrofit retrofit) {
        this.retrofit = retrofit;
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    /**
     * RetrofitClient的构建器
     */
    public static class RetrofitClientBuilder {
        private String baseUrl;
        /**
         * Null until setConverterFactory is called, in which case build uses a plain
         * GsonConverterFactory.
         */
        private Converter.Factory converterFactory;
        /**
         * Extra factories that build adds before converterFactory; Retrofit asks converters in the
         * order they were added, so these get the first chance at each type.
         */
        private List<Converter.Factory> addedFactories = new ArrayList<>();
        private OkHttpClient client;
        private Retrofit retrofit;

        /**
         * Shared by every build, so interceptors added after one build also reach the next client,
         * and none is ever removed.
         */
        private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        private Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        /**
         * Each timeout starts at 60 s; the timeout setters below replace these values.
         */
        public RetrofitClientBuilder() {
            clientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            clientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        }

        /**
         * 连接时间
         *
         * @param timeout 连接超时时间
         */
        public RetrofitClientBuilder connectTimeout(long timeout, TimeUnit unit) {
            clientBuilder.connectTimeout(timeout, unit);
            return this;
        }

        /**
         * 读时间
         *
         * @param timeout 读超时时间
         */
        public RetrofitClientBuilder readTimeout(long timeout, TimeUnit unit) {
            clientBuilder.readTimeout(timeout, unit);
            return this;
        }

        /**
         * 写时间
         *
         * @param timeout 写超时时间
         */
        public RetrofitClientBuilder writeTimeout(long timeout, TimeUnit unit) {
            clientBuilder.writeTimeout(timeout, unit);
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
        public RetrofitClientBuilder baseUrl(String url) {
            baseUrl = url;
            return this;
        }

        /**
         * Call adapters go straight onto the Retrofit.Builder, which build does not clear, so they
         * stay for every later build.
         */
        public RetrofitClientBuilder addCallAdapterFactory(CallAdapter.Factory factory) {
            retrofitBuilder.addCallAdapterFactory(factory);
            return this;
        }

        /**
         * 设置转换器
         *
         * @param converterFactory
         * @return
         */
        public RetrofitClientBuilder setConverterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        /**
         * Adds a converter consulted, in the order added, before the one of setConverterFactory.
         */
        public RetrofitClientBuilder addConverterFactory(Converter.Factory factory) {
            addedFactories.add(factory);
            return this;
        }

        /**
         * 添加进度监听器
         *
         * @param listener
         * @return
         */
        public RetrofitClientBuilder addProgressListener(ProgressListener listener) {
            // Each call adds another ProgressInterceptor, so two listeners mean two interceptors,
            // run in the order they were added.
            clientBuilder.addInterceptor(new ProgressInterceptor(listener));
            return this;
        }

        /**
         * 添加拦截器
         *
         * @param interceptor
         * @return
         */
        public RetrofitClientBuilder addInterceptor(Interceptor interceptor) {
            clientBuilder.addInterceptor(interceptor);
            return this;
        }

        /**
         * Builds the OkHttpClient, then sets the base URL, the converters and the main-thread
         * callback executor on the Retrofit.Builder, and returns a new client around the result.
         */
        public RetrofitClient build() {
            client = clientBuilder.build();

            // An empty or null base URL falls back to the default host; without a converter,
            // the plain Gson one is used.
            retrofitBuilder.baseUrl(TextUtils.isEmpty(baseUrl) ? ApiUrls.BASE_URL : baseUrl);
            // The converters are set anew on each build, so a later setting is not behind an
            // earlier build's.
            retrofitBuilder.converterFactories().clear();
            // The added factories go first; the single converterFactory, or the Gson default, is
            // appended last below.
            for (Converter.Factory factory : addedFactories) {
                retrofitBuilder.addConverterFactory(factory);
            }
            // Callbacks run on the main thread, as retrofit does by itself only on a device.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = retrofitBuilder
                    .addConverterFactory(converterFactory == null ? GsonConverterFactory.create() : converterFactory)
                    .callbackExecutor(mainHandler::post)
                    .client(client)
                    .build();

            return new RetrofitClient(retrofit);
        }

        /**
         * Builds a new client on every call, so services from two calls do not share an
         * OkHttpClient.
         */
        public <T> T create(Class<T> service) {
            return build().getService(service);
        }
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * retrofit.create returns a proxy whose methods make calls through this client's Retrofit and
     * OkHttpClient.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public <T> T getService(final Class<T> service) {
        return retrofit.create(service);
    }
}
