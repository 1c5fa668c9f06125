package com.fenronia.bimo.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import bimo.server.ApiServer;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.api3.MessageApi;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.fragment.course.HardPenFragment;
import com.fenronia.bimo.ui.fragment.course.SoftPenFragment;
import com.fenronia.bimo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Course tab of the main screen: soft pen first, then the switch to hard pen and back. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    /** Registers a user on the server and signs them in on the device; returns the user id. */
    static String signIn() throws Exception {
        TestServer.get();
        String phone = "138" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        MessageApi messages = PresenterCache.getInstance().getDetailPresenter(Activity.class);
        TestServer.Reply<StatusInfo> sent = new TestServer.Reply<>();
        messages.fetchMessages(TestServer.map("phone", phone), sent);
        sent.await();
        TestServer.Reply<BaseResponse> registered = new TestServer.Reply<>();
        messages.sendMessage(TestServer.map("phone", phone, "password", "secret1", "code", ApiServer.lastSmsCode(phone)), registered);
        registered.await();
        TestServer.Reply<UserInfo3> login = new TestServer.Reply<>();
        PresenterCache.getInstance().getListPresenter(Activity.class).login(TestServer.map("phone", phone, "password", "secret1"), login);
        String id = login.await().value.getUser_id();
        UserSession.getInstance().saveUserId(RuntimeEnvironment.getApplication(), id);
        UserSession.getInstance().setLoginState(RuntimeEnvironment.getApplication(), true);
        return id;
    }

    static Fragment shown(FragmentActivity host, String tag) {
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (f.getChildFragmentManager().findFragmentByTag(tag) != null) return f.getChildFragmentManager().findFragmentByTag(tag);
        return null;
    }

    @Test
    public void courseTabSwitchesSoftAndHardPen() throws Exception {
        signIn();
        MainActivity main = Screens.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_ll_tab)).getChildAt(1).performClick();
        CourseListsTest.until(() -> main.findViewById(R.id.micro_list) != null && ((ViewGroup) main.findViewById(R.id.micro_list)).getChildCount() > 0);
        assertEquals("课程", ((TextView) main.findViewById(R.id.title_text_view)).getText().toString());
        Fragment soft = shown(main, "soft_pen_tag");
        assertTrue(soft instanceof SoftPenFragment && soft.isVisible());
        assertTrue(((ViewGroup) main.findViewById(R.id.micro_list)).getChildCount() > 0);

        main.findViewById(R.id.hard_pen).performClick();
        Screens.run(300);
        Fragment hard = shown(main, "hard_pen_tag");
        assertTrue(hard instanceof HardPenFragment && hard.isVisible());
        assertTrue(soft.isHidden());

        main.findViewById(R.id.soft_pen).performClick();
        Screens.run(300);
        assertTrue(soft.isVisible() && hard.isHidden());
    }
}
