/*
 * Tests registration reached from the login screen. openWithCode taps the button labelled
 * Register, enters a phone, asks for an SMS code and waits for the countdown. One test enters the
 * code the in-process ApiServer recorded and expects the main screen and a stored session. The
 * other enters a different code and expects the refusal toast, no next screen and no session.
 */
package com.fenronia.bimo.account;

import android.widget.Button;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.login.LoginActivity;
import com.fenronia.bimo.ui.activity.login.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bimo.server.ApiServer;

import static com.fenronia.bimo.account.LoginTest.click;
import static com.fenronia.bimo.account.LoginTest.signedIn;
import static com.fenronia.bimo.account.LoginTest.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register from the login screen: SMS code with a countdown, then signed in; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Opens the register screen from login and sends a code to the phone: the button counts down. */
    private RegisterActivity openWithCode(String phone) throws Exception {
        LoginActivity login = Screens.launch(LoginActivity.class);
        // The register button has no id, so it is found by its label through LoginTest.byText. A
        // change to that label breaks the lookup.
        LoginTest.byText(login.getWindow().getDecorView(), "Register").performClick();
        RegisterActivity register = (RegisterActivity) Screens.next(login);
        type(register, R.id.edit_telephone_view, phone);
        click(register, R.id.btn_code_view);
        Button code = register.findViewById(R.id.btn_code_view);
        // The countdown text, together with the disabled button, shows that the code request has
        // gone out.
        Screens.until("the countdown", () -> code.getText().toString().endsWith("秒"));
        assertFalse(code.isEnabled());
        return register;
    }

    @Test
    public void registerWithCodeSignsIn() throws Exception {
        // Builds a fresh phone number from the clock: nanoTime is divided into microseconds, cut
        // to its last eight digits and zero-padded. For example, nanoTime 1234567890123456 gives
        // 1234567890123, whose last eight digits 67890123 make the number 13667890123.
        String phone = "136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        RegisterActivity register = openWithCode(phone);
        type(register, R.id.edit_code_view, ApiServer.lastSmsCode(phone));
        type(register, R.id.edit_password_view, "secret1");
        click(register, R.id.btn_register_view);
        assertTrue(Screens.next(register) instanceof MainActivity);
        assertTrue(signedIn());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // The prefix differs from the other test's, so the two numbers cannot collide even when
        // their clock digits match.
        String phone = "135" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        RegisterActivity register = openWithCode(phone);
        String code = ApiServer.lastSmsCode(phone);
        // Picks a code certain to differ from the real one: 0000, or 1111 when the real code is
        // 0000.
        type(register, R.id.edit_code_view, code.equals("0000") ? "1111" : "0000");
        type(register, R.id.edit_password_view, "secret1");
        click(register, R.id.btn_register_view);
        Screens.until("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(signedIn());
    }
}
