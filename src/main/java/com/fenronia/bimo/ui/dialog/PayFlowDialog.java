/*
 * Entry dialog of the payment flow: createDialog picks the next PayDialog subclass from a type
 * string and whether a first order exists, and the continue button shows that step and closes this
 * one. The type constants are also what the step dialogs pass to the pay-way selector. dismissAll
 * closes the chosen step, its selector and this dialog in one call.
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
 * 支付流程对话框
 */

public class PayFlowDialog extends CommonPayDialog {

    /**
     * Types are compared with equals, so any other string, including null, leaves currentDialog
     * unchanged in createDialog.
     */
    public static final String TYPE_DISCOUNT = "0";
    public static final String TYPE_ALL_SUBJECT = "1";
    public static final String TYPE_HARD_PEN = "2";
    /**
     * Set by createDialog; the continue click calls show on it, so createDialog must have matched
     * a type before that button is pressed.
     */
    private PayDialog currentDialog;
    private Button payContinueButton;
    private PaymentPresenter callback;

    public PayFlowDialog(@NonNull Context context, PaymentPresenter callback) {
        super(context);
        this.callback = callback;
    }

    public PayFlowDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayFlowDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void onClose() {
        super.onClose();
    }

    @Override
    protected void onViewCreated(View rootView) {
        payContinueButton = (Button) findViewById(R.id.pay_to_continue);
        payContinueButton.setOnClickListener(v -> {
            currentDialog.show();
            dismiss();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay;
    }

    /**
     * Worked cases: (TYPE_ALL_SUBJECT, true) stores a PayDiscountDialog, (TYPE_DISCOUNT, false)
     * stores a PayAllSubjectDialog2, and TYPE_HARD_PEN ignores hasFirstOrder. Returns this so the
     * caller can chain show(). A later call replaces the stored step without dismissing the
     * earlier one.
     */
    public PayFlowDialog createDialog(String type, boolean hasFirstOrder) {
        if (TYPE_DISCOUNT.equals(type)) {
            if (hasFirstOrder) {
                currentDialog = new PayDiscountDialog2(context, callback);
            } else {
                currentDialog = new PayAllSubjectDialog2(context, callback);
            }
        } else if (TYPE_ALL_SUBJECT.equals(type)) {
            if (hasFirstOrder) {
                currentDialog = new PayDiscountDialog(context, callback);
            } else {
                currentDialog = new PayAllSubjectDialog(context, callback);
            }
        } else if (TYPE_HARD_PEN.equals(type)) {
            currentDialog = new PayHardPenDialog(context, callback);
        }
        return this;
    }

    public void dismissAll() {
        // Null until createDialog has matched a type; otherwise the step closes its own selector
        // as well.
        if (currentDialog != null) {
            currentDialog.dismissAll();
        }

        if (isShowing()) {
            dismiss();
        }
    }
}
