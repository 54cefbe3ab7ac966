package com.galdador.feature.phone.launcher.switcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the PIN screen; PasswordActivity scrolls it to the bottom when the input
 * resizes the window.
 */
public class ResizedScrollView extends ScrollView {
    public ResizedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
