/*
 * Tests that the main screen sends a newly registered user to school selection, and that saving a
 * school stops this. pick opens one drop-down field and waits for the server's entries to appear
 * in the latest popup list. It then taps the requested entry and returns every offered name joined
 * by commas, so each level can be checked in turn. After the save toast, a fresh main screen must
 * start no school selection activity.
 */
package com.fenronia.bimo.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.custom.DropDownListView;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.login.SchoolSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.fenronia.bimo.account.LoginTest.click;
import static com.fenronia.bimo.data.TestServer.register;
import static com.fenronia.bimo.account.LoginTest.signIn;
import static com.fenronia.bimo.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School select: asked by the main screen while the user has no school info; areas from the server; saved. */
@RunWith(RobolectricTestRunner.class)
public class SchoolSelectTest {

    /** Opens the drop-down, waits for its items from the server, taps the named one; returns the names offered. */
    private String pick(Activity a, int id, String name) throws Exception {
        DropDownListView view = a.findViewById(id);
        view.performClick();
        // The drop-down shows its entries in a popup window whose content is cast to ListView. The
        // cast fails if that popup holds any other view.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.until(name + " offered", () -> names(list.getAdapter()).contains(name));
        // The names are read once the wanted entry is present, so the joined string records the
        // list as loaded at that moment.
        String names = String.join(",", names(list.getAdapter()));
        int at = names(list.getAdapter()).indexOf(name);
        // Passes the entry's index as both position and id, with no row view.
        list.performItemClick(null, at, at);
        Screens.run(300);
        assertEquals(name, view.getText().toString());
        return names;
    }

    private static List<String> names(ListAdapter items) {
        List<String> names = new ArrayList<>();
        // Each item's toString is used, so the adapter's items must print as their names.
        for (int p = 0; p < items.getCount(); p++) names.add(items.getItem(p).toString());
        return names;
    }

    @Test
    public void mainAsksForSchoolUntilSaved() throws Exception {
        String phone = register("secret1");
        signIn(phone, "secret1");
        // A newly registered user has no school, so the main screen's next started activity must
        // be school selection.
        SchoolSelectActivity school = (SchoolSelectActivity) Screens.next(Screens.launch(MainActivity.class));

        // The picks run top-down, province then city then county. Each later list's expected
        // entries follow from the choice made just before it.
        assertEquals("北京市,江苏省,广东省", pick(school, R.id.province, "江苏省"));
        assertEquals("南京市,苏州市", pick(school, R.id.city, "苏州市"));
        assertEquals("虎丘区,吴中区", pick(school, R.id.county, "吴中区"));
        type(school, R.id.school_info_school, "实验小学");
        type(school, R.id.school_info_teacher, "王老师");
        click(school, R.id.commit);
        Screens.until("the school saved", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(school.isFinishing());

        MainActivity main = Screens.launch(MainActivity.class);
        Screens.untilLoaded(main);
        // Takes every activity the new main screen started and requires that none names
        // SchoolSelect. An empty queue also passes.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(i.getComponent()).contains("SchoolSelect"));
    }
}
