/*
 * A runner rather than a check. It registers a contacts provider, opens the launcher entry, and
 * follows each activity that finished by starting another. It then prints the class name and
 * visible text of the screen it stops on.
 */
package com.galdador.feature.phone;

import android.app.Activity;
import android.content.Intent;

import com.android.providers.contacts.ContactsProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the app from its launcher entry under Robolectric, follows what the screen
 * starts, and prints what the user sees. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Registered before launch, so contact queries made while screens load reach this
        // provider.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsProviderStandIn.AUTHORITY);
        Activity activity = Host.start(Host.launchIntent());
        Intent next;
        // Stops at the first activity still running, or at one that finished without starting
        // anything.
        while (activity.isFinishing() && (next = Host.nextStarted()) != null) {
            activity = Host.start(next);
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(Host.screen(activity));
    }
}
