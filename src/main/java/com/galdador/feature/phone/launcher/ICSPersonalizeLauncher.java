/*
 * Handles taps in the ICS personalize list or grid. Four positions, 0 to 3, select owner info,
 * font size, ring volume or audio profile, and each one builds an intent through IntentFactory
 * that is handed to Commons.saveStart with the tapped view's context. LauncherFactory pairs this
 * one listener with both the list and grid adapters built from Const.ICS_PERSONALIZE_TEXTS, so
 * both layouts must keep that order.
 */
package com.galdador.feature.phone.launcher;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.galdador.feature.phone.launcher.switcher.util.AbsOnItemClickListener;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;

public class ICSPersonalizeLauncher extends AbsOnItemClickListener {

    private static final int INDEX_OWNER_INFO = 0;
    private static final int INDEX_FONT_SIZE = INDEX_OWNER_INFO + 1;
    private static final int INDEX_RONGTONE = INDEX_FONT_SIZE + 1;
    private static final int INDEX_AUDIO_PROFILE = INDEX_RONGTONE + 1;

    @Override
    public void click(AdapterView<?> parent, View view, int position, long id) {
        Context c = view.getContext();
        switch (position) {
        case INDEX_OWNER_INFO:
            Commons.saveStart(c, IntentFactory.getOwnerInfoIntent());
            break;
        case INDEX_FONT_SIZE:
            Commons.saveStart(c, IntentFactory.getFontSizeSettingIntent());
            break;
        case INDEX_RONGTONE:
            Commons.saveStart(c, IntentFactory.getRingVolumeIntent());
            break;
        case INDEX_AUDIO_PROFILE:
            Commons.saveStart(c, IntentFactory.getAudioProfileIntent());
            break;
        // Any other position is ignored.
        default:
            break;
        }
    }
}
