/*
 * Tests the login screen and holds helpers that the other account tests import. type sets a
 * field's text, click taps a view and then runs Screens.run(300), and byText finds a view by its
 * label. signIn fills in and submits the form and waits for an answer, and signedIn reads the
 * login flag from UserSession. The tests cover the login button's enabled state, storing the
 * session and profile, refilling remembered fields on the next launch, the update dialog appearing
 * only for a newer server version, refusal of a wrong password, and opening the invitation screen.
 */
package com.fenronia.bimo.account;

import static com.fenronia.bimo.Screens.text;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.login.InvitationCodeActivity;
import com.fenronia.bimo.ui.activity.login.LoginActivity;
import com.fenronia.bimo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in: remembered fields, version check, session and profile, refusal; the invitation page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The view is cast to TextView, so the id must name a TextView or a subclass such as EditText.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Every tap is followed by Screens.run(300), so the caller's checks come after the tap's
        // queued follow-up work.
        Screens.run(300);
    }

    /** The view showing this text (a button without an id). */
    static View byText(View v, String text) {
        // Depth-first search. A TextView whose text equals the label is returned at once;
        // otherwise each child of a ViewGroup is searched in order and the first match wins.
        // Returns null when nothing matches. contentEquals compares with any CharSequence, so
        // styled text also matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Logs in on the login screen and waits until it has gone on to the main screen or toasted a refusal. */
    static LoginActivity signIn(String phone, String password) throws Exception {
        LoginActivity login = Screens.launch(LoginActivity.class);
        type(login, R.id.edit_telephone_view, phone);
        type(login, R.id.edit_password_view, password);
        // Clears earlier toasts so the wait below ends on this attempt's answer and not on a
        // leftover toast.
        ShadowToast.reset();
        click(login, R.id.btn_login_view);
        // The wait ends when the screen finishes (success) or when any toast appears (refusal).
        // Callers tell the two apart with isFinishing.
        Screens.until("login answered", () -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    static boolean signedIn() {
        return UserSession.getInstance().isLoggedIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginStoresSessionOpensMainAndIsRemembered() throws Exception {
        String phone = TestServer.register("secret1");
        LoginActivity login = Screens.launch(LoginActivity.class);
        // The login button stays disabled while either the phone or the password is empty.
        assertFalse(login.findViewById(R.id.btn_login_view).isEnabled());
        type(login, R.id.edit_telephone_view, phone);
        assertFalse(login.findViewById(R.id.btn_login_view).isEnabled());
        type(login, R.id.edit_password_view, "secret1");
        assertTrue(login.findViewById(R.id.btn_login_view).isEnabled());
        click(login, R.id.btn_login_view);

        assertTrue(Screens.next(login) instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertTrue(signedIn());
        String id = UserSession.getInstance().getUserId(login);
        // The stored profile must belong to the same user id that the session saved.
        assertEquals(id, UserSession.getInstance().getUserInfo(login).getUser_id());

        // A second launch must refill both fields from the last successful login, and that alone
        // must enable the button again.
        LoginActivity again = Screens.launch(LoginActivity.class);
        assertEquals(phone, text(again, R.id.edit_telephone_view));
        assertEquals("secret1", text(again, R.id.edit_password_view));
        assertTrue(again.findViewById(R.id.btn_login_view).isEnabled());
    }

    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        // With the server's default version, no alert dialog may be showing once the screen has
        // loaded.
        Screens.untilLoaded(Screens.launch(LoginActivity.class));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof AlertDialog && latest.isShowing());

        // Inside this block the test server offers a newer version. The alert's message must equal
        // the text passed in.
        TestServer.withNewerVersion("新的笔画动画", () -> {
            Screens.launch(LoginActivity.class);
            Screens.until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("新的笔画动画", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        });
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        String phone = TestServer.register("secret1");
        LoginActivity login = signIn(phone, "wrong-pw");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No activity may be started, so a refusal keeps the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(signedIn());
    }

    @Test
    public void invitationPageOpensFromLogin() throws Exception {
        LoginActivity login = Screens.launch(LoginActivity.class);
        click(login, R.id.invitation_code_view);
        assertTrue(Screens.next(login) instanceof InvitationCodeActivity);
    }
}
