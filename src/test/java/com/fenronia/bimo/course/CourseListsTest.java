/*
 * Tests the three course list screens, each built around a RecyclerView with id recyclerview and a
 * BaseQuickAdapter. For each screen the test waits for a first page of 10 rows, then scrolls to
 * the end until the total reaches 12. It scrolls again until the footer reports no more data, then
 * taps the last row and checks the video intent's course type, URL and title. A second test starts
 * a list with no active network and checks that the offline view shows until retry loads rows.
 */
package com.fenronia.bimo.course;

import static com.fenronia.bimo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.ui.activity.course.LogiciansListActivity;
import com.fenronia.bimo.ui.activity.course.MicroListActivity;
import com.fenronia.bimo.ui.activity.course.RealtimeListAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The micro, lecture and classroom lists: first page, load more, no more, a row's video; offline error and retry. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    static int rows(Activity a) {
        // getData holds only the data rows, while the adapter's item count can also include the
        // load-more footer.
        return ((BaseQuickAdapter<?, ?>) list(a).getAdapter()).getData().size();
    }

    /** Scrolls to the end of the list, where the load-more footer is. */
    static void scrollToEnd(Activity a) throws Exception {
        // Scrolls to the last adapter position, the footer. Showing the footer is what makes
        // BaseQuickAdapter ask for the next page.
        list(a).scrollToPosition(list(a).getAdapter().getItemCount() - 1);
        Screens.run(100);
    }

    /** The text of the list's load-more footer, when it is shown. */
    public static String footer(RecyclerView list) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        // Returns empty when the footer row is not bound or is not a ViewGroup. Otherwise the cast
        // expects the footer's second child to be a TextView.
        return h == null || !(h.itemView instanceof ViewGroup) ? "" : ((TextView) ((ViewGroup) h.itemView).getChildAt(1)).getText().toString();
    }

    @Test
    public void eachListPagesToTheEndAndOpensAVideo() throws Exception {
        Class<?>[] screens = {MicroListActivity.class, LogiciansListActivity.class, RealtimeListAcitivity.class};
        int[] names = {R.id.micro_name, R.id.logicians_name, R.id.realtime_name};
        // Entry i of titles belongs with screens[i], names[i] and types[i]. It holds the first
        // row's title and the twelfth row's title.
        String[][] titles = {{"横的写法", "捺的写法 第2讲"}, {"书法源流", "印章常识"}, {"一年级课堂实录", "六年级课堂实录 第2课"}};
        String[] types = {"micro", "logicians", "course"};
        for (int i = 0; i < screens.length; i++) {
            Activity a = Screens.launch(screens[i].asSubclass(Activity.class));
            Screens.until("the first page", () -> rows(a) == 10);
            assertEquals(titles[i][0], text(list(a).findViewHolderForAdapterPosition(0).itemView, names[i]));

            scrollToEnd(a);
            // The second page brings the total to 12, so it adds 2 rows. The next scroll must then
            // end in the no-more footer text.
            Screens.until("the second page", () -> rows(a) == 12);
            scrollToEnd(a);
            Screens.until("no more", () -> footer(list(a)).equals("没有更多数据了"));
            // Position 11 is the twelfth and last data row.
            View last = list(a).findViewHolderForAdapterPosition(11).itemView;
            assertEquals(titles[i][1], text(last, names[i]));

            last.performClick();
            Intent video = shadowOf(a).getNextStartedActivity();
            VideoParams params = (VideoParams) video.getSerializableExtra("courseParams");
            assertEquals(types[i], params.getCourseType());
            // The URL is the server base URL plus video/, the course type, an underscore, the
            // course id and .mp4. For type micro and id m03 that gives base URL +
            // video/micro_m03.mp4.
            assertEquals(TestServer.get().url() + "video/" + types[i] + "_" + params.getCourseId() + ".mp4", video.getStringExtra("videoUrl"));
            assertEquals(titles[i][1], video.getStringExtra("title"));
        }
    }

    @Test
    public void offlineListShowsTheErrorAndRetryLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the screen start offline. The saved info is restored
        // before retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = Screens.launch(RealtimeListAcitivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyview_list_notnetwork).getVisibility());
        assertEquals(0, rows(a));

        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.connect_network_again).performClick();
        // Retry must load the first page of 10 rows and hide the offline view.
        Screens.until("the retry", () -> rows(a) == 10);
        assertEquals(View.GONE, a.findViewById(R.id.emptyview_list_notnetwork).getVisibility());
    }
}
