/*
 * A ViewPager subclass that gates both touch paths on one flag. While setForceInterupt(true) is in
 * effect, onInterceptTouchEvent and onTouchEvent both return false without calling the superclass.
 * Drags then reach the child views instead of turning pages, until the flag is cleared.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off while a child (the senior fast-dial row) scrolls
 * sideways: with force-interrupt set, the pager takes no touch event.
 */
public class SwipyViewPager extends ViewPager {
    private boolean mForceInterupt = false;

    public SwipyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForceInterupt(boolean interupt) {
        mForceInterupt = interupt;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuit keeps the superclass from seeing the event at all while the flag is
        // set, so the pager tracks no drag during that time.
        return !mForceInterupt && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !mForceInterupt && super.onTouchEvent(event);
    }
}
