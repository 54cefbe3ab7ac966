/*
 * Chooses, for each settings screen, an adapter and a matching click listener according to
 * BuildValues.isGingerbread(). On Gingerbread it uses the GB_ text and drawable arrays from Const
 * and a GB listener; otherwise it uses the ICS_ arrays and an ICS listener. Callers must take the
 * adapter and the listener for a screen from the same pair of methods, so that list positions
 * agree with the listener's constants. Each call creates a new adapter or listener, and nothing is
 * cached.
 */
package com.galdador.feature.phone.launcher;

import android.content.Context;
import android.widget.AdapterView;

import com.galdador.feature.phone.BuildValues;
import com.galdador.feature.phone.Const;
import com.galdador.feature.phone.launcher.quick.adapter.HomeAdapter;

public class LauncherFactory {
    private static final String TAG = LauncherFactory.class.getSimpleName();

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private LauncherFactory() {
    }

    /**
     * Builds a grid adapter; the two branches differ only in which Const arrays they pass, and
     * icon_height is forwarded unchanged.
     */
    public static HomeAdapter getSeniorSettingAdapter(Context context,
            boolean use_small_text, int icon_height) {
        return BuildValues.isGingerbread() ?
                new HomeAdapter(context,
                    Const.GB_SENIOR_SETTING_TEXTS, "grid",
                    Const.GB_SENIOR_SETTING_DRAWABLES,
                    true, icon_height) :
                new HomeAdapter(context,
                    Const.ICS_SENIOR_SETTING_TEXTS, "grid",
                    Const.ICS_SENIOR_SETTING_DRAWABLES,
                    true, icon_height);
    }

    /**
     * Returns a fresh listener chosen by the same build check as getSeniorSettingAdapter. For
     * example, a non-Gingerbread build yields an ICSSeniorSettingLauncher that expects photo dial
     * at 0 and full settings at 21.
     */
    public static AdapterView.OnItemClickListener getSeniorSettingOnItemClickListener(){
        return BuildValues.isGingerbread() ? new GBSeniorSettingLauncher()
                : new ICSSeniorSettingLauncher();
    }

    public static HomeAdapter getChildSettingAdaper(Context context,
            boolean use_small_text, int icon_height) {
        return BuildValues.isGingerbread() ?
                new HomeAdapter(context,
                    Const.GB_CHILD_SETTING_TEXTS, "grid",
                    Const.GB_CHILD_SETTING_DRAWABLES,
                    true, icon_height) :
                new HomeAdapter(context,
                    Const.ICS_CHILD_SETTING_TEXTS, "grid",
                    Const.ICS_CHILD_SETTING_DRAWABLES,
                    true, icon_height);
    }

    public static AdapterView.OnItemClickListener getChildSettingOnItemClickListener(){
        return BuildValues.isGingerbread() ? new GBChildSettingLauncher()
                : new ICSChildSettingLauncher();
    }

    public static HomeAdapter getKeypadSettingAdaper(Context context,
            boolean use_small_text, int icon_height) {
        return BuildValues.isGingerbread() ?
                new HomeAdapter(context, Const.GB_KEYPAD_SETTING_TEXTS, "grid",
                    Const.GB_KEYPAD_SETTING_DRAWABLES,
                    true, icon_height) :
                new HomeAdapter(context, Const.ICS_KEYPAD_SETTING_TEXTS, "grid",
                    Const.ICS_KEYPAD_SETTING_DRAWABLES,
                    true, icon_height);
    }
    /**
     * On non-Gingerbread builds this returns ICSKeypadSettingLauncher, whose positions run from 0
     * to 19 over the ICS keypad arrays.
     */
    public static AdapterView.OnItemClickListener getKeypadSettingOnItemClickListener() {
        return BuildValues.isGingerbread() ? new GBKeypadSettingLauncher()
                : new ICSKeypadSettingLauncher();
    }

    /**
     * The list and grid personalize adapters share the same text array and differ only in their
     * drawables and the "list" or "grid" layout string. One listener from
     * getPersonalizeOnItemClickListener therefore serves both.
     */
    public static HomeAdapter getPersonalizeListAdaper(Context context,
            boolean use_small_text, int icon_height) {
        return BuildValues.isGingerbread() ?
                new HomeAdapter(context, Const.GB_PERSONALIZE_TEXTS, "list",
                    Const.GB_PERSONALIZE_LIST_DRAWABLES,
                    true, icon_height) :
                new HomeAdapter(context, Const.ICS_PERSONALIZE_TEXTS, "list",
                    Const.ICS_PERSONALIZE_LIST_DRAWABLES,
                    true, icon_height);
    }

    public static HomeAdapter getPersonalizeGridAdaper(Context context,
            boolean use_small_text, int icon_height) {
        return BuildValues.isGingerbread() ?
                new HomeAdapter(context, Const.GB_PERSONALIZE_TEXTS, "grid",
                    Const.GB_PERSONALIZE_GRID_DRAWABLES,
                    true, icon_height) :
                new HomeAdapter(context, Const.ICS_PERSONALIZE_TEXTS, "grid",
                    Const.ICS_PERSONALIZE_GRID_DRAWABLES,
                    true, icon_height);
    }

    public static AdapterView.OnItemClickListener getPersonalizeOnItemClickListener(){
        return BuildValues.isGingerbread() ? new GBPersonalizeLauncher()
                : new ICSPersonalizeLauncher();
    }
}
