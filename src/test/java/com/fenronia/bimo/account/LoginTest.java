package com.fenronia.bimo.account;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.login.InvitationCodeActivity;
import com.fenronia.bimo.ui.activity.login.LoginActivity;
import com.fenronia.bimo.util.UserSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import bimo.server.ApiServer;

import static com.fenronia.bimo.data.TestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in: remembered fields, version check, session and profile, refusal; the invitation page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** A new user, registered the way the register screen's presenter does it; returns the phone. */
    static String register(String password) throws Exception {
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        TestServer.get();
        TestServer.Reply<StatusInfo> sent = new TestServer.Reply<>();
        PresenterCache.getInstance().getDetailPresenter(Activity.class).fetchMessages(map("phone", phone), sent);
        sent.await();
        TestServer.Reply<BaseResponse> done = new TestServer.Reply<>();
        PresenterCache.getInstance().getDetailPresenter(Activity.class)
                .sendMessage(map("phone", phone, "password", password, "code", ApiServer.lastSmsCode(phone)), done);
        assertEquals("0", done.await().value.getResult());
        return phone;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Screens.run(300);
    }

    /** The view showing this text (a button without an id). */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Logs in on the login screen and waits until it has gone on to the main screen. */
    static LoginActivity signIn(String phone, String password) throws Exception {
        LoginActivity login = Screens.launch(LoginActivity.class);
        type(login, R.id.edit_telephone_view, phone);
        type(login, R.id.edit_password_view, password);
        click(login, R.id.btn_login_view);
        for (int i = 0; i < 100 && !login.isFinishing() && ShadowToast.getLatestToast() == null; i++) Screens.run(50);
        return login;
    }

    static boolean signedIn() {
        return UserSession.getInstance().isLoggedIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginStoresSessionOpensMainAndIsRemembered() throws Exception {
        String phone = register("secret1");
        LoginActivity login = Screens.launch(LoginActivity.class);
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
        assertEquals(id, UserSession.getInstance().getUserInfo(login).getUser_id());

        LoginActivity again = Screens.launch(LoginActivity.class);
        assertEquals(phone, ((TextView) again.findViewById(R.id.edit_telephone_view)).getText().toString());
        assertEquals("secret1", ((TextView) again.findViewById(R.id.edit_password_view)).getText().toString());
        assertTrue(again.findViewById(R.id.btn_login_view).isEnabled());
    }

    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        Screens.launch(LoginActivity.class);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof AlertDialog && latest.isShowing());

        ApiServer server = TestServer.get();
        server.addVersion(2, "新的笔画动画");
        try {
            Screens.launch(LoginActivity.class);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
            assertEquals("新的笔画动画", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        } finally {
            Field data = ApiServer.class.getDeclaredField("data");
            data.setAccessible(true);
            JsonArray versions = ((JsonObject) data.get(server)).getAsJsonArray("versions");
            versions.remove(versions.size() - 1);
        }
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        String phone = register("secret1");
        LoginActivity login = signIn(phone, "wrong-pw");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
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
