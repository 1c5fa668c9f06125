/*
 * Collects an invite code and sends it, with the current user's id, to the payment presenter's
 * changeInviteCode. The confirm button is wired in onViewCreated. Input that is empty or only
 * whitespace shows a short toast and sends nothing.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.PaymentPresenter;
import com.fenronia.bimo.util.UserSession;

/**
 * 输入邀请码对话框
 */

public class InviteCodeDialog extends CommonPayDialog {


    private EditText inviteCodeInput;

    /**
     * Receives the entered code on confirm; only the two public constructors assign it, the
     * protected cancelable one leaves it null.
     */
    protected PaymentPresenter callback;
    private Button confirmButton;

    public InviteCodeDialog(@NonNull Context context, PaymentPresenter callback) {
        super(context);
        this.callback = callback;
    }

    public InviteCodeDialog(@NonNull Context context, int themeResId, PaymentPresenter callback) {
        super(context, themeResId);
        this.callback = callback;
    }

    protected InviteCodeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onViewCreated(View rootView) {
        inviteCodeInput = (EditText) findViewById(R.id.invite_code);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(v -> {
            // The trim is used only for the emptiness test, so "  ab " passes here and is sent as
            // "  ab ", because the presenter call reads getText() again without trimming.
            if (TextUtils.isEmpty(inviteCodeInput.getText().toString().trim())) {
                Toast.makeText(context, "邀请码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The user id is looked up in UserSession at click time rather than when the
                // dialog is built, so it reflects whoever is signed in when the button is pressed.
                callback.changeInviteCode(UserSession.getInstance().getUserInfo(context).getUser_id(), inviteCodeInput.getText().toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input_invitecode;
    }

    @Override
    public void show() {
        super.show();
    }


}
