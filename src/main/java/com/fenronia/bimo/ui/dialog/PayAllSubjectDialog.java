/*
 * Changes only the commit action of the inherited dialog, so that it leads to the pay-way step for
 * the all-subject type.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenronia.bimo.presenter.PaymentPresenter;

/**
 * 续费原价对话框 for the all-subject type ("1").
 */
public class PayAllSubjectDialog extends PayAllSubjectDialog2 {
    public PayAllSubjectDialog(@NonNull Context context, PaymentPresenter callback) {
        super(context, callback);
    }

    @Override
    protected void onCommit() {
        // Closes first, so only the pay-way dialog stays on screen.
        dismiss();
        payWayDialog.selectType(PayFlowDialog.TYPE_ALL_SUBJECT).show();
    }
}
