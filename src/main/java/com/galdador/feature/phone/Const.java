/*
 * Holds paired resource-ID tables for settings grids and lists, split into senior, child, keypad
 * and personalize sets, each in a GB and an ICS variant. Each TEXTS array has a DRAWABLES array of
 * the same length whose positions correspond. For example, index 4 of both ICS senior arrays names
 * bluetooth, so an edit to one array must be mirrored at the same index in its partner. The GB
 * tables are the ICS tables without the font-size and owner-info entries, and GB senior also drops
 * the fm entry.
 */
package com.galdador.feature.phone;

import com.galdador.feature.phone.ndmodeswitcher.R;

/**
 * This class provides public constants.
 */
public class Const {
	/**
	 * ICS senior labels, 22 entries: speed dial at 0 and fm at 1, followed by the shared settings
	 * run from alarms at 2 to full settings at 21.
	 */
	public static final int[] ICS_SENIOR_SETTING_TEXTS = {
        R.string.senior_category_speed_dial,
        R.string.fm,
        R.string.quick_categories_alarms,
        R.string.personal_categories_audio_profiles,
        R.string.quick_categories_bluetooth,
        R.string.quick_categories_brightness,
        R.string.quick_categories_call_settings,
        R.string.quick_categories_date_and_time,
        R.string.quick_categories_factory_reset,
        R.string.personal_categories_font_size,
        R.string.quick_categories_ime,
        R.string.quick_categories_language,
        R.string.quick_categories_mode_select,
        R.string.personal_categories_owner_info,
        R.string.personal_categories_ring_tone,
        R.string.quick_categories_sim_card_lock,
        R.string.quick_categories_scheduled_power_on_off,
        R.string.quick_categories_screen_lock,
        R.string.quick_categories_sleep_timeout,
        R.string.quick_categories_volume,
        R.string.quick_categories_wi_fi,
        R.string.quick_categories_full_settings
    };
    
    /**
     * Icons for ICS_SENIOR_SETTING_TEXTS, 22 entries in matching order. Four of them come from the
     * personal_grid set: audio profiles at 3, font size at 9, owner info at 13 and ringtone at 14.
     * All the others use settings_grid icons.
     */
    public static final int[] ICS_SENIOR_SETTING_DRAWABLES = {
        R.drawable.settings_grid_speed_number_button,
        R.drawable.settings_grid_add_app_button,
        R.drawable.settings_grid_alarms_button,
        R.drawable.personal_grid_audio_profiles_button,
        R.drawable.settings_grid_bluetooth_button,
        R.drawable.settings_grid_brightness_button,
        R.drawable.settings_grid_call_settings_button,
        R.drawable.settings_grid_date_and_time_button,
        R.drawable.settings_grid_factory_reset_button,
        R.drawable.personal_grid_font_size_button,
        R.drawable.settings_grid_input_methods_button,
        R.drawable.settings_grid_language_button,
        R.drawable.settings_grid_mode_select_button,
        R.drawable.personal_grid_owner_info_button,
        R.drawable.personal_grid_ringtone_button,
        R.drawable.settings_grid_sim_card_lock_button,
        R.drawable.settings_grid_scheduled_power_button,
        R.drawable.settings_grid_screen_lock_button,
        R.drawable.settings_grid_sleep_time_out_button,
        R.drawable.settings_grid_volume_button,
        R.drawable.settings_grid_wifi_button,
        R.drawable.settings_grid_full_settings_button
    };
    
