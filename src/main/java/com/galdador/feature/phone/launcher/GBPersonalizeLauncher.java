/*
 * Handles taps on the two-entry GB personalize list. Position 0 opens the ring-volume screen and
 * position 1 the audio-profile screen, the same order as GB_PERSONALIZE_TEXTS and its icon arrays.
 * Any other position does nothing. The class is package-private.
 */
package com.galdador.feature.phone.launcher;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.galdador.feature.phone.launcher.switcher.util.AbsOnItemClickListener;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;

class GBPersonalizeLauncher extends AbsOnItemClickListener {

    @Override
    public void click(AdapterView<?> parent, View v, int position, long id) {
        Context c = v.getContext();
        switch (position) {
            case 0:
                Commons.saveStart(c, IntentFactory.getRingVolumeIntent());
                break;
            case 1:
                Commons.saveStart(c, IntentFactory.getAudioProfileIntent());
                break;
        }
    }
}
