/*
 * Exercises keypad mode (NDKeypadMode) and DialActivity. The tests cover the six menu icons and
 * their launch intents, plus the number pad's typing, tones, dialing and clear rules. key builds a
 * fresh key view from the adapter, so the listeners the adapter attaches in getView are what get
 * tested. In keypad mode, typing opens the number panel and hides the menu grid; clearing the
 * number and pressing clear once more restores the menu.
 */
package com.galdador.feature.phone.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galdador.feature.phone.Host;
import com.galdador.feature.phone.launcher.keypad.NDKeypadMode;
import com.galdador.feature.phone.launcher.quick.ApplicationInfo;
import com.galdador.feature.phone.launcher.switcher.DialActivity;
import com.galdador.feature.phone.launcher.switcher.util.GenericActivityNoFooter;
import com.galdador.feature.phone.ndmodeswitcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    private static Activity keypad() {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), NDKeypadMode.class));
    }

    private static void key(GridView keys, int position, boolean longPress) {
        // Uses a fresh view from getView, not an on-screen child, so it needs no layout pass.
        View key = keys.getAdapter().getView(position, null, keys);
        if (longPress) {
            key.performLongClick();
        } else {
            key.performClick();
        }
    }

    private static SoundPool soundPool(GridView keys) {
        try {
            // getDeclaredField looks only at the adapter's own class, so a field declared in a
            // superclass ends in IllegalStateException.
            java.lang.reflect.Field field = keys.getAdapter().getClass().getDeclaredField("mSoundPool");
            field.setAccessible(true);
            // The SoundPool is read through reflection so Robolectric's shadow can say which tone
            // resources were played.
            return (SoundPool) field.get(keys.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void iconsOpenMessagingListsWeatherContactsAndSettings() {
        Host.installApp("com.android.mms", "com.android.mms.ui.ConversationList");
        Host.installApp("com.galdador.android.widget.weatherwidgetz130", "tw.cameo.acer.app.ViewWeatherApp");
        Host.installApp("com.android.settings", "com.android.settings.Settings$SimListEntranceActivity");
        GridView icons = keypad().findViewById(R.id.nd_keypad_menu_gv);
        Intent[] opened = new Intent[6];
        for (int i = 0; i < 6; i++) {
            Host.click(icons, i);
            opened[i] = Host.nextStarted();
        }
        assertEquals(Arrays.asList("com.android.mms.ui.ConversationList", GenericActivityNoFooter.class.getName(),
                "tw.cameo.acer.app.ViewWeatherApp", GenericActivityNoFooter.class.getName(),
                "com.android.contacts.activities.PeopleActivity", GenericActivityNoFooter.class.getName()),
                Arrays.asList(Arrays.stream(opened).map(Host::target).toArray()));
        // The weather intent names the package the weather app was installed under.
        assertEquals("com.galdador.android.widget.weatherwidgetz130", opened[2].getComponent().getPackageName());
        // Icon 1 opens a given-list screen, category 99, whose entries include Gallery.
        assertEquals(99, opened[1].getIntExtra(GenericActivityNoFooter.KEY_CATEGORY, 0));
        assertTrue(Arrays.asList(opened[1].getStringArrayExtra(GenericActivityNoFooter.KEY_APP_ENTRYS))
                .contains("com.android.gallery3d.app.Gallery"));
        // Icon 3 opens the applications category, 1.
        assertEquals(1, opened[3].getIntExtra(GenericActivityNoFooter.KEY_CATEGORY, 0));
        GridView installed = Host.start(opened[3]).findViewById(R.id.main_no_footer_gridview);
        // Item 1 is the first resolvable preload, placed right after the "Installed Applications"
        // item at 0.
        assertEquals("com.android.settings.Settings$SimListEntranceActivity",
                ((ApplicationInfo) installed.getAdapter().getItem(1)).activityName);
        assertEquals(2, opened[5].getIntExtra(GenericActivityNoFooter.KEY_CATEGORY, 0));
    }

    @Test
    public void dialPadTypesPlaysTonesAndCalls() {
        Activity keypad = keypad();
        GridView keys = keypad.findViewById(R.id.nd_keypad_numbers_gv);
        TextView number = keypad.findViewById(R.id.nd_keypad_number_textview);
        // Position 0 types "1" and plays the dial_1 tone.
        key(keys, 0, false);
        assertEquals(View.VISIBLE, keypad.findViewById(R.id.nd_keypad_number_linearlayout).getVisibility());
        assertEquals(View.GONE, keypad.findViewById(R.id.nd_keypad_menu_gv).getVisibility());
        assertTrue(shadowOf(soundPool(keys)).wasResourcePlayed(R.raw.dial_1));
        // A long press at 10 types "+" and a tap at 11 types "#", which gives "1+#".
        key(keys, 10, true);
        key(keys, 11, false);
        assertEquals("1+#", number.getText().toString());
        keypad.findViewById(R.id.nd_keypad_mode_dial_button).performClick();
        Intent call = Host.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // getSchemeSpecificPart decodes the URI, so the typed "1+#" comes back unchanged.
        assertEquals("1+#", call.getData().getSchemeSpecificPart());
        // Back is consumed: it empties the number and closes the panel instead of leaving the
        // screen.
        assertTrue(keypad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("", number.getText().toString());
        assertEquals(View.GONE, keypad.findViewById(R.id.nd_keypad_number_linearlayout).getVisibility());
        assertEquals(View.VISIBLE, keypad.findViewById(R.id.nd_keypad_menu_gv).getVisibility());
    }

    @Test
    public void starHashCodeIsEncodedAndClearRulesHold() {
        for (Activity screen : new Activity[] {keypad(), Host.start(new Intent(RuntimeEnvironment.getApplication(), DialActivity.class))}) {
            boolean dial = screen instanceof DialActivity;
            GridView keys = screen.findViewById(dial ? R.id.dial_activity_number_gv : R.id.nd_keypad_numbers_gv);
            TextView number = screen.findViewById(dial ? R.id.dial_activity_number_textview : R.id.nd_keypad_number_textview);
            View clear = screen.findViewById(dial ? R.id.dial_activity_clear_button : R.id.nd_keypad_mode_clear_button);
            // Positions 9, 0, 1, 2 and 11 type "*", "1", "2", "3" and "#", giving "*123#".
            for (int k : new int[] {9, 0, 1, 2, 11}) {
                key(keys, k, false);
            }
            assertEquals("*123#", number.getText().toString());
            screen.findViewById(dial ? R.id.dial_activity_dial_button : R.id.nd_keypad_mode_dial_button).performClick();
            // In the tel: URI, "#" is percent-encoded as %23, while "*" stays as typed.
            assertEquals("tel:*123%23", Host.nextStarted().getData().toString());
            clear.performClick();
            // One click removes only the last character.
            assertEquals("*123", number.getText().toString());
            if (!dial) {
                // A long click empties the number, but the panel stays open until one more click
                // on the now-empty field.
                clear.performLongClick();
                assertEquals("", number.getText().toString());
                assertEquals(View.VISIBLE, screen.findViewById(R.id.nd_keypad_number_linearlayout).getVisibility());
                clear.performClick();
                assertEquals(View.GONE, screen.findViewById(R.id.nd_keypad_number_linearlayout).getVisibility());
            } else {
                // Three clicks empty "*123", and the fourth click, on an empty number, finishes
                // DialActivity.
                for (int i = 0; i < 4; i++) {
                    clear.performClick();
                }
                assertTrue(screen.isFinishing());
            }
        }
        // Finishing started nothing, so the intent queue is empty.
        assertNull(Host.nextStarted());
        Activity dial = Host.start(new Intent(RuntimeEnvironment.getApplication(), DialActivity.class));
        ((TextView) dial.findViewById(R.id.dial_activity_number_textview)).setText("1+#");
        dial.findViewById(R.id.dial_activity_dial_button).performClick();
        assertEquals("1+#", Host.nextStarted().getData().getSchemeSpecificPart());
    }
}
