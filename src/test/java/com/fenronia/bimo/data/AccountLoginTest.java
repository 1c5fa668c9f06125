package com.fenronia.bimo.data;

import static com.fenronia.bimo.data.TestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import bimo.server.ApiServer;

import com.fenronia.bimo.data.api3.AccountApi;
import com.fenronia.bimo.data.api3.MessageApi;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login through the app's data layer (AccountApi, as LoginPresenterImpl calls it) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void startServer() throws Exception {
        TestServer.get();
    }

    /** Registers a phone the way the register screen does: SMS code, then user/regit. */
    private String register(String password) throws Exception {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        MessageApi messages = PresenterCache.getInstance().getDetailPresenter(Activity.class);
        TestServer.Reply<StatusInfo> sent = new TestServer.Reply<>();
        messages.fetchMessages(map("phone", phone), sent);
        assertEquals("0", sent.await().value.getResult());
        TestServer.Reply<BaseResponse> registered = new TestServer.Reply<>();
        messages.sendMessage(map("phone", phone, "password", password, "code", ApiServer.lastSmsCode(phone)), registered);
        assertEquals("0", registered.await().value.getResult());
        return phone;
    }

    @Test
    public void registeredUserLogsInAndGetsProfile() throws Exception {
        String phone = register("secret1");
        AccountApi account = PresenterCache.getInstance().getListPresenter(Activity.class);

        TestServer.Reply<UserInfo3> login = new TestServer.Reply<>();
        account.login(map("phone", phone, "password", "secret1"), login);
        UserInfo3 user = login.await().value;
        assertNotNull(user.getUser_id());
        assertEquals("-1", user.getTip());

        TestServer.Reply<UserInfo> profile = new TestServer.Reply<>();
        account.fetchAccountInfo(map("user_id", user.getUser_id()), profile);
        UserInfo info = profile.await().value;
        assertEquals(user.getUser_id(), info.getUser_id());
        assertEquals("", info.getNickname());
        assertEquals("保密", info.getSex());
        assertNotNull(info.getImg());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String phone = register("secret1");
        AccountApi account = PresenterCache.getInstance().getListPresenter(Activity.class);

        TestServer.Reply<UserInfo3> login = new TestServer.Reply<>();
        account.login(map("phone", phone, "password", "wrong-password"), login);
        login.await();
        assertNull(login.value);
        assertNotNull(login.error);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
