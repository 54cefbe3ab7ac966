/*
 * Drives the classic menu, NDQuickMode, and the screens it opens. The nine category buttons and
 * the matching list rows must start equal intents. Category screens show only installed apps and
 * launch them. The PreferenceLayout "layout" preference switches screens between grid and list.
 * Shared preferences persist across activities within one test, so the value set before a screen
 * starts or resumes decides which view it shows.
 */
package com.galdador.feature.phone.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.galdador.feature.phone.Host;
import com.galdador.feature.phone.launcher.quick.ApplicationInfo;
import com.galdador.feature.phone.launcher.quick.GenericActivity;
import com.galdador.feature.phone.launcher.quick.NDQuickMode;
import com.galdador.feature.phone.launcher.quick.PersonalizeActivity;
import com.galdador.feature.phone.launcher.quick.QuickSettingsActivity;
import com.galdador.feature.phone.ndmodeswitcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest {
    /**
     * The order matters: button i is compared with list row i, and indexes 5 and 7 are checked for
     * their targetName extras.
     */
    private static final int[] BUTTONS = {R.id.btn_camera, R.id.btn_media, R.id.btn_info_center, R.id.btn_social,
            R.id.btn_internet, R.id.btn_installed_apps, R.id.btn_personal, R.id.btn_tools, R.id.btn_settings};

    private static Activity classic() {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), NDQuickMode.class));
    }

    private static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((ApplicationInfo) list.getAdapter().getItem(i)).title.toString());
        }
        return titles;
    }

    private static void setLayout(String layout) {
        // commit() writes synchronously, so the next screen that starts or resumes reads the new
        // value.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLayout", 0).edit().putString("layout", layout).commit();
    }

    @Test
    public void categoryButtonsAndListOpenTheirScreens() {
        // Camera is installed, so the camera button resolves straight to its component.
        Host.installApp("com.android.camera", "com.android.camera.CameraActivity");
        Activity menu = classic();
        List<Intent> fromButtons = new ArrayList<>();
        for (int id : BUTTONS) {
            menu.findViewById(id).performClick();
            // Each click's intent is read at once, because nextStarted pops it and a later read
            // would return the next intent.
            fromButtons.add(Host.nextStarted());
        }
        assertEquals(Arrays.asList("com.android.camera.CameraActivity", GenericActivity.class.getName(),
                GenericActivity.class.getName(), GenericActivity.class.getName(), GenericActivity.class.getName(),
                GenericActivity.class.getName(), PersonalizeActivity.class.getName(), GenericActivity.class.getName(),
                QuickSettingsActivity.class.getName()), Arrays.asList(fromButtons.stream().map(Host::target).toArray()));
        // targetName tells GenericActivity which category to show: 5 for installed apps and 7 for
        // tools.
        assertEquals(5, fromButtons.get(5).getIntExtra("targetName", 0));
        assertEquals(7, fromButtons.get(7).getIntExtra("targetName", 0));
        Activity noTools = Host.start(fromButtons.get(7));
        // With no tool app installed, the tools grid holds only the fixed SIM management entry.
        assertEquals(Arrays.asList(noTools.getString(R.string.sim_management)), titles((GridView) noTools.findViewById(R.id.grid)));
        ListView list = menu.findViewById(R.id.list);
        for (int i = 0; i < BUTTONS.length; i++) {
            Host.click(list, i);
            Intent fromList = Host.nextStarted();
            // filterEquals ignores extras, so the targetName extra is compared on the next line.
            assertTrue(fromList.filterEquals(fromButtons.get(i)));
            assertEquals(fromButtons.get(i).getIntExtra("targetName", 0), fromList.getIntExtra("targetName", 0));
        }
    }

    @Test
    public void categoryListsShowOnlyResolvableAppsAndLaunchThem() {
        Host.installApp("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
        Host.installApp("com.android.calculator2", "com.android.calculator2.Calculator");
        Host.installApp("com.android.settings", "com.android.settings.Settings$SimListEntranceActivity");
        classic();
        Activity menu = classic();
        menu.findViewById(R.id.btn_media).performClick();
        Activity media = Host.start(Host.nextStarted());
        GridView grid = media.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Of the media apps, only gallery is installed, so the grid holds exactly one item.
        assertEquals(1, grid.getAdapter().getCount());
        Host.click(grid, 0);
        assertEquals("com.android.gallery3d.app.Gallery", Host.target(Host.nextStarted()));

        // Set before tools opens, so that screen shows its list and hides its grid.
        setLayout("list");
        menu.findViewById(R.id.btn_tools).performClick();
        Activity tools = Host.start(Host.nextStarted());
        ListView list = tools.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Expected order: the installed calculator, the fixed SIM management entry, then the
        // settings SIM list activity.
        assertEquals(Arrays.asList("com.android.calculator2.Calculator", tools.getString(R.string.sim_management),
                "com.android.settings.Settings$SimListEntranceActivity"), titles(list));
        // Row 1 is the fixed entry, which launches by action.
        Host.click(list, 1);
        assertEquals("com.android.settings.SIM_MANAGEMENT_ACTIVITY", Host.target(Host.nextStarted()));
    }

    @Test
    public void installedAppsListsNonSystemAppsAfterManageApps() {
        Host.installApp("com.example.notes", "com.example.notes.Main");
        Activity menu = classic();
        menu.findViewById(R.id.btn_installed_apps).performClick();
        Activity apps = Host.start(Host.nextStarted());
        GridView grid = apps.findViewById(R.id.grid);
        List<String> titles = titles(grid);
        // Manage applications is always the first item; tapping it opens the system
        // ManageApplications screen.
        assertEquals(apps.getString(R.string.manage_apps), titles.get(0));
        assertTrue(titles.contains("com.example.notes.Main"));
        Host.click(grid, 0);
        assertEquals("com.android.settings.applications.ManageApplications", Host.target(Host.nextStarted()));
    }

    @Test
    public void personalizeEntriesOpenTheirSettings() {
        Activity personal = Host.start(new Intent(RuntimeEnvironment.getApplication(), PersonalizeActivity.class));
        assertEquals(Arrays.asList(SettingsGridsTest.SECURITY, SettingsGridsTest.DISPLAY, SettingsGridsTest.SOUND,
                "com.android.settings.Settings$AudioProfileSettingsActivity"),
                Host.tapAll((GridView) personal.findViewById(R.id.grid)));
    }

    @Test
    public void quickSettingsEntriesOpenScreensAndToggleLayoutForOtherScreens() {
        setLayout("grid");
        ActivityController<PersonalizeActivity> personal = Robolectric.buildActivity(PersonalizeActivity.class).setup();
        assertEquals(View.VISIBLE, personal.get().findViewById(R.id.grid).getVisibility());
        // Paused here so that resume() later makes the screen re-read the layout preference.
        personal.pause();
        Activity settings = Host.start(new Intent(RuntimeEnvironment.getApplication(), QuickSettingsActivity.class));
        GridView grid = settings.findViewById(R.id.grid);
        List<String> k = SettingsGridsTest.KEYPAD;
        // Quick settings is a subset of the keypad settings list, in the same order. Positions 6
        // and 7 start nothing, and the taps leave the layout preference at "list".
        assertEquals(Arrays.asList(k.get(0), k.get(2), k.get(3), k.get(4), k.get(5), k.get(6), null, null, k.get(9),
                k.get(10), k.get(13), k.get(14), k.get(15), k.get(16), k.get(17), k.get(18), k.get(19)), Host.tapAll(grid));
        assertEquals("list", settings.getSharedPreferences("PreferenceLayout", 0).getString("layout", ""));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.list).getVisibility());
        personal.resume();
        // Resuming picked up the changed preference, so the personalize screen switched to its
        // list.
        assertEquals(View.VISIBLE, personal.get().findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, personal.get().findViewById(R.id.grid).getVisibility());
        // Row 6 in list form switches the layout back to "grid".
        Host.click((ListView) settings.findViewById(R.id.list), 6);
        assertEquals("grid", settings.getSharedPreferences("PreferenceLayout", 0).getString("layout", ""));
    }

    @Test
    public void shortcutKeysOpenMessagingDialerAndContacts() {
        // Messaging is installed; contacts is not, so the contacts target is expected without
        // being resolved.
        Host.installApp("com.android.mms", "com.android.mms.ui.ConversationList");
        Activity menu = classic();
        Activity generic = Host.start(new Intent(RuntimeEnvironment.getApplication(), GenericActivity.class)
                .putExtra("targetName", 1));
        // The menu and a category screen must map the three shortcut keys to the same targets;
        // dialing is by action, the others by component.
        for (Activity screen : new Activity[] {menu, generic}) {
            List<String> opened = new ArrayList<>();
            for (int id : new int[] {R.id.messaging, R.id.phone, R.id.contacts}) {
                screen.findViewById(id).performClick();
                opened.add(Host.target(Host.nextStarted()));
            }
            assertEquals(Arrays.asList("com.android.mms.ui.ConversationList", Intent.ACTION_DIAL,
                    "com.android.contacts.activities.PeopleActivity"), opened);
        }
    }
}
