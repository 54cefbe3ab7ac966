/*
 * Checks the first-run path from the manifest's launcher entry. That entry must name
 * NDModeSwitcher, which finishes during start and starts PasswordActivity. PasswordActivity's
 * screen must then ask the user to choose a four-digit PIN.
 */
package com.galdador.feature.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galdador.feature.phone.launcher.switcher.NDModeSwitcher;
import com.galdador.feature.phone.launcher.switcher.PasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherEntryReachesChoosePinOnFreshInstall() {
        Intent launch = Host.launchIntent();
        assertEquals(NDModeSwitcher.class.getName(), launch.getComponent().getClassName());
        Activity switcher = Host.start(launch);
        // The switcher finished itself while starting up, so the next started intent is the only
        // way forward.
        assertTrue(switcher.isFinishing());
        Intent next = Host.nextStarted();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity pin = Host.start(next);
        assertTrue(Host.screen(pin).contains("Choose a 4-digit PIN"));
    }
}
