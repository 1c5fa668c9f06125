/*
 * Abstract base for payment screens. It builds one PaymentPresenter around the given VideoView and
 * passes the Context through when one is given. It exposes that presenter and the stored user.
 * Subclasses supply the handlers for incoming intents, server responses, order summaries, errors,
 * fee pairs and message URLs.
 */
package com.fenronia.bimo.presenter;

import android.content.Context;
import android.content.Intent;

import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.SummaryInfo;
import com.fenronia.bimo.data.entity.User;
import com.fenronia.bimo.view.VideoView;

public abstract class PayPresenter  {
    /**
     * This class never assigns it; getUserInfo returns whatever a subclass stores here, or null.
     */
    protected User userInfo;
    protected PaymentPresenter paymentModel;
    protected boolean loading=false;

    /**
     * Does nothing by default; subclasses override it to react to returned activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public PayPresenter(VideoView payView) {
        paymentModel = new PaymentPresenter(payView);
    }

    public PayPresenter(VideoView payView, Context context) {
        paymentModel = new PaymentPresenter(payView, context);
    }

    public PaymentPresenter getPaymentModel() {
        return paymentModel;
    }

    public User getUserInfo() {
        return userInfo;
    }
    /**设置加载状态*/
    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public abstract void onIntent(Intent intent);
    /**处理返回数据*/
    public abstract void onResult(BaseResponse response);

    public abstract void onOrder(SummaryInfo entity);
    /**处理返回错误信息*/
    public abstract void onError(String error);

    public abstract void onPair(String fee, String type);

    public abstract void onMessage(String simUrl);
}
