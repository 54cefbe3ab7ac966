/*
 * Turns a tapped position in the GB senior grid into one screen launch. Each of the 19 index
 * constants, 0 through 18, picks an IntentFactory intent that Commons.saveStart starts from the
 * tapped view's context. The input-method entry instead shows the system keyboard picker. The
 * numbering equals the order of GB_SENIOR_SETTING_TEXTS and GB_SENIOR_SETTING_DRAWABLES in Const,
 * so reordering those arrays requires the same change here. Positions without a matching case are
 * ignored.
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

public class GBSeniorSettingLauncher extends AbsOnItemClickListener {

    private final String TAG = GBSeniorSettingLauncher.class.getSimpleName();

    /**
     * These values are grid positions. They match GBChildSettingLauncher's numbering minus one
     * from alarms onward, because this grid has no contacts slot: for example, alarms is 1 here
     * and 2 there.
     */
    private static final int INDEX_PHOTO_DIAL = 0;
    private static final int INDEX_ALARMS = 1;
    private static final int INDEX_AUDIO_PROFILE = 2;
    private static final int INDEX_BLUETOOTH = 3;
    private static final int INDEX_BRIGHTNESS = 4;
    private static final int INDEX_CALL_SETTING = 5;
    private static final int INDEX_DATE_AND_TIME = 6;
    private static final int INDEX_FACTORY_RESET = 7;
    private static final int INDEX_INPUT_METHOD = 8;
    private static final int INDEX_LANGUAGE = 9;
    private static final int INDEX_MODE_SWITCHER = 10;
    private static final int INDEX_RINGTONE = 11;
    private static final int INDEX_SIM_CARD_LOCK = 12;
    private static final int INDEX_SCHEDULED_POWER_ON_OFF = 13;
    private static final int INDEX_SCREEN_LOCK = 14;
    private static final int INDEX_SLEEP_TIMEOUT = 15;
    private static final int INDEX_VOLUME = 16;
    private static final int INDEX_WIFI = 17;
    private static final int INDEX_FULL_SETTING = 18;

    /**
     * The protected constructor means only subclasses or classes in this package can create the
     * listener.
     */
    protected GBSeniorSettingLauncher() {}

    @Override
    public void click(AdapterView<?> parent, View v, int position, long id) {
        // The tapped view's context drives every launch, so the listener keeps no state between
        // clicks.
        Context c = v.getContext();
        switch (position) {
            case INDEX_PHOTO_DIAL:
                // Passes 1 for the photo-dial entry, while GBChildSettingLauncher passes 2 for its
                // own photo-dial entry.
                Commons.saveStart(c, IntentFactory.getPhotoDialIntent(c, 1));
                break;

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
                // The factory-reset entry launches the intent returned by getBackupIntent.
                Commons.saveStart(c, IntentFactory.getBackupIntent());
                break;

            case INDEX_INPUT_METHOD:
                try {
                    // The keyboard picker is reached through the application context's
                    // input-method service. Any exception is caught and logged under TAG, leaving
                    // the screen unchanged.
                    InputMethodManager imm = (InputMethodManager)
                            c.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showInputMethodPicker();
                } catch(Exception e) {
                    Log.e(TAG, "Cannot open IMM picker", e);
                }
                break;

            case INDEX_LANGUAGE:
                Commons.saveStart(c, IntentFactory.getLanguageSettingIntent());
                break;

             case INDEX_MODE_SWITCHER:
                // The mode-switcher intent is built from the context, unlike the other intents in
                // this switch.
                Commons.saveStart(c, IntentFactory.getModeSwitcherIntent(c));
                break;

            case INDEX_RINGTONE:
                // The ringtone entry uses getRingVolumeIntent.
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

        }
    }
}
