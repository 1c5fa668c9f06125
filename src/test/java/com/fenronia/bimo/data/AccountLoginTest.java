/*
 * Checks login through the data layer against the in-process ApiServer: a freshly registered phone
 * logs in and its id fetches matching account info, while a wrong password comes back with no
 * value, an error and a toast. Each test registers its own phone, so the tests share no account.
 */
package com.fenronia.bimo.data;

import static com.fenronia.bimo.data.TestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.fenronia.bimo.data.api3.AccountApi;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login through the app's data layer (PresenterCache → AccountApi → impl → Retrofit), as LoginPresenterImpl calls it. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void registeredUserLogsInAndGetsProfile() throws Exception {
        String phone = TestServer.register("secret1");
        AccountApi account = PresenterCache.getInstance().getListPresenter(Activity.class);
        // ask blocks, idling the main looper for up to 30 seconds, and returns null when the call
        // is refused.
        UserInfo3 user = TestServer.ask(r -> account.login(map("phone", phone, "password", "secret1"), r));
        assertNotNull(user.getUser_id());
        UserInfo info = TestServer.ask(r -> account.fetchAccountInfo(map("user_id", user.getUser_id()), r));
        assertEquals(user.getUser_id(), info.getUser_id());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String phone = TestServer.register("secret1");
        AccountApi account = PresenterCache.getInstance().getListPresenter(Activity.class);
        TestServer.Reply<UserInfo3> login = new TestServer.Reply<>();
        account.login(map("phone", phone, "password", "wrong-password"), login);
        // await waits for onFinish; a refusal leaves value null and arrives through onError
        // instead.
        assertNull(login.await().value);
        assertNotNull(login.error);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
