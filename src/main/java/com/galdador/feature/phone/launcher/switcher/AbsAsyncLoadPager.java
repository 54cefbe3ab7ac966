/*
 * Declares a Fragment base whose subclasses must implement onPageLoaded with an Activity.
 */
package com.galdador.feature.phone.launcher.switcher;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class AbsAsyncLoadPager extends Fragment
{
    public abstract void onPageLoaded(Activity activity);
}
