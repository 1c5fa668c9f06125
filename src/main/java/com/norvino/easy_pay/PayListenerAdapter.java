/*
 * Implements every PayListener callback as an empty method, so a subclass overrides only the
 * outcomes it handles.
 */
package com.norvino.easy_pay;

/**
 * 支付监听器适配器
 */
public abstract  class PayListenerAdapter implements PayListener {
    @Override
    public void onStart(){

    }

    @Override
    public void onSuccess(String data){

    }

    @Override
    public void onFailure(String data){

    }

    @Override
    public void onPending(String data){

    }
}
