/*
 * Drives the first step of password recovery: the user enters a phone number, requests a
 * verification code, then enters that code and continues. Button clicks pass the raw field text to
 * a presenter built around this activity. That presenter can call back through startCodeCountdown
 * to run the resend countdown on the code button. The activity itself is the text watcher for both
 * fields and keeps the continue button disabled until each field holds non-blank text.
 */
package com.fenronia.bimo.ui.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.TextInputView;
import com.fenronia.bimo.presenter2.FindPasswordPresenterImpl;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder.TitleStyle;
import com.fenronia.bimo.common.util.CountDownHelper;
import com.fenronia.bimo.view.LoadView;

public class FindPasswordActivity extends BaseViewActivity implements TextWatcher, View.OnClickListener,LoadView {
    @Override
    public void initParams() {
        // The presenter receives this activity so it can call startCodeCountdown once a code has
        // been requested.
        presenter = new FindPasswordPresenterImpl(this);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_find_password_one);
        setTitle("找回密码");

        codeButton = findViewById(R.id.btn_code_view);
        telephoneEdit = findViewById(R.id.edit_telephone_view);
        registerButton = findViewById(R.id.btn_register_view);
        codeEdit = findViewById(R.id.edit_code_view);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // Relies on initViews having already looked up these widgets; if this ran first, each call
        // would fail on a null field.
        codeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        telephoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
    }

    @Override
    public TitleStyle getTitleType() {
        return TitleStyle.backtitle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code_view:
                // The number is passed untrimmed, so any checking of it is left to the presenter.
                presenter.sendCode(telephoneEdit.getText().toString());
                break;
            case R.id.btn_register_view:
                presenter.openModifyPassword(codeEdit.getText().toString(),telephoneEdit.getText().toString());
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both fields are re-read instead of using the changed text because one watcher serves
        // both fields; e.g. phone "138" with code "  " trims to empty, so the button stays
        // disabled.
        if (TextUtils.isEmpty(telephoneEdit.getText().toString().trim()) || TextUtils.isEmpty(codeEdit.getText().toString().trim())||TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
    }

    private TextInputView presenter;
    Button codeButton;
    EditText telephoneEdit;
    EditText codeEdit;
    Button registerButton;

    @Override
    public void startCodeCountdown() {
        // Each call builds and starts a new CountDownHelper on the code button, passing its label
        // text.
        new CountDownHelper(codeButton,"验证码").start();
    }
}