    /**
     * GB senior labels, 19 entries. The positions equal the INDEX_ constants of
     * GBSeniorSettingLauncher: for example, index 8 is the input-method label and
     * INDEX_INPUT_METHOD is 8, while full settings is last at 18.
     */
    public static final int[] GB_SENIOR_SETTING_TEXTS = {
        R.string.senior_category_speed_dial,
        R.string.quick_categories_alarms,
        R.string.personal_categories_audio_profiles,
        R.string.quick_categories_bluetooth,
        R.string.quick_categories_brightness,
        R.string.quick_categories_call_settings,
        R.string.quick_categories_date_and_time,
        R.string.quick_categories_factory_reset,
        R.string.quick_categories_ime,
        R.string.quick_categories_language,
        R.string.quick_categories_mode_select,
        R.string.personal_categories_ring_tone,
        R.string.quick_categories_sim_card_lock,
        R.string.quick_categories_scheduled_power_on_off,
        R.string.quick_categories_screen_lock,
        R.string.quick_categories_sleep_timeout,
        R.string.quick_categories_volume,
        R.string.quick_categories_wi_fi,
        R.string.quick_categories_full_settings
    };
    /**
     * Icons for GB_SENIOR_SETTING_TEXTS, 19 entries in the same order. The personal_grid icons sit
     * at 2 (audio profiles) and 11 (ringtone).
     */
    public static final int[] GB_SENIOR_SETTING_DRAWABLES = {
        R.drawable.settings_grid_speed_number_button,
        R.drawable.settings_grid_alarms_button,
        R.drawable.personal_grid_audio_profiles_button,
        R.drawable.settings_grid_bluetooth_button,
        R.drawable.settings_grid_brightness_button,
        R.drawable.settings_grid_call_settings_button,
        R.drawable.settings_grid_date_and_time_button,
        R.drawable.settings_grid_factory_reset_button,
        R.drawable.settings_grid_input_methods_button,
        R.drawable.settings_grid_language_button,
        R.drawable.settings_grid_mode_select_button,
        R.drawable.personal_grid_ringtone_button,
        R.drawable.settings_grid_sim_card_lock_button,
        R.drawable.settings_grid_scheduled_power_button,
        R.drawable.settings_grid_screen_lock_button,
        R.drawable.settings_grid_sleep_time_out_button,
        R.drawable.settings_grid_volume_button,
        R.drawable.settings_grid_wifi_button,
        R.drawable.settings_grid_full_settings_button
    };

    /**
     * ICS child labels, 22 entries. The list is identical to the ICS senior labels except that
     * position 1 holds Contacts instead of fm.
     */
    public static final int[] ICS_CHILD_SETTING_TEXTS = {
       R.string.senior_category_speed_dial,
       R.string.Contacts,
       R.string.quick_categories_alarms,
       R.string.personal_categories_audio_profiles,
       R.string.quick_categories_bluetooth,
       R.string.quick_categories_brightness,
       R.string.quick_categories_call_settings,
       R.string.quick_categories_date_and_time,
       R.string.quick_categories_factory_reset,
       R.string.personal_categories_font_size,
       R.string.quick_categories_ime,
       R.string.quick_categories_language,
       R.string.quick_categories_mode_select,
       R.string.personal_categories_owner_info,
       R.string.personal_categories_ring_tone,
       R.string.quick_categories_sim_card_lock,
       R.string.quick_categories_scheduled_power_on_off,
       R.string.quick_categories_screen_lock,
       R.string.quick_categories_sleep_timeout,
       R.string.quick_categories_volume,
       R.string.quick_categories_wi_fi,
       R.string.quick_categories_full_settings
    };

    /**
     * Icons for ICS_CHILD_SETTING_TEXTS, 22 entries. The contacts icon is at 1, and the
     * personal_grid icons are at 3, 9, 13 and 14, as in the ICS senior icons.
     */
    public static final int[] ICS_CHILD_SETTING_DRAWABLES = {
       R.drawable.settings_grid_speed_number_button,
       R.drawable.settings_grid_contacts_button,
       R.drawable.settings_grid_alarms_button,
       R.drawable.personal_grid_audio_profiles_button,
       R.drawable.settings_grid_bluetooth_button,
       R.drawable.settings_grid_brightness_button,
       R.drawable.settings_grid_call_settings_button,
       R.drawable.settings_grid_date_and_time_button,
       R.drawable.settings_grid_factory_reset_button,
       R.drawable.personal_grid_font_size_button,
       R.drawable.settings_grid_input_methods_button,
       R.drawable.settings_grid_language_button,
       R.drawable.settings_grid_mode_select_button,
       R.drawable.personal_grid_owner_info_button,
       R.drawable.personal_grid_ringtone_button,
       R.drawable.settings_grid_sim_card_lock_button,
       R.drawable.settings_grid_scheduled_power_button,
       R.drawable.settings_grid_screen_lock_button,
       R.drawable.settings_grid_sleep_time_out_button,
       R.drawable.settings_grid_volume_button,
       R.drawable.settings_grid_wifi_button,
       R.drawable.settings_grid_full_settings_button
    };
    
    /**
     * GB child labels, 20 entries. The positions equal the INDEX_ constants of
     * GBChildSettingLauncher: Contacts is at 1, matching INDEX_CONTACTS, and full settings is at
     * 19, matching INDEX_FULL_SETTING.
     */
    public static final int[] GB_CHILD_SETTING_TEXTS = {
       R.string.senior_category_speed_dial,
       R.string.Contacts,
       R.string.quick_categories_alarms,
       R.string.personal_categories_audio_profiles,
       R.string.quick_categories_bluetooth,
       R.string.quick_categories_brightness,
       R.string.quick_categories_call_settings,
       R.string.quick_categories_date_and_time,
       R.string.quick_categories_factory_reset,
       R.string.quick_categories_ime,
       R.string.quick_categories_language,
       R.string.quick_categories_mode_select,
       R.string.personal_categories_ring_tone,
       R.string.quick_categories_sim_card_lock,
       R.string.quick_categories_scheduled_power_on_off,
       R.string.quick_categories_screen_lock,
       R.string.quick_categories_sleep_timeout,
       R.string.quick_categories_volume,
       R.string.quick_categories_wi_fi,
       R.string.quick_categories_full_settings
    };

