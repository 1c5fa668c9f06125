/*
 * Robolectric tests that launch the splash screen and check which screen it opens next. With no
 * stored session the next started activity must be the login screen. Once a user id and a
 * logged-in flag have been saved through the UserSession singleton, the next screen must be the
 * main screen, and its tab bar must hold three children.
 */
package com.fenronia.bimo;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.SplashActivity;
import com.fenronia.bimo.ui.activity.login.LoginActivity;
import com.fenronia.bimo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Start: the launcher splash goes on to login (no session) or to the main screen (session). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallReachesLogin() throws Exception {
        Activity splash = Screens.launch(SplashActivity.class);
        // After Screens.run(1000) the splash must still be alive, so it waits on a fresh install
        // instead of closing. The next screen is then read from whatever it started.
        Screens.run(1000);
        assertTrue("first launch waits", !splash.isFinishing());
        Activity next = Screens.next(splash);
        assertTrue(next instanceof LoginActivity);
    }

    @Test
    public void savedSessionReachesMainWithTabBar() throws Exception {
        UserSession session = UserSession.getInstance();
        // Both the user id and the login flag are stored before launching, so the splash starts
        // with a complete saved session.
        session.saveUserId(RuntimeEnvironment.getApplication(), "1");
        session.setLoginState(RuntimeEnvironment.getApplication(), true);
        Activity next = Screens.next(Screens.launch(SplashActivity.class));
        assertTrue(next instanceof MainActivity);
        ViewGroup tabs = next.findViewById(R.id.main_ll_tab);
        assertEquals(3, tabs.getChildCount());
    }
}
