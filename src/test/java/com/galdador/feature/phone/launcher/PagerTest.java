/*
 * Checks the three-page pager shared by the four launcher modes. Page 1, the middle one, is the
 * menu; swiping to page 0 or page 2, or tapping a side picture, opens an app. A home-key broadcast
 * brings the pager back to page 1, and back and home keys are swallowed. swipe fakes a finger drag
 * and steps the looper and the scroller until the page settles. swipeAndWait then polls for the
 * started intent, since the launch may come later than the page change.
 */
package com.galdador.feature.phone.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.galdador.feature.phone.Host;
import com.galdador.feature.phone.launcher.basic.NDChildMode;
import com.galdador.feature.phone.launcher.keypad.NDKeypadMode;
import com.galdador.feature.phone.launcher.quick.NDQuickMode;
import com.galdador.feature.phone.launcher.senior.NDSeniorMode;
import com.galdador.feature.phone.launcher.switcher.util.SwipyViewPager;
import com.galdador.feature.phone.ndmodeswitcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    private static Activity mode(Class<?> cls) {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Drags the pager by dx and lets it settle, as a finger swipe would. */
    static void swipe(SwipyViewPager pager, float dx) {
        // Every event shares down time t; event times advance by 10 ms per step.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dx/10 each. For example, dx = 0.8 × 480 gives steps of 38.4 px, ending 384
        // px from the start.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        // UP arrives 110 ms after DOWN, at the full distance dx.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        // 100 steps of 20 ms give 2 seconds of looper time; computeScroll advances the settling
        // animation on each step.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
    }

    private static Intent swipeAndWait(SwipyViewPager pager, float dx) throws InterruptedException {
        swipe(pager, dx);
        Intent started = null;
        // Up to 100 polls of 10 ms real sleep each, about one second, before returning null.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(10);
            Host.idle();
            started = Host.nextStarted();
        }
        return started;
    }

    @Test
    public void sidePagesOpenTheirAppsOnSwipeAndOnTap() throws InterruptedException {
        Class<?>[] modes = {NDQuickMode.class, NDKeypadMode.class, NDSeniorMode.class, NDChildMode.class};
        // Per mode, index m: quick and keypad open the music player from page 0, while senior and
        // child (null) open Gallery instead.
        String[] left = {"android.intent.action.MUSIC_PLAYER", "android.intent.action.MUSIC_PLAYER", null, null};
        for (int m = 0; m < modes.length; m++) {
            Activity activity = mode(modes[m]);
            SwipyViewPager pager = activity.findViewById(R.id.viewpager);
            assertEquals(1, pager.getCurrentItem());
            // A positive dx drags the content right, revealing page 0.
            Intent opened = swipeAndWait(pager, pager.getWidth() * 0.8f);
            assertEquals(0, pager.getCurrentItem());
            if (left[m] != null) {
                assertEquals(left[m], opened.getAction());
            } else {
                assertEquals("com.android.gallery3d.app.Gallery", opened.getComponent().getClassName());
            }
            // Jumps back to page 1 without animation, so the next swipe starts from the middle
            // page.
            pager.setCurrentItem(1, false);
            opened = swipeAndWait(pager, -pager.getWidth() * 0.8f);
            assertEquals(2, pager.getCurrentItem());
            // In every mode, page 2 opens the camera.
            assertEquals("com.galdador.camera.CameraActivity", opened.getComponent().getClassName());
        }
    }

    @Test
    public void tappingASidePictureOpensItsApp() {
        Activity activity = mode(NDSeniorMode.class);
        SwipyViewPager pager = activity.findViewById(R.id.viewpager);
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View picture = pager.getChildAt(i).findViewById(R.id.pager_imageview);
            // Only pager children that hold a pager_imageview are side pictures; the menu page is
            // skipped.
            if (picture != null) {
                picture.performClick();
                opened.add(Host.nextStarted().getComponent().getClassName());
            }
        }
        assertTrue(opened.contains("com.android.gallery3d.app.Gallery"));
        assertTrue(opened.contains("com.galdador.camera.CameraActivity"));
    }

    @Test
    public void homeKeyBringsMenuBackAndHomeOrBackNeverLeave() {
        for (Class<?> cls : new Class<?>[] {NDQuickMode.class, NDKeypadMode.class, NDSeniorMode.class, NDChildMode.class}) {
            Activity activity = mode(cls);
            SwipyViewPager pager = activity.findViewById(R.id.viewpager);
            pager.setCurrentItem(2, false);
            // A "recentapps" reason must leave the pager on page 2.
            activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
            Host.idle();
            assertEquals(2, pager.getCurrentItem());
            // Only the "homekey" reason brings the pager back to page 1.
            activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            Host.idle();
            assertEquals(1, pager.getCurrentItem());
            for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
                // Both the down and the up event must be consumed, so neither key finishes the
                // activity.
                assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
                assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
            }
            assertFalse(activity.isFinishing());
        }
    }
}
