/*
 * Tests that watching a course video records the watched time. The test signs in, taps the third
 * micro row, builds the video screen from the intent the list started, and checks that the player
 * is playing. After advancing the main looper 65 seconds it leaves the screen and takes the
 * started service intent. It then runs that service by hand, with a receiver registered for the
 * update broadcast. The time must read 01:05 in the intent, in the broadcast, and in the first
 * course record the server returns for the user.
 */
package com.fenronia.bimo.course;

import static com.fenronia.bimo.course.CourseListsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.async.CourseAsyncService;
import com.fenronia.bimo.data.entity.ApiResponse;
import com.fenronia.bimo.data.entity.LessonItem;
import com.fenronia.bimo.data.entity.PageData;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.ui.activity.course.CourseVideoActivity;
import com.fenronia.bimo.ui.activity.course.MicroListActivity;
import com.fenronia.bimo.ui.activity.user.MyLessonActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Course video: plays in the player; on leaving, CourseAsyncService saves the watched time on the server and broadcasts it. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoTest {
    /**
     * Applied to every test in this class; what it sets up comes from TestServer.chinaTime.
     */
    @Rule
    public final TestRule chinaTime = TestServer.chinaTime();

    @Test
    public void leavingTheVideoSavesAndBroadcastsTheWatchedTime() throws Exception {
        String user = TestServer.signIn();
        Activity micro = Screens.launch(MicroListActivity.class);
        Screens.until("the list", () -> list(micro).findViewHolderForAdapterPosition(2) != null);
        list(micro).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The video screen is built from the list's started intent, so the test can drive its
        // lifecycle through the controller.
        ActivityController<CourseVideoActivity> controller = Robolectric.buildActivity(CourseVideoActivity.class, shadowOf(micro).getNextStartedActivity()).setup();
        CourseVideoActivity video = controller.get();
        Screens.run(200);
        StandardGSYVideoPlayer player = video.findViewById(R.id.video_player);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // Advances the main looper's clock 65 seconds. The checks below expect this as watched
        // time, since 65 seconds formats as 01:05, minutes then seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        player.getBackButton().performClick();
        // The service intent is read only after the screen has been taken through pause, stop and
        // destroy.
        controller.pause().stop().destroy();
        Intent service = shadowOf(video).getNextStartedService();
        assertEquals(CourseAsyncService.COURSE_PARAMS_ACTION, service.getAction());
        VideoParams params = (VideoParams) service.getSerializableExtra(CourseAsyncService.COURSE_PARAMS_KEY);
        assertEquals("01:05", params.getLearnTime());

        AtomicReference<Intent> told = new AtomicReference<>();
        // The receiver is registered before the service runs, so the broadcast cannot be missed.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.set(intent);
            }
        }, new IntentFilter("com.fenronia.bimo.updateTime"));
        // Robolectric does not run started services on its own, so the service is built from the
        // captured intent and given one start command.
        Robolectric.buildIntentService(CourseAsyncService.class, service).create().startCommand(0, 1);
        Screens.until("the broadcast", () -> told.get() != null);
        assertEquals("01:05", told.get().getStringExtra("time"));
        // m03 is the id of the row at position 2, the one tapped above.
        assertEquals("m03", told.get().getStringExtra("courseId"));

        // Asks the server directly, through the presenter MyLessonActivity uses, for the user's
        // first page of course records. The first record must be the video just watched.
        ApiResponse<PageData<LessonItem>> lessons = TestServer.ask(r -> PresenterCache.getInstance().getHttpPresenter(MyLessonActivity.class)
                .fetchCourseRecords(TestServer.map("userId", user, "pageNum", "1", "pageSize", "10", "courseName", ""), r));
        LessonItem watched = lessons.getData().getList().get(0);
        assertEquals("m03", watched.getCourseId());
        assertEquals("micro", watched.getCourseType());
        assertEquals("撇的写法", watched.getCourseName());
        assertEquals("01:05", watched.getLearnTime());
        assertNotNull(watched.getVideoUrl());
    }
}
