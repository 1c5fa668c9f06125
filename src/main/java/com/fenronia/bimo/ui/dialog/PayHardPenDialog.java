/*
 * Hard-pen payment step: a check box enables the commit button, and committing closes this dialog
 * and opens the pay-way selector set to TYPE_HARD_PEN. PayFlowDialog builds it for that type
 * whatever the first-order value.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.PaymentPresenter;

/**
 * 续费硬笔对话框
 */

public class PayHardPenDialog extends PayDialog {

    private CheckBox softPenCheckBox;
    private Button commitButton;

    /**
     * A separate copy of the presenter; the parent passes its argument only into the selector it
     * creates.
     */
    private PaymentPresenter callback;

    public PayHardPenDialog(@NonNull Context context, PaymentPresenter callback) {
        super(context, callback);
        this.callback = callback;
    }

    public PayHardPenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayHardPenDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onViewCreated(View rootView) {
        // Applies PayDialog's window background before this step's own views are looked up.
        super.onViewCreated(rootView);
        softPenCheckBox = (CheckBox) findViewById(R.id.soft_pen);
        commitButton = (Button) findViewById(R.id.commit);
        commitButton.setOnClickListener(v -> onCommit());
    }

    @Override
    protected void setListeners() {
        // Depends on softPenCheckBox and commitButton from onViewCreated, so it must run after
        // that method.
        softPenCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        });
    }


    @Override
    protected void onCommit() {
        dismiss();
        // payWayDialog exists only when this dialog was built with the presenter constructor.
        payWayDialog.selectType(PayFlowDialog.TYPE_HARD_PEN).show();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_hardpen;
    }

}
