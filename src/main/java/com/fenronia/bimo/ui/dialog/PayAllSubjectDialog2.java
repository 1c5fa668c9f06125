/*
 * Payment step that shows a struck-through original price and a check box that gates its commit
 * button; committing closes it and opens the pay-way selector in discount mode. It builds on
 * PayDialog, whose onViewCreated sets the window background and whose presenter constructor
 * creates the selector held in payWayDialog.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.PaymentPresenter;

/**
 * 续费原价对话框
 */

public class PayAllSubjectDialog2 extends PayDialog {


    private CheckBox softPenCheckBox;
    private Button commitButton;

    public PayAllSubjectDialog2(@NonNull Context context, PaymentPresenter callback) {
        super(context, callback);
    }

    public PayAllSubjectDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayAllSubjectDialog2(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onViewCreated(View rootView) {
        // Keeps PayDialog's window background setup before this layout's own views are looked up.
        super.onViewCreated(rootView);
        softPenCheckBox = (CheckBox) findViewById(R.id.soft_pen);
        commitButton = (Button) findViewById(R.id.commit);
        TextView originPriceView = (TextView) findViewById(R.id.origin_price);
        // ORs the strike-through bit into the existing flags, so other paint flags already set on
        // the view are kept.
        originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Routing the click through onCommit means a subclass overriding onCommit changes what
        // this button does.
        commitButton.setOnClickListener(v -> onCommit());


    }

    @Override
    protected void setListeners() {
        // Reads both fields assigned in onViewCreated, so this must run after it. Nothing here
        // sets the button's state before the first toggle, so until then it is whatever the layout
        // defines.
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
        // Hides this screen before showing the selector so only one payment dialog is visible. A
        // dialog built without a PaymentPresenter has no selector to show.
        dismiss();
        if (payWayDialog != null) {
            payWayDialog.selectType(PayFlowDialog.TYPE_DISCOUNT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_all_subject;
    }
}
