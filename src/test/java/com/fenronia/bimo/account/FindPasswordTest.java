/*
 * Tests the forgotten-password flow against the test server. openReset goes from the login screen
 * through the SMS code screen to the reset screen, and each test then submits new passwords there.
 * One test checks that afterwards only the new password signs in. The other checks three things:
 * differing entries are refused with a toast, clearing the second field disables submit, and the
 * old password still works.
 */
package com.fenronia.bimo.account;

import static com.fenronia.bimo.Screens.text;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.ui.activity.login.FindPasswordActivity;
import com.fenronia.bimo.ui.activity.login.LoginActivity;
import com.fenronia.bimo.ui.activity.login.ModifyPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bimo.server.ApiServer;

import static com.fenronia.bimo.account.LoginTest.click;
import static com.fenronia.bimo.data.TestServer.register;
import static com.fenronia.bimo.account.LoginTest.signIn;
import static com.fenronia.bimo.account.LoginTest.signedIn;
import static com.fenronia.bimo.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Find password (SMS code) → reset password, then log in with the new one; mismatched new passwords are refused. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    /**
     * The phone must already be registered. The code typed in is the last one the in-process
     * ApiServer recorded for that phone, so the send-code click has to reach the server before it
     * is read.
     */
    private ModifyPasswordActivity openReset(String phone) throws Exception {
        LoginActivity login = Screens.launch(LoginActivity.class);
        click(login, R.id.find_password_view);
        FindPasswordActivity find = (FindPasswordActivity) Screens.next(login);
        type(find, R.id.edit_telephone_view, phone);
        click(find, R.id.btn_code_view);
        // The code is read from ApiServer only after the button has switched to its countdown text
        // and been disabled. At that point the code request has been made.
        Screens.until("the countdown", () -> text(find, R.id.btn_code_view).endsWith("秒"));
        assertFalse(find.findViewById(R.id.btn_code_view).isEnabled());
        type(find, R.id.edit_code_view, ApiServer.lastSmsCode(phone));
        click(find, R.id.btn_register_view);
        ModifyPasswordActivity reset = (ModifyPasswordActivity) Screens.next(find);
        assertTrue(find.isFinishing());
        return reset;
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        String phone = register("secret1");
        ModifyPasswordActivity reset = openReset(phone);
        type(reset, R.id.edit_password_view, "fresh-pw");
        type(reset, R.id.edit_two_password_view, "fresh-pw");
        click(reset, R.id.btn_register_view);
        // Waits for the reset screen to close before signing in, so the sign-ins below run after
        // the reset was submitted.
        Screens.until("the reset saved", reset::isFinishing);

        // signIn returns the login screen. It stays open on a refusal and finishes on success, so
        // here the old password must fail and the new one must succeed.
        assertFalse(signIn(phone, "secret1").isFinishing());
        assertTrue(signIn(phone, "fresh-pw").isFinishing());
        assertTrue(signedIn());
    }

    @Test
    public void mismatchedNewPasswordsAreRefused() throws Exception {
        String phone = register("secret1");
        ModifyPasswordActivity reset = openReset(phone);
        type(reset, R.id.edit_password_view, "fresh-pw");
        type(reset, R.id.edit_two_password_view, "fresh-px");
        click(reset, R.id.btn_register_view);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        // An empty confirmation field must disable the submit button. The last line checks that
        // the refused attempt left the stored password unchanged.
        type(reset, R.id.edit_two_password_view, "");
        assertFalse(reset.findViewById(R.id.btn_register_view).isEnabled());
        assertTrue(signIn(phone, "secret1").isFinishing());
    }
}
