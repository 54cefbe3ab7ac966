/*
 * Runs the device vibrator once for 50 milliseconds through the system vibrator service.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtils {
	private VibrateUtils() {
	}

	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(50);
	}

}
