/*
 * Handles the second step of password recovery: it takes a new password twice and submits it for
 * the phone number passed in the launching intent. The submit click hands the phone number and
 * both raw entries to the presenter, which does the checking and the reset. A shared text watcher
 * keeps the submit button disabled until both password fields hold non-blank text.
 */
package com.fenronia.bimo.ui.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.DialogView;
import com.fenronia.bimo.presenter2.ModifyPasswordPresenterImpl;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder.TitleStyle;
import com.fenronia.bimo.view.FooterView;

public class ModifyPasswordActivity extends BaseViewActivity implements TextWatcher, View.OnClickListener, FooterView {
    @Override
    public void initParams() {
        // Expects the launching intent to carry extras with a "telephone" entry; getExtras returns
        // null when no extras were set, and getString returns null for a missing key, replacing
        // the empty default.
        telephone = getIntent().getExtras().getString("telephone");
        presenter = new ModifyPasswordPresenterImpl(this);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_find_password_two);
        setTitle("重置密码");

        passwordEdit = findViewById(R.id.edit_password_view);
        confirmPasswordEdit = findViewById(R.id.edit_two_password_view);
        submitButton = findViewById(R.id.btn_register_view);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
    }

    @Override
    public TitleStyle getTitleType() {
        return TitleStyle.backtitle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_register_view:
                // The values are passed untrimmed and unchecked; whether the two entries match is
                // for the presenter to decide.
                presenter.checkAndResetPassword(telephone,passwordEdit.getText().toString(), confirmPasswordEdit.getText().toString());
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
        // e.g. entries "abc" and "  " leave a trimmed empty confirm field, so submit stays
        // disabled.
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim()) || TextUtils.isEmpty(confirmPasswordEdit.getText().toString().trim())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    EditText passwordEdit;
    EditText confirmPasswordEdit;
    Button submitButton;
    private DialogView presenter;
    String telephone="";
}
