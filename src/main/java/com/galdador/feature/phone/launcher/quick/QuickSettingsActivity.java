/*
 * Shows a fixed menu of 17 quick settings as a grid or list. It uses three parallel arrays:
 * labels, grid icons and list icons. QuickSettingLauncher maps the tapped position to an
 * IntentFactory intent started through Commons.saveStart. Two positions are handled in place: the
 * grid/list toggle, which also saves the shared "layout" preference, and the input method picker.
 * The same "layout" preference is read in onCreate and onResume to decide which view is visible.
 */
package com.galdador.feature.phone.launcher.quick;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.galdador.feature.phone.launcher.quick.adapter.HomeAdapter;
import com.galdador.feature.phone.launcher.switcher.util.AbsOnItemClickListener;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;
import com.galdador.feature.phone.ndmodeswitcher.R;

import junit.framework.Assert;

public class QuickSettingsActivity extends UIBase {
    private static final String TAG = QuickSettingsActivity.class.getSimpleName();

    /**
     * The activity's own references to the R.id.grid and R.id.list views, which the click handler
     * also uses to flip the layout.
     */
    GridView gridView = null;
    ListView listView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Array order is the position order the adapters show, and it must match the INDEX_
        // constants in QuickSettingLauncher, or taps will launch the wrong setting.
        String[] categorys = {
                getString(R.string.quick_categories_alarms),
                getString(R.string.quick_categories_bluetooth),
                getString(R.string.quick_categories_brightness),
                getString(R.string.quick_categories_call_settings),
                getString(R.string.quick_categories_date_and_time),
                getString(R.string.quick_categories_factory_reset),
                getString(R.string.quick_categories_grid_view_list_view),
                getString(R.string.quick_categories_ime),
                getString(R.string.quick_categories_language),
                getString(R.string.quick_categories_mode_select),
                getString(R.string.quick_categories_sim_card_lock),
                getString(R.string.quick_categories_scheduled_power_on_off),
                getString(R.string.quick_categories_screen_lock),
                getString(R.string.quick_categories_sleep_timeout),
                getString(R.string.quick_categories_volume),
                getString(R.string.quick_categories_wi_fi),
                getString(R.string.quick_categories_full_settings),};

        // Grid icons, one per label, in the same order as categorys.
        int[] drawables_grid = {
                R.drawable.settings_grid_alarms_button,
                R.drawable.settings_grid_bluetooth_button,
                R.drawable.settings_grid_brightness_button,
                R.drawable.settings_grid_call_settings_button,
                R.drawable.settings_grid_date_and_time_button,
                R.drawable.settings_grid_factory_reset_button,
                R.drawable.settings_grid_grid_view_button,
                R.drawable.settings_grid_input_methods_button,
                R.drawable.settings_grid_language_button,
                R.drawable.settings_grid_mode_select_button,
                R.drawable.settings_grid_sim_card_lock_button,
                R.drawable.settings_grid_scheduled_power_button,
                R.drawable.settings_grid_screen_lock_button,
                R.drawable.settings_grid_sleep_time_out_button,
                R.drawable.settings_grid_volume_button,
                R.drawable.settings_grid_wifi_button,
                R.drawable.settings_grid_full_settings_button,};

        // List icons, one per label, in the same order as categorys.
        int[] drawables_list = {
                R.drawable.settings_list_alarms_button,
                R.drawable.settings_list_bluetooth_button,
                R.drawable.settings_list_brightness_button,
                R.drawable.settings_list_call_settings_button,
                R.drawable.settings_list_date_and_time_button,
                R.drawable.settings_list_factory_reset_button,
                R.drawable.settings_list_grid_view_button,
                R.drawable.settings_list_input_methods_button,
                R.drawable.settings_list_language_button,
                R.drawable.settings_list_mode_select_button,
                R.drawable.settings_list_sim_card_lock_button,
                R.drawable.settings_list_scheduled_power_button,
                R.drawable.settings_list_screen_lock_button,
                R.drawable.settings_list_sleep_time_out_button,
                R.drawable.settings_list_volume_button,
                R.drawable.settings_list_wifi_button,
                R.drawable.settings_list_full_settings_button,};

        // If the label count and grid icon count differ, junit's Assert throws
        // AssertionFailedError here and onCreate stops.
        Assert.assertEquals(categorys.length, drawables_grid.length);

        gridView = (GridView) findViewById(R.id.grid);
        listView = (ListView) findViewById(R.id.list);

        // Both views get adapters, so a later toggle only swaps visibility.
        gridView.setAdapter(new HomeAdapter(this, categorys, "grid", drawables_grid, true, Commons
                .getGridItemHeight(this)));
        listView.setAdapter(new HomeAdapter(this, categorys, "list", drawables_list, true, Commons
                .getListItemHeight(this)));

        SharedPreferences settings = getSharedPreferences("PreferenceLayout", MODE_PRIVATE);

