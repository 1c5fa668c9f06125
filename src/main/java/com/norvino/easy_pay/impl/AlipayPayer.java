/*
 * Runs an Alipay payment off the main thread and reports the outcome to a PayListener. pay stores
 * the listener and starts a PayAsyncTask, whose background step calls the Alipay SDK. The result
 * map is then posted to ResultHandler, which wraps it in a PayResult and calls onSuccess for
 * status "9000" or onFailure for any other status. If the weakly held context is gone when the
 * message arrives, no callback fires. onStart and onPending are never called here.
 */
package com.norvino.easy_pay.impl;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.norvino.easy_pay.PayListener;
import com.norvino.easy_pay.Payer;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付宝支付
 */
public class AlipayPayer implements Payer {
    private static final String SUCCESS_STATUS = "9000";
    private static final int   MSG_PAY_RESULT = 0x01;

    /**
     * Each payer (PayManager makes one a payment) keeps its own listener, so a payment reports to
     * the caller that started it.
     */
    private PayListener listener;
    private WeakReference<Context> contextRef;
    private Handler handler;

    public AlipayPayer(Context context) {
        this.contextRef = new WeakReference<>(context);
        // Handler's no-argument constructor binds to the calling thread's Looper, so the payer
        // must be built on a thread that has one, normally the main thread, which is where results
        // then arrive.
        this.handler=new ResultHandler(context);
    }

    @Override
    public void pay(String orderInfo, PayListener listener) {
        // A second pay before the first result arrives replaces this field, so the first result
        // goes to the second listener.
        this.listener=listener;
        new PayAsyncTask().execute(orderInfo);
    }

    private class PayAsyncTask extends AsyncTask<String,Void,Map<String,String>>{

        @Override
        protected Map<String, String> doInBackground(String... params) {
            return payInBackground(params);
        }


        @Override
        protected void onPostExecute(Map<String, String> result) {
            deliverResult(result);
        }

        protected Map<String, String> payInBackground(String... params) {
            // The context given to the constructor must be an Activity for this cast to succeed.
            PayTask aliPay = new PayTask((Activity) contextRef.get());
            return aliPay.payV2(params[0], true);
        }

        protected void deliverResult(Map<String, String> map) {
            super.onPostExecute(map);
            Message msg = handler.obtainMessage();
            msg.what = MSG_PAY_RESULT;
            msg.obj = map;
            handler.sendMessage(msg);
        }
    }

    /**
     * 支付结果处理
     */
    public class ResultHandler extends Handler {
        private WeakReference<Context> contextRef;

        ResultHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contextRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.toString();
                    if (TextUtils.equals(payResult.getResultStatus(), SUCCESS_STATUS)) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(result);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

}
