/*
 * Drives the my-lessons screen end to end against the test server. It seeds twelve watched
 * records, checks that they arrive as a page of ten and then a second page, and plays one row
 * through the video screen and the save service to see the watched time come back. It then
 * searches the list, selects and deletes every hit in edit mode, and asks the server what is left.
 * The static helpers row, answer and search are shared with the other record tests, which import
 * row and answer.
 */
package com.fenronia.bimo.records;

import static com.fenronia.bimo.Screens.text;
import static com.fenronia.bimo.data.TestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.api.impl2.ContentApiImpl;
import com.fenronia.bimo.data.async.CourseAsyncService;
import com.fenronia.bimo.data.entity.ApiResponse;
import com.fenronia.bimo.data.entity.LessonItem;
import com.fenronia.bimo.data.entity.PageData;
import com.fenronia.bimo.ui.activity.course.CourseVideoActivity;
import com.fenronia.bimo.ui.activity.user.MyLessonActivity;
import com.fenronia.bimo.ui.activity.user.MySearchActivity;
import com.fenronia.bimo.ui.adapter.MyLessonAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** My lessons: watched courses page in, search, a row plays and its watched time comes back, edit mode deletes on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyLessonTest {
    /**
     * The rule applies to every test in the class.
     */
    @Rule
    public final TestRule chinaTime = TestServer.chinaTime();

    /** The row view of an adapter position, scrolled into sight. */
    static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the row is scrolled to first. Screens.run(300) gives the list time to bind it; without
        // that, reading itemView would throw for an off-screen row.
        list.scrollToPosition(position);
        Screens.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Hands the result of a finished screen back to the one that opened it. */
    static void answer(Activity opener, Activity opened) {
        // The opened screen's own intent is passed as the request being answered, together with
        // the result code and data it finished with.
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /**
     * The cast holds only while the list's adapter is a MyLessonAdapter.
     */
    private static List<LessonItem> lessons(RecyclerView list) {
        return ((MyLessonAdapter) list.getAdapter()).getData();
    }

    /** Opens MySearchActivity from the screen's search bar, searches for keyword and hands the answer back. */
    public static void search(Activity from, String keyword) throws Exception {
        // The first click is on the caller's search bar and starts the search screen. The second
        // click is on the search screen's own view with the same id, before its input is used.
        from.findViewById(R.id.ll_search_hint).performClick();
        Activity search = Screens.next(from);
        assertTrue(search instanceof MySearchActivity);
        search.findViewById(R.id.ll_search_hint).performClick();
        EditText input = search.findViewById(R.id.et_search);
        input.setText(keyword);
        // Focus is set on the input before the editor action, so the search screen acts on this
        // field as the current focus.
        shadowOf(search).setCurrentFocus(input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search must have finished itself before its result code and data are handed back.
        assertTrue(search.isFinishing());
        answer(from, search);
    }

    @Test
    public void lessonsPageSearchPlayAndDelete() throws Exception {
        String user = TestServer.signIn();
        ContentApiImpl content = new ContentApiImpl();
        // The seed is 8 + 3 + 1 = 12 records. With pages of ten, the first load shows 10 and the
        // second load shows the other 2.
        for (int i = 1; i <= 8; i++) content.saveLearnTime(user, "m0" + i, "micro", "00:00");
        for (int i = 1; i <= 3; i++) content.saveLearnTime(user, "l0" + i, "logicians", "01:10");
        content.saveLearnTime(user, "c01", "course", "00:30");

        MyLessonActivity lessons = Screens.launch(MyLessonActivity.class);
        RecyclerView list = lessons.findViewById(R.id.rv_container);
        Screens.until("the first page", () -> lessons(list).size() == 10);
        assertEquals("一年级课堂实录", text(row(list, 1), R.id.tv_lesson_name));
        // Showing the last row is what asks for the next page; the list then grows from 10 to 12.
        row(list, list.getAdapter().getItemCount() - 1);
        Screens.until("the second page", () -> lessons(list).size() == 12);
        assertEquals("横的写法", lessons(list).get(11).getCourseName());

        // A row plays its video; leaving the player saves the watched time, whose broadcast refreshes the row.
        row(list, 1).performClick();
        // Robolectric only records the start. getNextStartedActivity takes the intent off the
        // queue, and the video screen is then built from it by hand.
        Intent play = shadowOf(lessons).getNextStartedActivity();
        assertEquals(CourseVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoUrl").endsWith(".mp4"));
        ActivityController<CourseVideoActivity> video = Robolectric.buildActivity(CourseVideoActivity.class, play).setup();
        // The player runs for 2500 ms of main-looper time before it is closed. The row later reads
        // 00:02 for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        video.pause().stop().destroy();
        // Closing the player only records a service start. The service is created and given a
        // start command by hand, with startId 1, so the save actually happens.
        Intent save = shadowOf(video.get()).getNextStartedService();
        Robolectric.buildService(CourseAsyncService.class, save).create().startCommand(0, 1);
        // Scrolled again so the row at position 1 is bound and can show the refreshed time.
        row(list, 1);
        Screens.until("the watched time", () -> text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_lesson_looked).equals("已看至00:02"));

        // Search through MySearchActivity, from the search bar in the list's header.
        row(list, 0);
        search(lessons, "写法");
        // 8 of the 12 seeded records match the keyword; the loop below checks that each one shown
        // does.
        Screens.until("the search", () -> lessons(list).size() == 8);
        assertEquals("写法", text(lessons, R.id.tv_search));
        for (LessonItem item : lessons(list)) assertTrue(item.getCourseName().contains("写法"));

        // Edit mode: one row, then all, then delete on the server.
        lessons.findViewById(R.id.rl_edit).performClick();
        // In edit mode a row click selects the row rather than playing it, so the delete label
        // counts 1.
        row(list, 1).performClick();
        TextView delete = lessons.findViewById(R.id.tv_delete);
        assertEquals("删除（1）", delete.getText().toString());
        // Select-all takes every row of the current search result, so the count becomes 8.
        lessons.findViewById(R.id.tv_all_select).performClick();
        assertEquals("删除（8）", delete.getText().toString());
        delete.performClick();
        // The bottom bar hiding marks the end of the delete round trip.
        Screens.until("the delete", () -> lessons.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
        assertEquals(0, lessons(list).size());
        ArrayList<View> empty = new ArrayList<>();
        // With no lessons left, position 0 holds the empty view. row still scrolls to it and
        // returns its item view to search for the text.
        row(list, 0).findViewsWithText(empty, "Nothing here yet", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the empty view in place of the blank list", 1, empty.size());
        // Asking the server with an empty course name is expected to return every remaining
        // record: 12 seeded minus 8 deleted leaves 4.
        ApiResponse<PageData<LessonItem>> left = TestServer.ask(r -> PresenterCache.getInstance().getHttpPresenter(Activity.class)
                .fetchCourseRecords(map("userId", user, "courseName", ""), r));
        assertEquals(4, left.getData().getList().size());
    }
}
