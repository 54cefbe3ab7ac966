/*
 * Performs the same dispatch as the child settings listener, but for the keypad settings grid. A
 * tapped position is matched to a constant, and an IntentFactory intent is built and passed to
 * Commons.saveStart with the view's context; the input-method entry opens the keyboard picker
 * directly. The list has no photo-dial or contacts entries, so every shared item sits two
 * positions lower than in the child list; for example, wifi is 18 here and 20 there.
 * LauncherFactory pairs it with Const.ICS_KEYPAD_SETTING_TEXTS on non-Gingerbread builds, and
 * these constants must follow that array's order.
 */
package com.galdador.feature.phone.launcher;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.galdador.feature.phone.launcher.switcher.util.AbsOnItemClickListener;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;

public class ICSKeypadSettingLauncher extends AbsOnItemClickListener {
    /**
     * Tag for the log entry written when the keyboard picker fails.
     */
    private final String TAG = "KeypadSettingLauncher";

    /**
     * Chained constants give contiguous positions from 0 (alarms) to 19 (full settings); adding a
     * row in the middle shifts every later constant by one.
     */
    private static final int INDEX_ALARMS = 0;
    private static final int INDEX_AUDIO_PROFILE = INDEX_ALARMS + 1;
    private static final int INDEX_BLUETOOTH = INDEX_AUDIO_PROFILE + 1;
    private static final int INDEX_BRIGHTNESS = INDEX_BLUETOOTH + 1;
    private static final int INDEX_CALL_SETTING = INDEX_BRIGHTNESS + 1;
    private static final int INDEX_DATE_AND_TIME = INDEX_CALL_SETTING + 1;
    private static final int INDEX_FACTORY_RESET = INDEX_DATE_AND_TIME + 1;
    private static final int INDEX_FONT_SIZE = INDEX_FACTORY_RESET + 1;
    private static final int INDEX_INPUT_METHOD = INDEX_FONT_SIZE + 1;
    private static final int INDEX_LANGUAGE = INDEX_INPUT_METHOD + 1;
    private static final int INDEX_MODE_SWITCHER = INDEX_LANGUAGE + 1;
    private static final int INDEX_OWNER_INFO = INDEX_MODE_SWITCHER + 1;
    private static final int INDEX_RINGTONE = INDEX_OWNER_INFO + 1;
    private static final int INDEX_SIM_CARD_LOCK = INDEX_RINGTONE + 1;
    private static final int INDEX_SCHEDULED_POWER_ON_OFF = INDEX_SIM_CARD_LOCK + 1;
    private static final int INDEX_SCREEN_LOCK = INDEX_SCHEDULED_POWER_ON_OFF + 1;
    private static final int INDEX_SLEEP_TIMEOUT = INDEX_SCREEN_LOCK + 1;
    private static final int INDEX_VOLUME = INDEX_SLEEP_TIMEOUT + 1;
    private static final int INDEX_WIFI = INDEX_VOLUME + 1;
    private static final int INDEX_FULL_SETTING = INDEX_WIFI + 1;

    /**
     * Only position decides the action; parent and id are not read, and the launching context
     * comes from the tapped view.
     */
    @Override
    public void click(AdapterView<?> parent, View view, int position, long id) {
        Context c = view.getContext();

        switch (position) {
        case INDEX_ALARMS:
            Commons.saveStart(c, IntentFactory.getAlarmIntent());
            break;
        case INDEX_AUDIO_PROFILE:
            Commons.saveStart(c, IntentFactory.getAudioProfileIntent());
            break;
        case INDEX_BLUETOOTH:
            Commons.saveStart(c, IntentFactory.getBluetoothIntent());
            break;

        case INDEX_BRIGHTNESS:
            Commons.saveStart(c, IntentFactory.getBrightnessIntent());
            break;

        case INDEX_CALL_SETTING:
            Commons.saveStart(c, IntentFactory.getCallSettingIntent());
            break;

        case INDEX_DATE_AND_TIME:
            Commons.saveStart(c, IntentFactory.getDateTimeSettingIntent());
            break;

        case INDEX_FACTORY_RESET:
            Commons.saveStart(c, IntentFactory.getBackupIntent());
            break;

        case INDEX_FONT_SIZE:
            Commons.saveStart(c, IntentFactory.getFontSizeSettingIntent());
            break;

        case INDEX_INPUT_METHOD:
            try {
	            // Obtains InputMethodManager from the application context. A missing service or a
	            // failing picker call ends in the catch, which logs at info level and returns
	            // without launching anything.
	            InputMethodManager inputMethodMan = (InputMethodManager)
	            		c.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	            inputMethodMan.showInputMethodPicker();
            } catch (Exception e) {
                Log.i(TAG, "Cannot open IMM picker", e);
            }
            break;

        case INDEX_LANGUAGE:
        	Commons.saveStart(c, IntentFactory.getLanguageSettingIntent());
            break;

        case INDEX_MODE_SWITCHER:
            // The mode-switcher builder is one of the few here that needs the context.
            Commons.saveStart(c, IntentFactory.getModeSwitcherIntent(c));
            break;

        case INDEX_OWNER_INFO:
            Commons.saveStart(c, IntentFactory.getOwnerInfoIntent());
            break;

        case INDEX_RINGTONE:
            Commons.saveStart(c, IntentFactory.getRingVolumeIntent());
            break;

        case INDEX_SIM_CARD_LOCK:
        	Commons.saveStart(c, IntentFactory.getSIMLockIntent());
            break;

        case INDEX_SCHEDULED_POWER_ON_OFF:
        	Commons.saveStart(c, IntentFactory.getScheduledPowerOnOffIntent());
            break;

        case INDEX_SCREEN_LOCK:
            Commons.saveStart(c, IntentFactory.getScreenLockIntent());
            break;

        case INDEX_SLEEP_TIMEOUT:
            Commons.saveStart(c, IntentFactory.getSleepTimeOutIntent());
            break;

        case INDEX_VOLUME:
            Commons.saveStart(c, IntentFactory.getVolumeIntent());
            break;

        case INDEX_WIFI:
            Commons.saveStart(c, IntentFactory.getWifiIntent());
            break;

        case INDEX_FULL_SETTING:
            Commons.saveStart(c, IntentFactory.getFullSettingIntent());
            break;

        // Positions outside 0 to 19 fall through with no effect.
        default:
            break;
        }
    }

}
