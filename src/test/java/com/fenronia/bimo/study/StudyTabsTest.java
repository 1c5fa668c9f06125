/*
 * Robolectric tests of what three study tabs show and do, reusing StudyPageTest's sign-in,
 * record-opening and tab helpers. Native graphics mode makes drawing into a Bitmap produce real
 * pixels, which the brush test counts. Video time passes by idling the main looper's clock in
 * play(), so positions grow by a known amount. The full-screen test hands the playback position
 * out and back through the intent extras "value" and "returnvalue", then delivers the result to
 * StudyActivity by hand.
 */
package com.fenronia.bimo.study;

import static com.fenronia.bimo.study.StudyPageTest.clickTab;
import static com.fenronia.bimo.study.StudyPageTest.openRecord;
import static com.fenronia.bimo.study.StudyPageTest.shownTab;
import static com.fenronia.bimo.study.StudyPageTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.custom.brush.Slate;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.ui.activity.study.FullScreenActivity;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The stroke animation, writing video (with full screen) and tracing tabs of the study page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyTabsTest {

    /**
     * Word 1002 opens on the animation tab, and the test waits until its image holds a Glide
     * GifDrawable, meaning the word's GIF has loaded and decoded.
     */
    @Test
    public void strokeAnimationShowsTheWordsGif() throws Exception {
        signIn("T1001");
        StudyActivity activity = openRecord("1002");
        ImageView gif = shownTab(activity).getView().findViewById(R.id.img_content_view);
        Screens.until("the word's GIF", () -> gif.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void videoGoesFullScreenAndComesBackAtItsPosition() throws Exception {
        signIn("T1001");
        StudyActivity activity = openRecord("1001");
        // Tab 1 is the writing video tab.
        clickTab(activity, 1);
        StandardGSYVideoPlayer player = shownTab(activity).getView().findViewById(R.id.common_videoView);
        Screens.until("the video playing", () -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        // Advances 500 ms so the position passed to full screen is at least 400; the lower bound
        // leaves 100 ms of slack.
        play(500);
        player.getFullscreenButton().performClick();
        // Robolectric only records the started intent, so the test builds FullScreenActivity from
        // it and runs setup (create, start, resume) itself.
        ActivityController<FullScreenActivity> fullScreen = Robolectric.buildActivity(FullScreenActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        FullScreenActivity full = fullScreen.get();
        // The URL is the test server's base plus "video/word_1001.mp4".
        assertEquals(TestServer.get().url() + "video/word_1001.mp4", full.getIntent().getStringExtra("videoUrl"));
        // The default of -1 makes a missing extra fail the check below.
        long start = full.getIntent().getLongExtra("value", -1);
        assertTrue(start >= 400);
        StandardGSYVideoPlayer fullPlayer = full.findViewById(R.id.common_videoView);
        assertTrue(fullPlayer.getCurrentPositionWhenPlaying() >= start);
        // After another 500 ms the back press must hand back at least start + 400 under
        // "returnvalue".
        play(500);
        full.onBackPressed();
        long back = shadowOf(full).getResultIntent().getLongExtra("returnvalue", -1);
        assertTrue(back >= start + 400);
        // Running the full-screen activity to destroy lets the test check that its player is back
        // in the NORMAL state.
        fullScreen.pause().stop().destroy();
        assertEquals("the full-screen player released", StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, fullPlayer.getCurrentState());
        // receiveResult passes the full-screen result to StudyActivity's onActivityResult, matched
        // to the intent that started it; Robolectric does not deliver it on its own.
        shadowOf(activity).receiveResult(full.getIntent(), shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        Screens.run(200);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // The small player must resume at or after the position the full-screen player returned.
        assertTrue(player.getCurrentPositionWhenPlaying() >= back);
    }

    @Test
    public void brushTracesOverTheHollowGlyphAndClearEmptiesIt() throws Exception {
        signIn("T1001");
        StudyActivity activity = openRecord("1001");
        clickTab(activity, 2);
        ViewGroup board = shownTab(activity).getView().findViewById(R.id.brush_content_view);
        // Drawing starts only once the hollow glyph has an image, so the tab has loaded before the
        // strokes.
        Screens.until("the hollow glyph", () -> ((ImageView) board.findViewById(R.id.img_hollow_view)).getDrawable() != null);
        // The drawing view is taken as child 1 of the board, so a change in the layout's child
        // order breaks this cast.
        Slate slate = (Slate) board.getChildAt(1);
        // All events share down time t and arrive 16 ms apart. Each move adds (15, 10), so i = 10
        // reaches (170, 120), the same point as the UP event.
        long t = SystemClock.uptimeMillis();
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++)
            slate.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 10, 0));
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 170, 120, 0));
        // The stroke runs from (20, 20) to (170, 120), about 180 px long, so more than 100 black
        // pixels means ink was drawn.
        assertTrue(inked(slate) > 100);
        board.findViewById(R.id.btn_close_view).performClick();
        assertEquals(0, inked(slate));
    }

    /** Lets the video play for this long on the looper's clock, whatever the machine's speed. */
    private static void play(long millis) {
        // idleFor moves the looper's clock forward and runs everything that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The number of black pixels the brush view draws. */
    private static int inked(View slate) {
        // The bitmap has the view's size; a view not yet laid out (width or height 0) makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(slate.getWidth(), slate.getHeight(), Bitmap.Config.ARGB_8888);
        slate.draw(new Canvas(bitmap));
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++) if (bitmap.getPixel(x, y) == Color.BLACK) n++;
        return n;
    }
}
