/*
 * Discount payment step with one next button that closes this dialog and opens the pay-way
 * selector in discount mode; it also reports its own image through getImageRes.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.PaymentPresenter;

/**
 * 续费折扣对话框
 */

public class PayDiscountDialog2 extends PayDialog {

    private Button nextButton;

    public PayDiscountDialog2(@NonNull Context context, PaymentPresenter callback) {
        super(context, callback);
    }

    public PayDiscountDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayDiscountDialog2(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onViewCreated(View rootView) {
        // Does not call super, so PayDialog's window background is not applied for this step.
        nextButton = (Button) findViewById(R.id.next);
    }

    @Override
    protected void setListeners() {
        // Uses nextButton from onViewCreated and payWayDialog, which only the presenter
        // constructor creates, so the dialog must be built with a presenter for this click to
        // reach the selector.
        nextButton.setOnClickListener(v -> {
            dismiss();
            payWayDialog.selectType(PayFlowDialog.TYPE_DISCOUNT).show();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_discount;
    }

    @Override
    public int getImageRes() {
        return R.mipmap.pay_discount;
    }
}
