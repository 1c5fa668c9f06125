package com.fenronia.bimo.data;

import android.app.Activity;
import android.content.Context;

import bimo.server.ApiServer;

import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.util.UserSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

/** The in-process server stand-in, started once; sets api.base.url before the app reads ApiUrls. */
public final class TestServer {
    private static ApiServer server;

    /**
     * Starts one server per test JVM on the first call. api.base.url must be set before the data
     * layer reads ApiUrls, which is why register calls this first.
     */
    public static synchronized ApiServer get() throws Exception {
        if (server == null) {
            server = new ApiServer();
            System.setProperty("api.base.url", server.start());
        }
        return server;
    }

    public static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Arguments are key, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key, and a repeated key keeps its later value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** A request through the app's data layer, answered into the given reply. */
    public interface Req<T> {
        void send(Reply<T> reply);
    }

    /** Sends the request and returns the reply's value (null when refused). */
    public static <T> T ask(Req<T> req) throws InterruptedException {
        Reply<T> reply = new Reply<>();
        req.send(reply);
        // Null when the request ends in onError. await throws when no onFinish arrives within 30
        // s.
        return reply.await().value;
    }

    /** Asks again until the answer satisfies the condition: for what the app sends on its own. */
    public static <T> T askUntil(Req<T> req, Predicate<T> ok) throws InterruptedException {
        // 30 s overall. A null value or one failing the condition counts as not yet, with 100 ms
        // between tries.
        long end = System.currentTimeMillis() + 30000;
        do {
            T value = ask(req);
            if (value != null && ok.test(value)) return value;
            Screens.run(100);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the server never answered as expected");
    }

    /** Registers a new phone as the register screen does (SMS code, then user/regit); returns the phone. */
    public static String register(String password) throws Exception {
        get();
        // "137" plus 8 digits of the microsecond clock, padded: nanoTime 123456789012345 gives
        // 123456789012 µs, % 10^8 = 56789012, phone 13756789012.
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        PresenterCache cache = PresenterCache.getInstance();
        // The code must be sent first; lastSmsCode then reads the code the server issued for this
        // phone.
        TestServer.<StatusInfo>ask(r -> cache.getMessageApi(Activity.class).sendRegisterCode(map("phone", phone), r));
        BaseResponse done = ask(r -> cache.getMessageApi(Activity.class)
                .register(map("phone", phone, "password", password, "code", ApiServer.lastSmsCode(phone)), r));
        // "0" is the success result; anything else stops the test here.
        assertEquals("0", done.getResult());
        return phone;
    }

    /** A new user, registered and logged in through the data layer, left signed in as the login screen leaves them; returns the id. */
    public static String signIn() throws Exception {
        return signIn(register("secret1"));
    }

    /** Logs in the registered phone (password secret1) through the data layer and keeps the session; returns the id. */
    public static String signIn(String phone) throws Exception {
        PresenterCache cache = PresenterCache.getInstance();
        UserInfo3 login = ask(r -> cache.getListPresenter(Activity.class).login(map("phone", phone, "password", "secret1"), r));
        String id = login.getUser_id();
        Context app = RuntimeEnvironment.getApplication();
        UserSession session = UserSession.getInstance();
        // Stores the same session fields a login leaves, so screens reading UserSession see a
        // signed-in user. The login flag is set last, after the data it stands for.
        session.saveLoginEntity(app, login);
        session.saveUserId(app, id);
        session.saveUserInfo(app, TestServer.<UserInfo>ask(r -> cache.getListPresenter(Activity.class).fetchAccountInfo(map("user_id", id), r)));
        session.setLoginState(app, true);
        return id;
    }

    /** Publishes a newer app version while the body runs, then withdraws it (the server has no call for that). */
    public static void withNewerVersion(String content, Body body) throws Exception {
        ApiServer server = get();
        // The finally block drops the last entry of the server's "versions" array by reflection.
        // It relies on the added version being last, and it runs even when the body fails.
        server.addVersion(2, content);
        try {
            body.run();
        } finally {
            Field data = ApiServer.class.getDeclaredField("data");
            data.setAccessible(true);
            JsonArray versions = ((JsonObject) data.get(server)).getAsJsonArray("versions");
            versions.remove(versions.size() - 1);
        }
    }

    public interface Body {
        void run() throws Exception;
    }

    /** A caller's callback that keeps what arrived; await() idles the main looper until it has. */
    public static class Reply<T> extends BaseApiObserver<T> {
        /**
         * Volatile because callbacks may arrive on a thread other than the one polling in await.
         */
        public volatile T value;
        public volatile Throwable error;
        private volatile boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onFinish() {
            // done is set only after the base class's finish handling, so await returns once that
            // has run.
            super.onFinish();
            done = true;
        }

        public Reply<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            // Idles the main looper each pass, since callbacks are delivered there. The 10 ms
            // sleep leaves time to the request's own thread; gives up after 30 s.
            while (!done && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            if (!done) throw new AssertionError("no reply from the server");
            return this;
        }
    }

    /** The app formats watched times as mm:ss of a date, which the app's own zone (China) keeps whole; restored after the test. */
    public static TestRule chinaTime() {
        return new ExternalResource() {
            // The default zone is captured when the rule is created and restored in after(), even
            // when the test fails.
            private final TimeZone zone = TimeZone.getDefault();

            @Override
            protected void before() {
                TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            }

            @Override
            protected void after() {
                TimeZone.setDefault(zone);
            }
        };
    }
}
