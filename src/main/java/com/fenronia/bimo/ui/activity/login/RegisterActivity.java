/*
 * Collects a phone number, SMS code and password for a new account and logs the user in after
 * registration. The registration presenter handles code requests and the register call, and it can
 * call back through startCodeCountdown and loginAfterRegister. The login presenter is used only
 * for that follow-up login. Both presenters receive this activity as their view. A shared text
 * watcher keeps the register button disabled until all three fields hold non-blank text.
 */
package com.fenronia.bimo.ui.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter2.LoginPresenterImpl;
import com.fenronia.bimo.presenter.LoginView;
import com.fenronia.bimo.presenter.PaymentCallback;
import com.fenronia.bimo.presenter2.RegisterPresenterImpl;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder.TitleStyle;
import com.fenronia.bimo.common.util.CountDownHelper;
import com.fenronia.bimo.view.PageView;
import com.fenronia.bimo.view.ItemView;

public class RegisterActivity extends BaseViewActivity implements TextWatcher, View.OnClickListener, PageView, ItemView {
    @Override
    public void initParams() {
        registerPresenter = new RegisterPresenterImpl(this);
        // A second presenter is kept so the follow-up login can run from this activity with the
        // values already entered.
        loginPresenter = new LoginPresenterImpl(this);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_register);

        codeButton = findViewById(R.id.btn_code_view);
        phoneEdit = findViewById(R.id.edit_telephone_view);
        codeEdit = findViewById(R.id.edit_code_view);
        passwordEdit = findViewById(R.id.edit_password_view);
        registerButton = findViewById(R.id.btn_register_view);
    }

    @Override
    public void initData() {
        setTitle("注册");
    }

    @Override
    public void initListeners() {
        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);

        codeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public TitleStyle getTitleType() {
        return TitleStyle.backtitle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code_view:
                registerPresenter.sendCode(phoneEdit.getText().toString().trim());
                break;
            case R.id.btn_register_view:
                // Arguments go in the order code, password, phone, each one trimmed.
                registerPresenter.register(codeEdit.getText().toString().trim(),
                        passwordEdit.getText().toString().trim(),
                        phoneEdit.getText().toString().trim());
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
        // e.g. phone and password filled but code empty leaves the button disabled; any single
        // blank field is enough.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || TextUtils.isEmpty(passwordEdit.getText().toString().trim()) || TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
    }

    private PaymentCallback registerPresenter;
    private LoginView loginPresenter;
    Button codeButton;
    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;
    Button registerButton;

    @Override
    public void loginAfterRegister() {
        // The fields are read again when this callback runs, so any edits made while registration
        // was pending are the values used to log in.
        loginPresenter.login(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
    }

    @Override
    public void startCodeCountdown() {
        // Each call starts a new countdown on the code button.
        new CountDownHelper(codeButton,"验证码").start();
    }
}
