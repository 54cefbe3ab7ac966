/*
 * Hosts the child-mode launcher as a swipeable pager of three pages (gallery, child menu, camera)
 * and opens on the menu in the middle. A receiver registered once in onResume and removed in
 * onDestroy sends the pager back to the menu when the system reports a home-key press.
 * dispatchKeyEvent swallows both down and up events for the home and back keys, so neither leaves
 * this screen.
 */
package com.galdador.feature.phone.launcher.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galdador.feature.phone.AbsSwitcherBase;
import com.galdador.feature.phone.AsyncLoadViewPagerAdapter;
import com.galdador.feature.phone.launcher.keypad.NDCameraFragment;
import com.galdador.feature.phone.launcher.keypad.NDGalleryFragment;
import com.galdador.feature.phone.launcher.switcher.AbsAsyncLoadPager;
import com.galdador.feature.phone.launcher.switcher.util.SwipyViewPager;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class NDChildMode extends AbsSwitcherBase {
    HomeKeyEventBroadCastReceiver mHomeReceiver;
    /**
     * Matches the six cells that the child menu's PhotoDialAdapter reports.
     */
    public static final int FAST_DIAL_CONTACT_AMOUNT = 6;
    private SwipyViewPager mPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipy_viewpager);
        mPager = (SwipyViewPager) findViewById(R.id.viewpager);
        final NDChildMenuFragment mMenu = new NDChildMenuFragment();
        final AbsAsyncLoadPager[] pagers = new AbsAsyncLoadPager[] {
                new NDGalleryFragment(), mMenu,new NDCameraFragment()
        };
        final AsyncLoadViewPagerAdapter adapter = new
                AsyncLoadViewPagerAdapter(getSupportFragmentManager(), pagers);
        mPager.setOnPageChangeListener(adapter);
        adapter.setActivity(this);
        // A limit equal to the page count keeps all three fragments alive, so swiping does not
        // destroy and recreate them.
        mPager.setOffscreenPageLimit(pagers.length);
        mPager.setAdapter(adapter);
        // Index 1 is the child menu in the pagers array.
        mPager.setCurrentItem(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check ensures the receiver is registered only once, even though onResume runs
        // many times; it is unregistered only in onDestroy.
        if (mHomeReceiver == null) {
            mHomeReceiver = new HomeKeyEventBroadCastReceiver();
            registerReceiver(mHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // The system closes dialogs with reason "homekey" when the home key is
                    // pressed, and the receiver turns that into a return to the menu page.
                    if (reason.equals("homekey")) {
                        mPager.setCurrentItem(1); // home
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomeReceiver != null) {
            unregisterReceiver(mHomeReceiver);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Returning true on both the down and up events keeps home and back from reaching the
        // default handling, so back never finishes this activity; all other keys fall through to
        // super.
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            switch (e.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        } else if (e.getAction() == KeyEvent.ACTION_UP) {
            switch (e.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    if (!e.isCanceled()) {
                    }
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    if (!e.isCanceled()) {
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(e);
    }
}