    /**
     * Icons for GB_CHILD_SETTING_TEXTS, 20 entries in the same order. The personal_grid icons are
     * at 3 (audio profiles) and 12 (ringtone).
     */
    public static final int[] GB_CHILD_SETTING_DRAWABLES = {
       R.drawable.settings_grid_speed_number_button,
       R.drawable.settings_grid_contacts_button,
       R.drawable.settings_grid_alarms_button,
       R.drawable.personal_grid_audio_profiles_button,
       R.drawable.settings_grid_bluetooth_button,
       R.drawable.settings_grid_brightness_button,
       R.drawable.settings_grid_call_settings_button,
       R.drawable.settings_grid_date_and_time_button,
       R.drawable.settings_grid_factory_reset_button,
       R.drawable.settings_grid_input_methods_button,
       R.drawable.settings_grid_language_button,
       R.drawable.settings_grid_mode_select_button,
       R.drawable.personal_grid_ringtone_button,
       R.drawable.settings_grid_sim_card_lock_button,
       R.drawable.settings_grid_scheduled_power_button,
       R.drawable.settings_grid_screen_lock_button,
       R.drawable.settings_grid_sleep_time_out_button,
       R.drawable.settings_grid_volume_button,
       R.drawable.settings_grid_wifi_button,
       R.drawable.settings_grid_full_settings_button
    };

    /**
     * ICS keypad labels, 20 entries. The list has no speed-dial or second slot, so it equals the
     * ICS senior labels from index 2 onward shifted down by two. For example, bluetooth is at
     * index 4 in the senior labels and at index 2 here.
     */
    public static final int[] ICS_KEYPAD_SETTING_TEXTS = {
        R.string.quick_categories_alarms,
        R.string.personal_categories_audio_profiles,
        R.string.quick_categories_bluetooth,
        R.string.quick_categories_brightness,
        R.string.quick_categories_call_settings,
        R.string.quick_categories_date_and_time,
        R.string.quick_categories_factory_reset,
        R.string.personal_categories_font_size,
        R.string.quick_categories_ime,
        R.string.quick_categories_language,
        R.string.quick_categories_mode_select,
        R.string.personal_categories_owner_info,
        R.string.personal_categories_ring_tone,
        R.string.quick_categories_sim_card_lock,
        R.string.quick_categories_scheduled_power_on_off,
        R.string.quick_categories_screen_lock,
        R.string.quick_categories_sleep_timeout,
        R.string.quick_categories_volume,
        R.string.quick_categories_wi_fi,
        R.string.quick_categories_full_settings
    };
    
    /**
     * Icons for ICS_KEYPAD_SETTING_TEXTS, 20 entries. The personal_grid icons are at 1, 7, 11 and
     * 12, which is two positions lower than in the ICS senior icons.
     */
    public static final int[] ICS_KEYPAD_SETTING_DRAWABLES = {
        R.drawable.settings_grid_alarms_button,
        R.drawable.personal_grid_audio_profiles_button,
        R.drawable.settings_grid_bluetooth_button,
        R.drawable.settings_grid_brightness_button,
        R.drawable.settings_grid_call_settings_button,
        R.drawable.settings_grid_date_and_time_button,
        R.drawable.settings_grid_factory_reset_button,
        R.drawable.personal_grid_font_size_button,
        R.drawable.settings_grid_input_methods_button,
        R.drawable.settings_grid_language_button,
        R.drawable.settings_grid_mode_select_button,
        R.drawable.personal_grid_owner_info_button,
        R.drawable.personal_grid_ringtone_button,
        R.drawable.settings_grid_sim_card_lock_button,
        R.drawable.settings_grid_scheduled_power_button,
        R.drawable.settings_grid_screen_lock_button,
        R.drawable.settings_grid_sleep_time_out_button,
        R.drawable.settings_grid_volume_button,
        R.drawable.settings_grid_wifi_button,
        R.drawable.settings_grid_full_settings_button
    };

