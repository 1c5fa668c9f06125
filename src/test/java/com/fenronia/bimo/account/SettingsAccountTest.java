/*
 * Tests the settings screen for a signed-in user. Logging out must start the login screen with a
 * task-clearing flag, finish settings and empty the stored session. Changing the phone goes
 * through four screens: settings shows the number, the phone screen shows it masked, the edit
 * screen takes the new number, and the code screen confirms it with the SMS code the test server
 * recorded. Afterwards settings must show the new number, the three screens in between must have
 * finished, and the new number must sign in with the old password.
 */
package com.fenronia.bimo.account;

import static com.fenronia.bimo.Screens.text;
import android.app.Dialog;
import android.content.Intent;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.ui.activity.login.LoginActivity;
import com.fenronia.bimo.ui.activity.user.EditPhoneActivity;
import com.fenronia.bimo.ui.activity.user.PhoneActivity;
import com.fenronia.bimo.ui.activity.user.SetUpActivity;
import com.fenronia.bimo.ui.activity.user.VerifyCodeActivity;
import com.fenronia.bimo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bimo.server.ApiServer;

import static com.fenronia.bimo.account.LoginTest.click;
import static com.fenronia.bimo.data.TestServer.register;
import static com.fenronia.bimo.account.LoginTest.signIn;
import static com.fenronia.bimo.account.LoginTest.signedIn;
import static com.fenronia.bimo.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: log out; phone change through the phone, new phone and SMS code screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountTest {

    @Test
    public void logoutReturnsToLoginAndClearsSession() throws Exception {
        String phone = register("secret1");
        signIn(phone, "secret1");
        assertTrue(signedIn());
        SetUpActivity setUp = Screens.launch(SetUpActivity.class);
        click(setUp, R.id.logout_view);
        Intent next = shadowOf(setUp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK empties the task before login starts, so Back from the login
        // screen cannot return to signed-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(setUp.isFinishing());
        assertFalse(signedIn());
        // Logging out must also remove the saved user id, not just the login flag.
        assertEquals("", UserSession.getInstance().getUserId(setUp));
    }

    @Test
    public void phoneChangeWithSmsCode() throws Exception {
        String phone = register("secret1");
        // Keeps everything after the first three digits, so for example 13612345678 becomes
        // 13412345678.
        String newPhone = "134" + phone.substring(3);
        signIn(phone, "secret1");
        SetUpActivity setUp = Screens.launch(SetUpActivity.class);
        assertEquals(phone, text(setUp, R.id.tv_phone));

        click(setUp, R.id.rl_phone);
        PhoneActivity phoneScreen = (PhoneActivity) Screens.next(setUp);
        // The saved number is masked as its first three digits, six asterisks and the digits from
        // index 9 on. For example, 13612345678 shows as 136******78.
        assertEquals(phone.substring(0, 3) + "******" + phone.substring(9), text(phoneScreen, R.id.tv_saved_phone));
        click(phoneScreen, R.id.tv_change_phone);
        EditPhoneActivity edit = (EditPhoneActivity) Screens.next(phoneScreen);
        type(edit, R.id.et_edit_phone, newPhone);
        click(edit, R.id.tv_next);
        VerifyCodeActivity verify = (VerifyCodeActivity) Screens.next(edit);
        assertEquals(newPhone, text(verify, R.id.tv_phone));

        // Confirm stays disabled until a code has been typed.
        assertFalse(verify.findViewById(R.id.btn_confirm).isEnabled());
        // No send button is pressed on this screen, so the test waits until the server holds a
        // code for the new number.
        Screens.until("the code sent", () -> ApiServer.lastSmsCode(newPhone) != null);
        type(verify, R.id.edit_text_view, ApiServer.lastSmsCode(newPhone));
        assertTrue(verify.findViewById(R.id.btn_confirm).isEnabled());
        click(verify, R.id.btn_confirm);
        // Success shows a dialog with its own confirm button. Tapping it leads back to settings.
        Screens.until("the phone saved", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_confirm).performClick();
        SetUpActivity back = (SetUpActivity) Screens.next(verify);
        assertEquals(newPhone, text(back, R.id.tv_phone));
        assertTrue(phoneScreen.isFinishing() && edit.isFinishing() && verify.isFinishing());

        assertTrue(signIn(newPhone, "secret1").isFinishing());
    }
}
