/*
 * Abstract FragmentActivity base whose onCreate only forwards to the superclass and adds no
 * behaviour of its own.
 */
package com.galdador.feature.phone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class AbsSwitcherBase extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
