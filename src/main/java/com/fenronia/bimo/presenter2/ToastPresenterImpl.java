package com.fenronia.bimo.presenter2;

import android.content.Context;

import com.fenronia.bimo.presenter.PayResultListener;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.view.TipView;

/**
 * Forwards the phone number to the edit-phone screen; the view must also be a Context.
 */
public class ToastPresenterImpl implements PayResultListener {

    private Context context;
    private TipView view;

    public ToastPresenterImpl(TipView view) {
        this.context = (Context) view;
        this.view = view;
    }

    @Override
    public void openEditPhone(String phone) {
        Navigator.openEditPhone(context, phone);
    }

}
