/*
 * Drives the mode switcher, its PIN screen, the mode notes and the warning-text service through
 * Host. It checks what they change: which of the four mode activities the package manager reports
 * as enabled, the launcher app's enabled state, the PIN in the "Preference" shared preferences,
 * and the next started intent. The PIN screen is one PasswordActivity whose steps depend on the
 * intent action. enter types a value and presses OK, so successive calls walk those steps, for
 * example old PIN, then new PIN, then confirmation.
 */
package com.galdador.feature.phone.launcher.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galdador.feature.phone.Host;
import com.galdador.feature.phone.launcher.basic.NDChildMode;
import com.galdador.feature.phone.launcher.keypad.NDKeypadMode;
import com.galdador.feature.phone.launcher.quick.NDQuickMode;
import com.galdador.feature.phone.launcher.senior.NDSeniorMode;
import com.galdador.feature.phone.launcher.service.WarningTextService;
import com.galdador.feature.phone.launcher.switcher.util.GenericActivityNoFooter;
import com.galdador.feature.phone.ndmodeswitcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitcherTest {
    /**
     * The order matches switcher grid positions 0 to 3, which
     * modeTileLeavesOnlyItsModeEnabledAndStartsIt depends on.
     */
    private static final Class<?>[] MODES = {NDChildMode.class, NDSeniorMode.class, NDKeypadMode.class, NDQuickMode.class};
    private final Context app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    private String storedPin() {
        // An unset PIN reads as the empty string. That is how a test sees that nothing was stored.
        return app.getSharedPreferences("Preference", 0).getString(app.getString(R.string.mode_switch_password_key), "");
    }

    private void storePin(String pin) {
        app.getSharedPreferences("Preference", 0).edit().putString(app.getString(R.string.mode_switch_password_key), pin).commit();
    }

    private static void enter(Activity pin, String text) {
        ((EditText) pin.findViewById(R.id.password_activity_input_edittext)).setText(text);
        pin.findViewById(R.id.password_activity_ok_button).performClick();
        // Idling after the click lets queued work, such as dialogs and activity starts, finish
        // before anything is checked.
        Host.idle();
    }

    private static String hint(Activity pin) {
        return ((TextView) pin.findViewById(R.id.password_activity_hint_textview)).getText().toString();
    }

    private Activity pinScreen(String action) {
        return Host.start(new Intent(action).setClass(app, PasswordActivity.class));
    }

    private int state(Class<?> cls) {
        return pm.getComponentEnabledSetting(new ComponentName(app, cls));
    }

    private void assertOnlyEnabled(Class<?> mode) {
        for (Class<?> cls : MODES) {
            // Passing null matches no class, so all four modes must be disabled. The simple name
            // in the message shows which mode was wrong.
            assertEquals(cls.getSimpleName(), cls == mode ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(cls));
        }
    }

    @Test
    public void firstStartChoosesConfirmsAndStoresPin() {
        // With no PIN stored, launching leads to the PIN screen first. Two equal entries choose
        // and confirm the PIN, then the switcher is started.
        Host.start(Host.launchIntent());
        Activity pin = Host.start(Host.nextStarted());
        enter(pin, "1234");
        enter(pin, "1234");
        assertEquals("1234", storedPin());
        assertTrue(pin.isFinishing());
        assertEquals(NDModeSwitcher.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void newPinNeedsExactlyFourDigitsAndAMatchingConfirmation() {
        Activity pin = pinScreen(PasswordActivity.CREATE_PASSWORD);
        EditText input = pin.findViewById(R.id.password_activity_input_edittext);
        Button ok = pin.findViewById(R.id.password_activity_ok_button);
        // OK is enabled only at exactly four digits: "123" and "12345" disable it. The first OK
        // shows "continue" and moves to confirmation, where a different PIN shows the mismatch
        // hint and stores nothing.
        input.setText("123");
        assertFalse(ok.isEnabled());
        input.setText("12345");
        assertFalse(ok.isEnabled());
        input.setText("1234");
        assertTrue(ok.isEnabled());
        assertEquals(pin.getString(R.string.continue_string), ok.getText().toString());
        ok.performClick();
        enter(pin, "4321");
        assertEquals(pin.getString(R.string.password_dont_match), hint(pin));
        assertEquals("", storedPin());
    }

    @Test
    public void modeTileLeavesOnlyItsModeEnabledAndStartsIt() {
        storePin("1234");
        Host.installApp("com.android.launcher", "com.android.launcher2.Launcher");
        Activity switcher = Host.start(Host.launchIntent());
        assertFalse(switcher.isFinishing());
        GridView grid = switcher.findViewById(R.id.nd_mode_switcher_grid);
        assertEquals(6, grid.getAdapter().getCount());
        // All six tiles are laid out as children, and the last tile's bottom is inside the grid's
        // height, so the grid fits without scrolling.
        assertEquals(6, grid.getChildCount());
        assertTrue(grid.getChildAt(5).getBottom() <= grid.getHeight());
        for (int position = 0; position < 4; position++) {
            Host.click(grid, position);
            assertOnlyEnabled(MODES[position]);
            // Switching to any mode also disables the stock launcher package.
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting("com.android.launcher"));
            assertEquals(MODES[position].getName(), Host.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void androidTileTurnsAllModesOffAndGoesHome() {
        storePin("1234");
        Host.installApp("com.android.launcher", "com.android.launcher2.Launcher");
        GridView grid = Host.start(Host.launchIntent()).findViewById(R.id.nd_mode_switcher_grid);
        // Senior is switched on first, and the started intent is taken off the queue. Tile 4 then
        // turns every mode off, enables the launcher again and starts a HOME intent.
        Host.click(grid, 1);
        Host.nextStarted();
        Host.click(grid, 4);
        assertOnlyEnabled(null);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting("com.android.launcher"));
        assertTrue(Host.nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void debuggableBuildShowsRevisionOnLongPressOfPinTile() {
        storePin("1234");
        // The debuggable flag is set before the switcher starts. A long press on the PIN tile then
        // toasts a fixed revision string.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        GridView grid = Host.start(Host.launchIntent()).findViewById(R.id.nd_mode_switcher_grid);
        Host.longClick(grid, 5);
        assertEquals("addb091", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePinChecksOldPinThenStoresNewOne() {
        storePin("1234");
        GridView grid = Host.start(Host.launchIntent()).findViewById(R.id.nd_mode_switcher_grid);
        // Tile 5 starts PasswordActivity with RESET_PASSWORD. The old PIN moves to the choose
        // step, the new PIN is entered twice, and then the switcher is reopened.
        Host.click(grid, 5);
        Intent reset = Host.nextStarted();
        assertEquals(PasswordActivity.RESET_PASSWORD, reset.getAction());
        Activity pin = Host.start(reset);
        enter(pin, "1234");
        assertEquals(pin.getString(R.string.password_choose), hint(pin));
        enter(pin, "5678");
        enter(pin, "5678");
        assertEquals("5678", storedPin());
        assertEquals(NDModeSwitcher.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void everyThirdWrongPinOffersDefaultPinWhichLeadsToNewPin() {
        storePin("1234");
        Activity pin = pinScreen(PasswordActivity.RESET_PASSWORD);
        // The first two wrong PINs only show the mismatch hint. The third opens the default-PIN
        // dialog, where a wrong value keeps the dialog open with a mismatch hint and the
        // mode_switch_pincode string moves on to choosing a new PIN.
        enter(pin, "1111");
        enter(pin, "2222");
        assertEquals(pin.getString(R.string.password_dont_match), hint(pin));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        enter(pin, "3333");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.enter_default_pin_enter_edittext);
        input.setText("9999");
        dialog.findViewById(R.id.enter_default_pin_ok_button).performClick();
        assertEquals(pin.getString(R.string.password_dont_match),
                ((TextView) dialog.findViewById(R.id.enter_default_pin_hint_textview)).getText().toString());
        input.setText(pin.getString(R.string.mode_switch_pincode));
        dialog.findViewById(R.id.enter_default_pin_ok_button).performClick();
        assertEquals(pin.getString(R.string.password_choose), hint(pin));
        enter(pin, "4444");
        enter(pin, "4444");
        assertEquals("4444", storedPin());
    }

    @Test
    public void modeSwitcherFromSettingsGridChangesPinWithoutReopeningSwitcher() {
        storePin("1234");
        Activity settings = Host.start(new Intent(app, GenericActivityNoFooter.class)
                .putExtra(GenericActivityNoFooter.KEY_CATEGORY, GenericActivityNoFooter.CATEGORY_KEYPAD_SETTINGS));
        // Keypad settings position 10 opens FakeNDModeSwitcher. Its tile 2 enables keypad mode,
        // and the start that follows is taken off the queue.
        Host.click((GridView) settings.findViewById(R.id.main_no_footer_gridview), 10);
        Intent open = Host.nextStarted();
        assertEquals(FakeNDModeSwitcher.class.getName(), open.getComponent().getClassName());
        GridView grid = Host.start(open).findViewById(R.id.nd_mode_switcher_grid);
        Host.click(grid, 2);
        assertOnlyEnabled(NDKeypadMode.class);
        Host.nextStarted();
        Host.click(grid, 5);
        Intent reset = Host.nextStarted();
        // From the fake switcher the reset action differs. After a change, the PIN screen finishes
        // without starting anything.
        assertEquals(PasswordActivity.RESET_PASSWORD_FROM_FAKE, reset.getAction());
        Activity pin = Host.start(reset);
        enter(pin, "1234");
        enter(pin, "2468");
        enter(pin, "2468");
        assertEquals("2468", storedPin());
        assertTrue(pin.isFinishing());
        assertNull(Host.nextStarted());
    }

    @Test
    public void noteScreenNamesModeAndNextSwitchesToIt() {
        Activity note = Host.start(new Intent(app, ModeSwitcherNoteActivity.class)
                .putExtra(ModeSwitcherNoteActivity.KEY_MODE, ModeSwitcherNoteActivity.INDEX_SENIOR_MODE));
        // The note's screen text must join the step-2 string and the mode name with one space.
        assertTrue(Host.screen(note).contains(note.getString(R.string.mode_select_note_step2) + " " + note.getString(R.string.senior_mode)));
        note.findViewById(R.id.mode_switcher_next_button).performClick();
        assertOnlyEnabled(NDSeniorMode.class);
        assertEquals(NDSeniorMode.class.getName(), Host.nextStarted().getComponent().getClassName());
        // Next also sends the SHOW_WARNING_TEXT broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> WarningTextService.SHOW_WARNING_TEXT.equals(i.getAction())));

        Activity fake = Host.start(new Intent(app, FakeModeSwitcherNoteActivity.class)
                .putExtra(FakeModeSwitcherNoteActivity.KEY_MODE, 4));
        fake.findViewById(R.id.mode_switcher_next_button).performClick();
        assertOnlyEnabled(null);
        assertTrue(Host.nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void switcherStartsWarningTextServiceWhichShowsAndHidesTheLine() {
        storePin("1234");
        Host.start(Host.launchIntent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WarningTextService.class.getName(), service.getComponent().getClassName());
        ServiceController<WarningTextService> running = Robolectric.buildService(WarningTextService.class, service)
                .create().startCommand(0, 1).startCommand(0, 2);
        ShadowWindowManagerImpl wm = Shadow.extract(running.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> lines = new ArrayList<>();
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.warning_text_textview) != null) {
                lines.add(v.findViewById(R.id.warning_text_textview));
            }
        }
        assertEquals(1, lines.size());
        View line = lines.get(0);
        assertEquals(View.GONE, line.getVisibility());
        NDModeSwitcher.showWarningText(app);
        Host.idle();
        assertEquals(View.VISIBLE, line.getVisibility());
        NDModeSwitcher.hideWarningText(app);
        Host.idle();
        assertEquals(View.GONE, line.getVisibility());
        running.destroy();
        assertFalse(wm.getViews().stream().anyMatch(v -> v.findViewById(R.id.warning_text_textview) != null));
    }

    @Test
    public void settingsPinReturnsStatusOnlyForTheRightPin() {
        storePin("1234");
        Activity pin = pinScreen(PasswordActivity.ENTER_SETTING);
        // A wrong PIN keeps the screen open. The right PIN finishes it with ENTER_SETTING_STATUS
        // set to true, which is the result settingsBehindPin in SeniorChildTest relies on.
        enter(pin, "0001");
        assertEquals(pin.getString(R.string.password_dont_match), hint(pin));
        assertFalse(pin.isFinishing());
        enter(pin, "1234");
        assertTrue(pin.isFinishing());
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra(PasswordActivity.ENTER_SETTING_STATUS, false));
    }
}
