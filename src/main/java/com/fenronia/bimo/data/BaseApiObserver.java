/*
 * A RetrofitCallback that shows a loading dialog when the request starts and dismisses it by the
 * inherited contextName when the request finishes. Failures reach handleError, which turns the
 * throwable into an ApiException, toasts its message through the application context and logs the
 * URL.
 */
package com.fenronia.bimo.data;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fenronia.bimo.MyApplication;
import com.fenronia.bimo.util.DialogManager;

import cn.lannoren.net.callback.RetrofitCallback;
import cn.lannoren.net.exception.ExceptionHandler;

/**
 * 错误处理及页面状态变化维护
 */
public abstract class BaseApiObserver<T> extends RetrofitCallback<T> {

    public BaseApiObserver(Context context) {
        super(context);
    }

    public BaseApiObserver() {
    }

    @Override
    public void onInit(Context context) {
        if (context != null) {
            DialogManager.show(context);
        }
    }

    /**
     * 请求完成时回调
     */
    @Override
    public void onFinish() {
        // Nothing is dismissed when contextName is null.
        if (contextName != null) {
            DialogManager.dismissByName(contextName);
        }
    }

    /**
     * 网络请求错误信息回调接口
     *
     * @param e 请求错误信息
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void handleError(Throwable e, String url) {
        super.handleError(e, url);
        ExceptionHandler.ApiException apiException;
        // When the cause is a ServerException, the cause itself is converted, so the server's
        // error message is toasted rather than the wrapper's.
        if (e.getCause() instanceof ExceptionHandler.ServerException) {
            apiException = ExceptionHandler.handleException(e.getCause());
        } else {
            apiException = ExceptionHandler.handleException(e);
        }
        Toast.makeText(MyApplication.getInstance(), apiException.message, Toast.LENGTH_SHORT).show();
        Log.e("Rego", "网络请求失败,Url地址= " + url);
    }
}
