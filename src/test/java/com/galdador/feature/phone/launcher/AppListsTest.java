/*
 * Checks GenericActivityNoFooter's app grid when the screen is given a category and parallel
 * package and entry arrays. Entries whose app is not installed drop out, category 1 adds fixed
 * items around the given apps, and taps launch what they show. names reads each item's
 * activityName, and list starts the screen with the three extras. The test also checks that
 * AppWrapper.findMatchAppIndex tells apart two entries of one package.
 */
package com.galdador.feature.phone.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.galdador.feature.phone.Host;
import com.galdador.feature.phone.launcher.quick.ApplicationInfo;
import com.galdador.feature.phone.launcher.switcher.util.AppWrapper;
import com.galdador.feature.phone.launcher.switcher.util.GenericActivityNoFooter;
import com.galdador.feature.phone.ndmodeswitcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
    /**
     * For fixed items, activityName holds a label such as "Installed Applications" rather than a
     * class name, as the assertions show.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ApplicationInfo) grid.getAdapter().getItem(i)).activityName);
        }
        return names;
    }

    /**
     * packages[i] pairs with entries[i], so both arrays must have the same length and order.
     */
    private static GridView list(int category, String[] packages, String[] entries) {
        Activity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), GenericActivityNoFooter.class)
                .putExtra(GenericActivityNoFooter.KEY_CATEGORY, category)
                .putExtra(GenericActivityNoFooter.KEY_APP_PACKAGES, packages)
                .putExtra(GenericActivityNoFooter.KEY_APP_ENTRYS, entries));
        return screen.findViewById(R.id.main_no_footer_gridview);
    }

    @Test
    public void givenAppsListDropsUnresolvableOnesAndLaunches() {
        Host.installApp("com.android.calculator2", "com.android.calculator2.Calculator");
        // Category 99 shows only the given apps; com.missing is not installed, so it cannot
        // resolve.
        GridView grid = list(99, new String[] {"com.missing", "com.android.calculator2"},
                new String[] {"com.missing.Main", "com.android.calculator2.Calculator"});
        assertEquals(Arrays.asList("com.android.calculator2.Calculator"), names(grid));
        Host.click(grid, 0);
        assertEquals("com.android.calculator2.Calculator", Host.target(Host.nextStarted()));
    }

    @Test
    public void applicationsListLeadsToInstalledAppsWithPreloadsFirst() {
        Host.installApp("com.android.calculator2", "com.android.calculator2.Calculator");
        Host.installApp("com.android.deskclock", "com.android.deskclock.DeskClock");
        Host.installApp("com.android.contacts", "com.android.contacts.activities.PeopleActivity");
        Host.installApp("com.android.mms", "com.android.mms.ui.ConversationList");
        GridView grid = list(1, new String[] {"com.android.calculator2", "com.android.deskclock"},
                new String[] {"com.android.calculator2.Calculator", "com.android.deskclock.DeskClock"});
        // Fixed items stay at set places: "Installed Applications" at 0 and "SIM Management" at 2,
        // with the given apps filling the rest in their given order.
        assertEquals(Arrays.asList("Installed Applications", "com.android.calculator2.Calculator", "SIM Management",
                "com.android.deskclock.DeskClock"), names(grid));
        Host.click(grid, 2);
        // The SIM entry launches by action rather than by component.
        assertEquals("com.android.settings.SIM_MANAGEMENT_ACTIVITY", Host.target(Host.nextStarted()));
        Host.click(grid, 0);
        Intent installed = Host.nextStarted();
        // Item 0 reopens this same activity with the installed-apps category.
        assertEquals(GenericActivityNoFooter.CATEGORY_KEYPAD_INSTALLED_APPLICATIONS,
                installed.getIntExtra(GenericActivityNoFooter.KEY_CATEGORY, 0));
        List<String> all = names((GridView) Host.start(installed).findViewById(R.id.main_no_footer_gridview));
        // The installed list starts with the ManageApplications item, followed by installed apps
        // such as messaging and contacts.
        assertEquals(Arrays.asList("ManageApplications", "com.android.mms.ui.ConversationList",
                "com.android.contacts.activities.PeopleActivity"), all.subList(0, 3));
        // Messaging is listed only once, so no app appears twice in the list.
        assertEquals(1, all.stream().filter("com.android.mms.ui.ConversationList"::equals).count());
        // With no given app resolvable, only the two fixed items remain; they do not depend on the
        // given list.
        assertEquals(Arrays.asList("Installed Applications", "SIM Management"),
                names(list(1, new String[] {"com.missing"}, new String[] {"com.missing.Main"})));
        AppWrapper preloads = new AppWrapper(2);
        preloads.packageNames = new String[] {"com.android.mms", "com.android.mms"};
        preloads.packageEntries = new String[] {"com.android.mms.ui.ConversationList", "com.android.mms.ui.Compose"};
        // Both entries share the package "com.android.mms", so the match must also compare
        // entries: Compose is at index 1, not 0.
        assertEquals(1, preloads.findMatchAppIndex("com.android.mms", "com.android.mms.ui.Compose"));
    }
}
