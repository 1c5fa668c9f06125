/*
 * Signs a user in with a phone number and password, prefilling both fields from values kept in
 * PrefsStore. The login handler writes the trimmed values back to PrefsStore and then passes the
 * same values to the presenter, so the next launch restores what was last submitted. A shared text
 * watcher and initData both run updateLoginButton, which keeps the login button disabled while
 * either field is blank. The two link views open the find-password and invitation-code screens
 * through Navigator, and a version check is requested once data is loaded.
 */
package com.fenronia.bimo.ui.activity.login;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.presenter.LoginView;
import com.fenronia.bimo.presenter2.LoginPresenterImpl;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder.TitleStyle;
import com.fenronia.bimo.view.ItemView;

public class LoginActivity extends BaseViewActivity implements TextWatcher, View.OnClickListener, ItemView {

    TextView findPasswordView;
    EditText phoneEdit;
    EditText passwordEdit;
    View invitationCodeView;
    Button loginButton;
    private LoginView presenter;

    @Override
    public void initParams() {
        presenter = new LoginPresenterImpl(this);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_login);

        findPasswordView = findViewById(R.id.find_password_view);
        phoneEdit = findViewById(R.id.edit_telephone_view);
        passwordEdit = findViewById(R.id.edit_password_view);
        invitationCodeView = findViewById(R.id.invitation_code_view);
        loginButton = findViewById(R.id.btn_login_view);
    }

    @Override
    public void initData() {
        phoneEdit.setText(PrefsStore.getPhoneNumber(this));
        passwordEdit.setText(PrefsStore.getPassword(this));
        // Sets the button state from the restored values directly, so it does not depend on the
        // text watchers already being attached.
        updateLoginButton();
        findPasswordView.setText(Html.fromHtml("<u>忘记密码?</u>"));
        presenter.checkVersion();
    }

    @Override
    public void initListeners() {
        findPasswordView.setOnClickListener(this);
        invitationCodeView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
    }

    @Override
    public TitleStyle getTitleType() {
        return TitleStyle.none;
    }

    /**
     * Has the signature of a layout onClick handler; this class attaches no listener to
     * loginButton.
     */
    public void login(View submitButton) {
        // The values are stored before the request is made, so what is saved matches what was sent
        // whether or not the login succeeds.
        PrefsStore.savePhoneNumber(this, phoneEdit.getText().toString().trim());
        PrefsStore.savePassword(this, passwordEdit.getText().toString().trim());
        presenter.login(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
    }

    public void register(View view) {
        Navigator.openRegister(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two link views are registered with this listener; any other id falls through
        // and does nothing.
        switch (view.getId()) {
            case (R.id.find_password_view):
                Navigator.openFindPassword(this);
                break;
            case (R.id.invitation_code_view):
                Navigator.openInvitationCode(this);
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
        updateLoginButton();
    }

    private void updateLoginButton() {
        // Whitespace-only input counts as empty: a password of "   " trims to "" and disables the
        // button.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }
}