    /**
     * GB keypad labels, 18 entries. The positions equal the INDEX_ constants 0 to 17 of
     * GBKeypadSettingLauncher: for example, mode select is at 9, matching INDEX_MODE_SWITCHER.
     */
    public static final int[] GB_KEYPAD_SETTING_TEXTS = {
        R.string.quick_categories_alarms,
        R.string.personal_categories_audio_profiles,
        R.string.quick_categories_bluetooth,
        R.string.quick_categories_brightness,
        R.string.quick_categories_call_settings,
        R.string.quick_categories_date_and_time,
        R.string.quick_categories_factory_reset,
        R.string.quick_categories_ime,
        R.string.quick_categories_language,
        R.string.quick_categories_mode_select,
        R.string.personal_categories_ring_tone,
        R.string.quick_categories_sim_card_lock,
        R.string.quick_categories_scheduled_power_on_off,
        R.string.quick_categories_screen_lock,
        R.string.quick_categories_sleep_timeout,
        R.string.quick_categories_volume,
        R.string.quick_categories_wi_fi,
        R.string.quick_categories_full_settings
    };
    /**
     * Icons for GB_KEYPAD_SETTING_TEXTS, 18 entries. The personal_grid icons are at 1 (audio
     * profiles) and 10 (ringtone).
     */
    public static final int[] GB_KEYPAD_SETTING_DRAWABLES = {
        R.drawable.settings_grid_alarms_button,
        R.drawable.personal_grid_audio_profiles_button,
        R.drawable.settings_grid_bluetooth_button,
        R.drawable.settings_grid_brightness_button,
        R.drawable.settings_grid_call_settings_button,
        R.drawable.settings_grid_date_and_time_button,
        R.drawable.settings_grid_factory_reset_button,
        R.drawable.settings_grid_input_methods_button,
        R.drawable.settings_grid_language_button,
        R.drawable.settings_grid_mode_select_button,
        R.drawable.personal_grid_ringtone_button,
        R.drawable.settings_grid_sim_card_lock_button,
        R.drawable.settings_grid_scheduled_power_button,
        R.drawable.settings_grid_screen_lock_button,
        R.drawable.settings_grid_sleep_time_out_button,
        R.drawable.settings_grid_volume_button,
        R.drawable.settings_grid_wifi_button,
        R.drawable.settings_grid_full_settings_button
    };

    /**
     * ICS personalize labels, 4 entries: owner info, font size, ringtone and audio profiles. This
     * single label array has two icon arrays of equal length below, one for list style and one for
     * grid style.
     */
    public static final int[] ICS_PERSONALIZE_TEXTS = {
        R.string.personal_categories_owner_info,
        R.string.personal_categories_font_size,
        R.string.personal_categories_ring_tone,
        R.string.personal_categories_audio_profiles,
    };

    /**
     * List-style icons for ICS_PERSONALIZE_TEXTS, 4 entries in the same order.
     */
    public static final int[] ICS_PERSONALIZE_LIST_DRAWABLES = {
        R.drawable.personal_list_owner_info_button,
        R.drawable.personal_list_font_size_button,
        R.drawable.personal_list_ringtone_button,
        R.drawable.personal_list_audio_profiles_button,
    };

    /**
     * Grid-style icons for ICS_PERSONALIZE_TEXTS, 4 entries. These are the same personal_grid
     * resources that the ICS senior, child and keypad icon arrays use.
     */
    public static final int[] ICS_PERSONALIZE_GRID_DRAWABLES = {
        R.drawable.personal_grid_owner_info_button,
        R.drawable.personal_grid_font_size_button,
        R.drawable.personal_grid_ringtone_button,
        R.drawable.personal_grid_audio_profiles_button,
    };

    /**
     * GB personalize labels, 2 entries: ringtone at 0 and audio profiles at 1. This matches the
     * order in which GBPersonalizeLauncher handles positions 0 and 1.
     */
    public static final int[] GB_PERSONALIZE_TEXTS = {
        R.string.personal_categories_ring_tone,
        R.string.personal_categories_audio_profiles,
    };

    /**
     * List-style icons for GB_PERSONALIZE_TEXTS, 2 entries in the same order.
     */
    public static final int[] GB_PERSONALIZE_LIST_DRAWABLES = {
        R.drawable.personal_list_ringtone_button,
        R.drawable.personal_list_audio_profiles_button,
    };

    /**
     * Grid-style icons for GB_PERSONALIZE_TEXTS, 2 entries in the same order.
     */
    public static final int[] GB_PERSONALIZE_GRID_DRAWABLES = {
        R.drawable.personal_grid_ringtone_button,
        R.drawable.personal_grid_audio_profiles_button,
    };

    /**
     * The private constructor leaves the tables reachable only as static fields.
     */
    private Const(){}
}
