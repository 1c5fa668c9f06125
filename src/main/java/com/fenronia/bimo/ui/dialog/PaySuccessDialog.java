/*
 * Payment success message with its own layout and background image; its finish button does nothing
 * but close the dialog.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;

import com.fenronia.bimo.R;

/**
 * 支付成功对话框
 */
public class PaySuccessDialog extends PayResultDialog {
    public PaySuccessDialog(@NonNull Context context) {
        super(context);
    }

    public PaySuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onLayoutReady() {
        // The layout must contain pay_result_finish, or the next line throws a
        // NullPointerException.
        Button btn_finish = (Button) findViewById(R.id.pay_result_finish);
        btn_finish.setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_success;
    }

    @Override
    protected int getBackgroundRes() {
        return R.mipmap.dialog_pay_success;
    }
}
