/*
 * Checks, for the keypad, senior and child categories of GenericActivityNoFooter, which target
 * every grid position opens. grid starts the screen for a category, and Host.tapAll gives each
 * position's target in order. The senior and child grids are the keypad list with two
 * category-specific entries in front. Their front entries also carry int extras, read under
 * literal key strings, that set the PhotoDialPage type.
 */
package com.galdador.feature.phone.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.galdador.feature.phone.Host;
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
public class SettingsGridsTest {
    /**
     * Expected entries mix component class names and intent action strings, and several positions
     * share one target.
     */
    static final String SECURITY = "com.android.settings.Settings$SecuritySettingsActivity";
    static final String SOUND = "com.android.settings.Settings$SoundSettingsActivity";
    static final String DISPLAY = "android.settings.DISPLAY_SETTINGS";
    /** The keypad grid, in Const order; the input-method entry opens a picker, not a screen. */
    static final List<String> KEYPAD = Arrays.asList("com.android.deskclock.DeskClock",
            "com.android.settings.Settings$AudioProfileSettingsActivity", "android.settings.BLUETOOTH_SETTINGS",
            DISPLAY, "com.mediatek.settings.CallSettings", "android.settings.DATE_SETTINGS",
            "android.settings.PRIVACY_SETTINGS", DISPLAY, null, "android.settings.LOCALE_SETTINGS",
            "com.galdador.feature.phone.launcher.switcher.FakeNDModeSwitcher", SECURITY, SOUND, SECURITY,
            "com.mediatek.schpwronoff.AlarmClock", SECURITY, DISPLAY, SOUND, "android.settings.WIFI_SETTINGS",
            "android.settings.SETTINGS");

    static GridView grid(int category) {
        Activity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), GenericActivityNoFooter.class)
                .putExtra(GenericActivityNoFooter.KEY_CATEGORY, category));
        return screen.findViewById(R.id.main_no_footer_gridview);
    }

    /**
     * Two entries followed by the 20 keypad entries, so the senior and child grids have 22
     * positions. For example, FakeNDModeSwitcher sits at keypad position 10 and at position 12
     * here.
     */
    private static List<String> with(String first, String second) {
        List<String> all = new ArrayList<>(Arrays.asList(first, second));
        all.addAll(KEYPAD);
        return all;
    }

    @Test
    public void keypadGridPositionsOpenTheirScreens() {
        assertEquals(KEYPAD, Host.tapAll(grid(GenericActivityNoFooter.CATEGORY_KEYPAD_SETTINGS)));
    }

    @Test
    public void seniorGridPositionsOpenTheirScreens() {
        GridView grid = grid(GenericActivityNoFooter.CATEGORY_SENIOR_SETTINGS);
        assertEquals(with("com.galdador.feature.phone.launcher.senior.PhotoDialPage",
                "com.galdador.feature.phone.launcher.senior.AddAppList"), Host.tapAll(grid));
        Host.click(grid, 0);
        // The first senior tile opens PhotoDialPage with type 1 and the second opens AddAppList
        // with type 1. The child tile below uses type 2. Renaming either extra key breaks these
        // reads, which default to -1.
        assertEquals(1, Host.nextStarted().getIntExtra("PhotoDialPage_KEY_TYPE", -1));
        Host.click(grid, 1);
        assertEquals(1, Host.nextStarted().getIntExtra("PhotoDialPage_TYPE", -1));
    }

    @Test
    public void childGridPositionsOpenTheirScreens() {
        GridView grid = grid(GenericActivityNoFooter.CATEGORY_CHILD_SETTINGS);
        assertEquals(with("com.galdador.feature.phone.launcher.senior.PhotoDialPage",
                "com.android.contacts.activities.PeopleActivity"), Host.tapAll(grid));
        Host.click(grid, 0);
        assertEquals(2, Host.nextStarted().getIntExtra("PhotoDialPage_KEY_TYPE", -1));
    }
}
