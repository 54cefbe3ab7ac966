/*
 * A Robolectric shadow of SmsManager for tests that need to see each SMS send. Single-part sends
 * are logged to two static lists and then handed to ShadowSmsManager, so its own last-message
 * record still fills. divideMessage is given a working split so multipart sends can be tested.
 */
package com.galdador.feature.phone.launcher;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's SmsManager shadow, also keeping every destination sent to and its sent intent, in order. */
@Implements(SmsManager.class)
public class RecordingSmsManager extends ShadowSmsManager {
    /**
     * Static, so entries outlive a test; SeniorChildTest clears both lists before each test. The
     * two lists grow together, so index i of each belongs to the same send. Only single-part sends
     * reach them; a multipart send shows up only in the parent shadow's records.
     */
    public static final List<String> SENT = new ArrayList<>();
    public static final List<PendingIntent> SENT_INTENTS = new ArrayList<>();

    @Implementation
    @Override
    protected void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        SENT.add(destinationAddress);
        SENT_INTENTS.add(sentIntent);
        // Passing the call on keeps the record that tests read through
        // getLastSentTextMessageParams.
        super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
    }

    /** The host's split of a long text, which Robolectric lacks: parts of 153 characters, as in 7-bit SMS. */
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<>();
        // A 200-character text gives parts 0 to 152 and 153 to 199; an empty text gives an empty
        // list.
        for (int i = 0; i < text.length(); i += 153) {
            parts.add(text.substring(i, Math.min(text.length(), i + 153)));
        }
        return parts;
    }
}
