/*
 * A RetrofitCallback for ApiResponse-wrapped results that shows a loading dialog on init and
 * dismisses it on finish through a weakly held Context. A success with result 0 hands the payload
 * to onData. onError converts the failure into an ApiException and toasts its message.
 */
package com.fenronia.bimo.data;

import android.content.Context;
import android.widget.Toast;

import com.fenronia.bimo.MyApplication;
import com.fenronia.bimo.data.entity.ApiResponse;
import com.fenronia.bimo.util.DialogManager;

import cn.lannoren.net.callback.RetrofitCallback;
import cn.lannoren.net.exception.ExceptionHandler;

import java.lang.ref.WeakReference;

/**
 * 错误处理及页面状态变化维护
 */

public abstract class DataObserver<K> extends RetrofitCallback<ApiResponse<K>> {

    /**
     * Held weakly so the callback does not keep the Context alive. It stays null when the no-arg
     * constructor is used.
     */
    private WeakReference<Context> contextRef;

    public DataObserver(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
    }

    /**
     * No Context is kept, so onFinish dismisses nothing.
     */
    public DataObserver() {
    }

    @Override
    public void onInit(Context context) {
        if (context != null) {
            DialogManager.show(context);
        }
    }

    @Override
    public void onSuccess(ApiResponse<K> t) {
        if (t != null) {
            // Any non-zero result is treated as failure. Its message is toasted and onData is
            // skipped. A null response is ignored silently.
            if (t.getResult() != 0) {
                Toast.makeText(MyApplication.getInstance(), t.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                onData(t.getData());
            }
        }
    }

    /**
     * A hook for subclasses; by default the payload is dropped.
     */
    protected void onData(K data) {
    }

    @Override
    public void onFinish() {
        // Both checks are needed: the reference is null without a Context, and its referent may
        // already have been collected.
        if (contextRef != null && contextRef.get() != null) {
            DialogManager.dismiss(contextRef.get());
        }
    }

    /**
     * 网络请求错误信息回调接口
     *
     * @param e 请求错误信息
     */
    @Override
    public void onError(Throwable e) {
        ExceptionHandler.ApiException apiException;
        // A ServerException cause is converted directly, so its message is the one shown.
        if (e.getCause() instanceof ExceptionHandler.ServerException) {
            apiException = ExceptionHandler.handleException(e.getCause());
        } else {
            apiException = ExceptionHandler.handleException(e);
        }
        Toast.makeText(MyApplication.getInstance(), apiException.message, Toast.LENGTH_SHORT).show();
    }
}
