/*
 * Adapts Retrofit's Callback to success, error and finish hooks. onResponse sends a successful
 * body to onSuccess and turns any other status into an error built from the error body. onFailure
 * passes network and cancel failures along. Both paths send errors through handleError, which
 * subclasses may override, and both call onFinish last, even if a hook throws. The constructors
 * call onStart or onInit, depending on which one is used.
 */
package cn.lannoren.net.callback;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.fenronia.bimo.common.util.Logger;

import cn.lannoren.net.exception.ExceptionHandler;

import org.json.JSONObject;

/**
 * 回调之前的处理,成功、失败
 *
 *
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    /**
     * Class name of the context given, or null with the no-arg constructor or a null context.
     */
    protected String contextName;

    public RetrofitCallback() {
        onStart();
    }

    public RetrofitCallback(Context context) {
        if (context != null) {
            contextName = context.getClass().getName();
        }
        // onInit runs even for a null context, so implementations must accept null.
        onInit(context);
    }

    public void onStart() {

    }

    @Override
    public void onResponse(Call<T> rxCall, Response<T> response) {
        try {
            // Any non-success status reports an IllegalAccessException whose cause is the server's
            // refusal (its result and message), which BaseApiObserver shows.
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else {
                // If serverError returns null, the IllegalAccessException has a null cause.
                handleError(new IllegalAccessException().initCause(serverError(response)), rxCall.request().url().toString());
            }
        } finally {
            onFinish();
        }
    }

    @Override
    public void onFailure(Call<T> rxCall, Throwable t) {
        try {
            // A cancelled call is still passed to handleError; this check only logs it.
            if (rxCall.isCanceled()) {
                Logger.log("Rego", "请求 " + rxCall.request().url().toString() + " 被取消了");
            }
            handleError(t, rxCall.request().url().toString());
        } finally {
            onFinish();
        }
        // Runs after onFinish and outside the finally, so it is skipped when handleError or
        // onFinish throws.
        Log.i("aabb","失败");
    }

    /** The refusal in an error body {"result","message"} (or under "APIDATA"), or null. */
    private static Throwable serverError(Response<?> response) {
        // Example: the body {"APIDATA":{"result":7,"message":"x"}} gives ServerException(7, "x").
        // If result is missing, the HTTP code is used. If message is missing, getString throws and
        // null is returned.
        try {
            // The error body is read in full here; a null body or text that is not JSON makes this
            // return null.
            JSONObject o = new JSONObject(response.errorBody().string());
            o = o.has("APIDATA") ? o.getJSONObject("APIDATA") : o;
            return new ExceptionHandler.ServerException(o.optInt("result", response.code()), o.getString("message"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 错误处理
     *
     * @param t
     */
    public void handleError(Throwable t, String url){
        // By default the error goes to onError unchanged and the url is not used.
        onError(t);
    }

    public abstract void onInit(Context context);

    public abstract void onSuccess(T t);

    public abstract void onError(Throwable t);

    public abstract void onFinish();
}
