/*
 * Discount offer step: the discount image fills the window, and its next button hands on to the
 * pay-way dialog for the all-subject type.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.PaymentPresenter;

/**
 * 续费折扣对话框 for the all-subject type ("1").
 */
public class PayDiscountDialog extends PayDialog {
    private Button nextButton;

    public PayDiscountDialog(@NonNull Context context, PaymentPresenter callback) {
        super(context, callback);
    }

    @Override
    protected void onViewCreated(View rootView) {
        // The discount image is the window background, so the parent's plain one is not set.
        nextButton = (Button) findViewById(R.id.next);
    }

    @Override
    protected void setListeners() {
        // nextButton is bound in onViewCreated, which CommonPayDialog.onCreate calls before
        // setListeners, so it is set by the time this runs.
        nextButton.setOnClickListener(v -> {
            dismiss();
            payWayDialog.selectType(PayFlowDialog.TYPE_ALL_SUBJECT).show();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_discount;
    }

    @Override
    public int getImageRes() {
        // Non-zero, so CommonPayDialog.onCreate sets this image as the window background.
        return R.mipmap.pay_discount;
    }
}
