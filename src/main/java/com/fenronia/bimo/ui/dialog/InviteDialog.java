/*
 * Collects an invite code and hands it to the payment presenter's bindCard with a null user
 * object, after rejecting blank input with a toast. Unlike InviteCodeDialog it keeps its views in
 * local variables and uses its own layout and view ids.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenronia.bimo.R;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.presenter.PaymentPresenter;

/**
 *  输入邀请码对话框
 */

public class InviteDialog extends CommonPayDialog {
    private PaymentPresenter callback;

    public InviteDialog(@NonNull Context context, PaymentPresenter callback) {
        super(context);
        this.callback = callback;
    }

    public InviteDialog(@NonNull Context context, int themeResId, PaymentPresenter callback) {
        super(context, themeResId);
        this.callback = callback;
    }

    @Override
    protected void onViewCreated(View rootView) {
        // Declared final so the click lambda can capture it; each onViewCreated call captures the
        // view found at that time.
        final EditText editText = (EditText) findViewById(R.id.invitecode);
        Button confirmButton = (Button) findViewById(R.id.invitecode_dialog_confirm);
        confirmButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                Toast.makeText(context, "邀请码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Casting null has no runtime effect; it fixes the argument's static type for
                // overload resolution. The code is sent untrimmed, so leading or trailing spaces
                // reach the presenter.
                callback.bindCard((UserInfo3) null, editText.getText().toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invitecode;
    }

}
