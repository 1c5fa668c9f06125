/*
 * Tests the course tab of the main screen. shown searches each top-level fragment's child fragment
 * manager for the tag and returns the first match, or null if none has it. After the second tab is
 * tapped, the soft pen fragment must be visible. Tapping hard pen shows its fragment and hides the
 * soft one, and tapping soft pen swaps them back using the same two fragment instances.
 */
package com.fenronia.bimo.course;

import static com.fenronia.bimo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.fragment.course.HardPenFragment;
import com.fenronia.bimo.ui.fragment.course.SoftPenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course tab of the main screen: soft pen first, then the switch to hard pen and back. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    static Fragment shown(FragmentActivity host, String tag) {
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (f.getChildFragmentManager().findFragmentByTag(tag) != null) return f.getChildFragmentManager().findFragmentByTag(tag);
        return null;
    }

    @Test
    public void courseTabSwitchesSoftAndHardPen() throws Exception {
        TestServer.signIn();
        MainActivity main = Screens.launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_ll_tab)).getChildAt(1).performClick();
        // The click just above taps child 1 of the tab bar, the second tab. The micro list having
        // children shows that the soft pen lists have loaded.
        Screens.until("the soft pen lists", () -> ((ViewGroup) main.findViewById(R.id.micro_list)).getChildCount() > 0);
        assertEquals("课程", text(main, R.id.title_text_view));
        Fragment soft = shown(main, "soft_pen_tag");
        assertTrue(soft instanceof SoftPenFragment && soft.isVisible());

        main.findViewById(R.id.hard_pen).performClick();
        // Lets the switch take effect before visibility is checked.
        Screens.run(300);
        Fragment hard = shown(main, "hard_pen_tag");
        assertTrue(hard instanceof HardPenFragment && hard.isVisible());
        assertTrue(soft.isHidden());

        main.findViewById(R.id.soft_pen).performClick();
        Screens.run(300);
        assertTrue(soft.isVisible() && hard.isHidden());
    }
}
