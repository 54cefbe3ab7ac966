/*
 * Plain ScrollView subclass with only the two-argument constructor, which lets a layout file
 * inflate it; it adds no behaviour of its own.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the PIN screen; PasswordActivity scrolls it to its bottom whenever the screen
 * changes state, so the input and buttons stay in view above the keyboard.
 */
public class ResizedScrollView extends ScrollView {
    public ResizedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
