/*
 * Adds an Accept header asking for JSON to each request that passes through the OkHttp chain, then
 * logs the method, URL, response code and elapsed milliseconds under the tag OkHttp.
 */
package cn.lannoren.net.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks for JSON replies and logs each call's URL, status and time.
 */
public class DefaultInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder().header("Accept", "application/json").build();
        // The clock runs only around proceed, so the logged time covers the rest of the chain and
        // the server's reply.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Log.d("OkHttp", request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
