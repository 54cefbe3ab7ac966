/*
 * Holds package and activity class-name pairs that identify screens in other apps. The lock pair
 * and the screen-lock pair name the same security settings activity, and the ringtone pair and the
 * volume pair name the same sound settings activity. In names such as
 * Settings$SoundSettingsActivity, the dollar sign is Java's binary-name separator for a nested
 * class, which is the form a component class name takes. The constructor is private, so the class
 * only supplies static values.
 */
package com.galdador.feature.phone;

public class QuickModeIntents {
    public static final String SIMLOCK_ACTIVITY     = "com.android.settings.Settings$SecuritySettingsActivity";
    public static final String SIMLOCK_PACKAGE      = "com.android.settings";
    public static final String SCREENLOCK_ACTIVITY  = "com.android.settings.Settings$SecuritySettingsActivity";
    public static final String SCREENLOCK_PACKAGE   = "com.android.settings";

    public static final String CONTACT_ACTIVITY     = "com.android.contacts.activities.PeopleActivity";
    public static final String CONTACT_PACKAGE      = "com.android.contacts";

    public static final String CAMERA_ACTIVITY      = "${camera.activity}";
    public static final String CAMERA_PACKAGE       = "${camera.package}";

    public static final String GALLERY_ACTIVITY     = "com.android.gallery3d.app.Gallery";
    public static final String GALLERY_PACKAGE      = "com.android.gallery3d";

    public static final String RINGTONE_ACTIVITY    = "com.android.settings.Settings$SoundSettingsActivity";
    public static final String RINGTONE_PACKAGE     = "com.android.settings";

    public static final String VOLUME_ACTIVITY      = "com.android.settings.Settings$SoundSettingsActivity";
    public static final String VOLUME_PACKAGE       = "com.android.settings";

    public static final String SCHPOWERONOFF_PACKAGE    = "com.mediatek.schpwronoff";
    public static final String SCHPOWERONOFF_ACTIVITY   = "com.mediatek.schpwronoff.AlarmClock";

    private QuickModeIntents() {}
}
