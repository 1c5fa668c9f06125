package com.fenronia.bimo.records;

import static com.fenronia.bimo.data.TestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import bimo.server.ApiServer;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.api.impl2.ContentApiImpl;
import com.fenronia.bimo.data.api3.AccountApi;
import com.fenronia.bimo.data.api3.MessageApi;
import com.fenronia.bimo.data.async.CourseAsyncService;
import com.fenronia.bimo.data.entity.ApiResponse;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.data.entity.LessonItem;
import com.fenronia.bimo.data.entity.PageData;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.ui.activity.course.CourseVideoActivity;
import com.fenronia.bimo.ui.activity.user.MyLessonActivity;
import com.fenronia.bimo.ui.activity.user.MySearchActivity;
import com.fenronia.bimo.ui.adapter.MyLessonAdapter;
import com.fenronia.bimo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My lessons: watched courses page in, search, a row plays and its watched time comes back, edit mode deletes on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyLessonTest {

    /** Registers a new user and signs in the way the login screen leaves the session; returns the user id. */
    static String signIn() throws Exception {
        TestServer.get();
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        MessageApi messages = PresenterCache.getInstance().getDetailPresenter(Activity.class);
        TestServer.Reply<StatusInfo> sent = new TestServer.Reply<>();
        messages.fetchMessages(map("phone", phone), sent);
        sent.await();
        TestServer.Reply<BaseResponse> registered = new TestServer.Reply<>();
        messages.sendMessage(map("phone", phone, "password", "secret1", "code", ApiServer.lastSmsCode(phone)), registered);
        registered.await();
        AccountApi account = PresenterCache.getInstance().getListPresenter(Activity.class);
        TestServer.Reply<UserInfo3> login = new TestServer.Reply<>();
        account.login(map("phone", phone, "password", "secret1"), login);
        String id = login.await().value.getUser_id();
        TestServer.Reply<UserInfo> profile = new TestServer.Reply<>();
        account.fetchAccountInfo(map("user_id", id), profile);
        UserSession session = UserSession.getInstance();
        session.saveUserId(RuntimeEnvironment.getApplication(), id);
        session.saveUserInfo(RuntimeEnvironment.getApplication(), profile.await().value);
        session.setLoginState(RuntimeEnvironment.getApplication(), true);
        return id;
    }

    /** The row view of an adapter position, scrolled into sight. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Screens.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Hands the result of a finished screen back to the one that opened it. */
    static void answer(Activity opener, Activity opened) throws Exception {
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        Screens.run(1000);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void lessonsPageSearchPlayAndDelete() throws Exception {
        String user = signIn();
        ContentApiImpl content = new ContentApiImpl();
        for (int i = 1; i <= 8; i++) content.fetchToken(user, "m0" + i, "micro", "00:00");
        for (int i = 1; i <= 3; i++) content.fetchToken(user, "l0" + i, "logicians", "01:10");
        content.fetchToken(user, "c01", "course", "00:30");

        MyLessonActivity lessons = Screens.launch(MyLessonActivity.class);
        Screens.run(1000);
        RecyclerView list = lessons.findViewById(R.id.rv_container);
        MyLessonAdapter adapter = (MyLessonAdapter) list.getAdapter();
        View searchHint = lessons.findViewById(R.id.ll_search_hint);
        assertEquals(10, adapter.getData().size());
        assertEquals("一年级课堂实录", text(row(list, 1), R.id.tv_lesson_name));
        row(list, adapter.getItemCount() - 1);
        Screens.run(1500);
        assertEquals(12, adapter.getData().size());
        assertEquals("横的写法", adapter.getData().get(11).getCourseName());

        // A row plays its video; leaving the player saves the watched time, whose broadcast refreshes the row.
        row(list, 1).performClick();
        Intent play = shadowOf(lessons).getNextStartedActivity();
        assertEquals(CourseVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoUrl").endsWith(".mp4"));
        ActivityController<CourseVideoActivity> video = Robolectric.buildActivity(CourseVideoActivity.class, play).setup();
        Screens.run(2500);
        video.pause().stop().destroy();
        Intent save = shadowOf(video.get()).getNextStartedService();
        Robolectric.buildService(CourseAsyncService.class, save).create().startCommand(0, 1);
        Screens.run(1500);
        assertEquals("已看至00:02", text(row(list, 1), R.id.tv_lesson_looked));

        // Search through MySearchActivity.
        searchHint.performClick();
        Activity search = Screens.next(lessons);
        assertTrue(search instanceof MySearchActivity);
        search.findViewById(R.id.ll_search_hint).performClick();
        EditText input = search.findViewById(R.id.et_search);
        shadowOf(search).setCurrentFocus(input);
        input.setText("写法");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        answer(lessons, search);
        assertEquals("写法", ((TextView) lessons.findViewById(R.id.tv_search)).getText().toString());
        adapter = (MyLessonAdapter) list.getAdapter();
        assertEquals(8, adapter.getData().size());
        for (LessonItem item : adapter.getData()) assertTrue(item.getCourseName().contains("写法"));

        // Edit mode: one row, then all, then delete on the server.
        lessons.findViewById(R.id.rl_edit).performClick();
        row(list, 1).performClick();
        TextView delete = lessons.findViewById(R.id.tv_delete);
        assertEquals("删除（1）", delete.getText().toString());
        lessons.findViewById(R.id.tv_all_select).performClick();
        assertEquals("删除（8）", delete.getText().toString());
        delete.performClick();
        Screens.run(1500);
        assertEquals(0, adapter.getData().size());
        assertEquals(View.GONE, lessons.findViewById(R.id.ll_bottom).getVisibility());
        TestServer.Reply<ApiResponse<PageData<LessonItem>>> left = new TestServer.Reply<>();
        PresenterCache.getInstance().getHttpPresenter(Activity.class).queryWrapped(map("userId", user, "courseName", ""), left);
        assertEquals(4, left.await().value.getData().getList().size());
    }
}