        Log.i(TAG, "Social onCreate get:" + settings.getString("layout", ""));

        // A stored "grid" shows the grid; "list" or no value shows the list.
        if (settings.getString("layout", "").endsWith("grid")) {
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        gridView.setOnItemClickListener(new QuickSettingLauncher());
        listView.setOnItemClickListener(new QuickSettingLauncher());
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is read again on each resume, so a layout change saved on another screen also shows
        // here on return.
        SharedPreferences settings = getSharedPreferences("PreferenceLayout", MODE_PRIVATE);
        Log.i(TAG, "Home onResume get:" + settings.getString("layout", ""));
        if (settings.getString("layout", "").endsWith("grid")) {
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps adapter positions to actions. Each INDEX_ value is the position of its label in
     * categorys, e.g. 6 is the grid/list entry; a position outside 0 to 16 does nothing.
     */
    private class QuickSettingLauncher extends AbsOnItemClickListener {
        private static final int INDEX_ALARMS = 0;
        private static final int INDEX_BLUETOOTH = 1;
        private static final int INDEX_BRIGHTNESS = 2;
        private static final int INDEX_CALL_SETTING = 3;
        private static final int INDEX_DATE_AND_TIME = 4;
        private static final int INDEX_FACTORY_RESET = 5;
        private static final int INDEX_GRID_LIST_VIEW = 6;
        private static final int INDEX_INPUT_METHOD = 7;
        private static final int INDEX_LANGUAGE = 8;
        private static final int INDEX_MODE_SWITCHER = 9;
        private static final int INDEX_SIM_CARD_LOCK = 10;
        private static final int INDEX_SCHEDULED_POWER_ON_OFF = 11;
        private static final int INDEX_SCREEN_LOCK = 12;
        private static final int INDEX_SLEEP_TIMEOUT = 13;
        private static final int INDEX_VOLUME = 14;
        private static final int INDEX_WIFI = 15;
        private static final int INDEX_FULL_SETTING = 16;

        @Override
        public void click(final AdapterView<?> parent, final View view,
                final int position, final long id) {
            switch (position) {
                case INDEX_ALARMS:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getAlarmIntent());
                    break;
                case INDEX_BLUETOOTH:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getBluetoothIntent());
                    break;
                case INDEX_BRIGHTNESS:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getBrightnessIntent());
                    break;
                case INDEX_CALL_SETTING:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getCallSettingIntent());
                    break;
                case INDEX_DATE_AND_TIME:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getDateTimeSettingIntent());
                    break;
                // Position 5 starts whatever intent IntentFactory.getBackupIntent returns.
                case INDEX_FACTORY_RESET:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getBackupIntent());
                    break;
                case INDEX_GRID_LIST_VIEW:
                    // This toggle is the writer of the "layout" value the other screens read.
                    SharedPreferences settings = getSharedPreferences("PreferenceLayout", MODE_PRIVATE);
                    SharedPreferences.Editor edit = settings.edit();
                    // The choice follows what is on screen now: if the grid is hidden it switches
                    // to grid and saves "grid", otherwise it switches to list and saves "list".
                    if (gridView.getVisibility() == View.GONE) {
                        gridView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        edit.putString("layout", "grid");
                    } else {
                        gridView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        edit.putString("layout", "list");
                    }
                    // commit writes synchronously, so an activity resumed next reads the new value
                    // in its onResume.
                    edit.commit();
                    break;
                case INDEX_INPUT_METHOD:
                    // The picker is shown through InputMethodManager rather than an intent, and
                    // any exception is logged, so a failure leaves the menu in place.
                    try {
                        InputMethodManager imm = (InputMethodManager) QuickSettingsActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showInputMethodPicker();
                    } catch (Exception e) {
                        Log.e(TAG, "Cannot open IMM picker", e);
                    }
                    break;
                case INDEX_LANGUAGE:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getLanguageSettingIntent());
                    break;
                case INDEX_MODE_SWITCHER:
                    // This is the only case that passes a context to IntentFactory, here the
                    // application context.
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getModeSwitcherIntent(QuickSettingsActivity.this.getApplicationContext()));
                    break;
                case INDEX_SIM_CARD_LOCK:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getSIMLockIntent());
                    break;
                case INDEX_SCHEDULED_POWER_ON_OFF:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getScheduledPowerOnOffIntent());
                    break;
                case INDEX_SCREEN_LOCK:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getScreenLockIntent());
                    break;
                case INDEX_SLEEP_TIMEOUT:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getSleepTimeOutIntent());
                    break;
                case INDEX_VOLUME:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getVolumeIntent());
                    break;
                case INDEX_WIFI:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getWifiIntent());
                    break;
                case INDEX_FULL_SETTING:
                    Commons.saveStart(QuickSettingsActivity.this,
                            IntentFactory.getFullSettingIntent());
                    break;
            }
        }
    }
}
