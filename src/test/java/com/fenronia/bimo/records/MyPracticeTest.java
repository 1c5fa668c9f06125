package com.fenronia.bimo.records;

import static com.fenronia.bimo.Screens.text;
import static com.fenronia.bimo.course.CourseListsTest.footer;
import static com.fenronia.bimo.data.TestServer.map;
import static com.fenronia.bimo.records.MyLessonTest.answer;
import static com.fenronia.bimo.records.MyLessonTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.api3.FileApi;
import com.fenronia.bimo.data.entity.BimoWriterecord;
import com.fenronia.bimo.data.entity.DetailInfo;
import com.fenronia.bimo.data.entity.HistoryItem;
import com.fenronia.bimo.data.entity.WordRecordResult;
import com.fenronia.bimo.ui.activity.user.MyPractice2Activity;
import com.fenronia.bimo.ui.activity.user.ScoreRecordActivity;
import com.fenronia.bimo.ui.adapter.MyPracticeAdapter;
import com.fenronia.bimo.ui.adapter.PracticeItem;
import com.fenronia.bimo.ui.fragment.StudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/** My practice: the grid by date, search, long-press delete, the picture to study, the score record and its clearing. */
@RunWith(RobolectricTestRunner.class)
public class MyPracticeTest {

    /** A scored photo record, uploaded the way the score screen does. */
    private static void practise(FileApi files, String user, String word, String score) throws Exception {
        // The picture is four bytes starting with FF D8, the JPEG start-of-image marker.
        TestServer.<DetailInfo>ask(r -> files.addWriteRecord(map("user_id", user, "word_id", word, "score", score,
                "picture", Base64.getEncoder().encodeToString(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2})), r));
    }

    private static List<PracticeItem> items(RecyclerView grid) {
        return ((MyPracticeAdapter) grid.getAdapter()).getData();
    }

    private static String word(RecyclerView grid, int i) {
        return ((HistoryItem) items(grid).get(i).getContent()).getWordName();
    }

    /** The record rows loaded so far, once the end of the grid (where the next page is asked for) is shown. */
    private static long recordsToTheEnd(RecyclerView grid) {
        // Showing the last item asks for the next page.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // Only HistoryItem rows are counted; date headers hold a String.
        return items(grid).stream().filter(i -> i.getContent() instanceof HistoryItem).count();
    }

    @Test
    public void pagesLoadAgainAfterADeleteReloadsTheGrid() throws Exception {
        String user = TestServer.signIn();
        FileApi files = PresenterCache.getInstance().getFileApi(Activity.class);
        // Eight words, one record each. At six a page, that is 6 + 2.
        for (int word = 1001; word <= 1008; word++) practise(files, user, String.valueOf(word), "80");

        // Six records a page: the second page loads at the end of the first, then there are no more.
        MyPractice2Activity practice = Screens.launch(MyPractice2Activity.class);
        RecyclerView grid = practice.findViewById(R.id.rv_container);
        // The footer shows "没有更多数据了" once no page is left.
        Screens.until("both pages, then no more", () -> recordsToTheEnd(grid) == 8 && footer(grid).equals("没有更多数据了"));

        // The delete reloads page one; the end of the grid asks for page two again.
        row(grid, 1).findViewById(R.id.iv_font).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // One word is gone, so both pages together now hold 7.
        Screens.until("both pages after the delete", () -> recordsToTheEnd(grid) == 7);
    }

    @Test
    public void practiceGridSearchDeleteStudyAndScores() throws Exception {
        String user = TestServer.signIn();
        FileApi files = PresenterCache.getInstance().getFileApi(Activity.class);
        // Three records of 1001, in the order 80, 90, 70, and one of 1002. The grid shows one
        // entry per word under a date header, 3 items.
        for (String score : new String[]{"80", "90", "70"}) practise(files, user, "1001", score);
        practise(files, user, "1002", "60");

        MyPractice2Activity practice = Screens.launch(MyPractice2Activity.class);
        RecyclerView grid = practice.findViewById(R.id.rv_container);
        Screens.until("the grid", () -> items(grid).size() == 3);
        // Item 0 is the header of today's date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), items(grid).get(0).getContent());
        assertEquals("天", word(grid, 1));
        assertEquals("永", word(grid, 2));

        // Search through PracticeSearchActivity.
        practice.findViewById(R.id.rl_search).performClick();
        Activity search = Screens.next(practice);
        ((EditText) search.findViewById(R.id.search_view)).setText(" 天 ");
        // The spaces around the word still find it: the header plus one word, 2 items.
        search.findViewById(R.id.btn_search_view).performClick();
        answer(practice, search);
        Screens.until("the search", () -> items(grid).size() == 2);
        assertEquals("天", word(grid, 1));

        // A long press deletes the word's records on the server; the grid reloads unfiltered.
        row(grid, 1).findViewById(R.id.iv_font).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The delete reloads without the search filter, so the other word moves up to position 1.
        Screens.until("the delete", () -> word(grid, 1).equals("永"));
        assertEquals(2, items(grid).size());

        // The picture opens study for that record.
        row(grid, 1).findViewById(R.id.iv_font).performClick();
        Intent study = shadowOf(practice).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), study.getComponent().getClassName());
        BimoWriterecord record = study.getParcelableExtra("value");
        assertEquals("1001", record.getWordId());
        assertEquals("永", record.getWordname());

        // The score opens the score record: three scores, newest first, and their average; clear empties it on the server.
        row(grid, 1).findViewById(R.id.ll_score).performClick();
        Activity scores = Screens.next(practice);
        assertTrue(scores instanceof ScoreRecordActivity);
        Screens.until("the scores", () -> !text(scores, R.id.average_score_view).isEmpty());
        assertEquals("永", text(scores, R.id.text_font_view));
        // Newest first: 70, 90, 80. Their average is (70 + 90 + 80) / 3 = 80.
        assertEquals("70 90 80 80", text(scores, R.id.first_score_view) + " " + text(scores, R.id.second_score_view) + " "
                + text(scores, R.id.three_score_view) + " " + text(scores, R.id.average_score_view));
        scores.findViewById(R.id.btn_clear_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_view).performClick();
        Screens.until("the clearing", () -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(scores.isFinishing());
        WordRecordResult left = TestServer.ask(r -> files.fetchWriteRecords(map("user_id", user, "word_id", "1001"), r));
        // After clearing, the server returns an empty first score and an average of "0".
        assertEquals("", left.getFirstScore());
        assertEquals("0", left.getAverageScore());
    }
}
