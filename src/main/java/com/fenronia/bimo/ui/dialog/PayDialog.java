/*
 * Base for the payment step dialogs. The presenter constructor creates a PayWaySelectDialog held
 * in payWayDialog, which subclasses show from their commit handlers. dismissAll closes that
 * selector and this dialog together. Subclasses supply layout, views and listeners, while this
 * class only replaces the window background with the shared dialog shape.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.PaymentPresenter;

/**
 * 支付对话框
 */

public class PayDialog extends CommonPayDialog {


    /**
     * Null when built with the theme or cancelable constructors, since neither receives a
     * presenter.
     */
    protected PayWaySelectDialog payWayDialog;

    public PayDialog(@NonNull Context context, PaymentPresenter callback) {
        super(context);
        payWayDialog = new PayWaySelectDialog(context, callback);
    }

    public PayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onViewCreated(View rootView) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shape_common_dialog);
        }
    }

    @Override
    protected void setListeners() {

    }

    protected void onCommit() {

    }


    /**
     * Closes the selector first, then this dialog; each isShowing check skips a dialog that is
     * already gone, so the call works at any point in the flow.
     */
    public void dismissAll() {
        if (payWayDialog != null && payWayDialog.isShowing()) {
            payWayDialog.dismiss();
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
