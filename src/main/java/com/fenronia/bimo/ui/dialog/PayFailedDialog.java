/*
 * Payment-failure result dialog: PayResultDialog sizes and places the window, draws
 * getBackgroundRes as its background and then calls onLayoutReady, where this class makes the
 * finish button close it.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.fenronia.bimo.R;

/**
 * 支付失败对话框
 */

public class PayFailedDialog extends PayResultDialog {
    public PayFailedDialog(@NonNull Context context) {
        super(context);
    }

    public PayFailedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayFailedDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onLayoutReady() {
        Button btn_finish = (Button) findViewById(R.id.pay_result_finish);
        // The finish button only dismisses; no result is passed back from here.
        btn_finish.setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_failed;
    }

    @Override
    protected int getBackgroundRes() {
        return R.mipmap.dialog_pay_fail;
    }
}
