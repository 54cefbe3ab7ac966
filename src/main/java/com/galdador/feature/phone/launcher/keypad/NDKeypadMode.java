/*
 * An activity that hosts three pager pages, music player, keypad menu and camera, and opens on the
 * keypad menu at index 1. dispatchKeyEvent swallows home and back presses; a back release on page
 * 1 is passed to the keypad menu's onBackPress. A receiver registered in onResume watches
 * close-system-dialogs broadcasts with reason "homekey" and returns the pager to page 1.
 */
package com.galdador.feature.phone.launcher.keypad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galdador.feature.phone.AbsSwitcherBase;
import com.galdador.feature.phone.AsyncLoadViewPagerAdapter;
import com.galdador.feature.phone.launcher.switcher.AbsAsyncLoadPager;
import com.galdador.feature.phone.launcher.switcher.util.SwipyViewPager;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class NDKeypadMode extends AbsSwitcherBase {

    /**
     * Kept as a field so dispatchKeyEvent can pass back presses to the keypad page.
     */
    private NDKeypadMenuFragment mKeypadMenu;
    SwipyViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipy_viewpager);

        mKeypadMenu = new NDKeypadMenuFragment();
        mPager = (SwipyViewPager) findViewById(R.id.viewpager);

        // Order matters: index 1 must be mKeypadMenu, because setCurrentItem(1), the back handling
        // and the home receiver all treat page 1 as the keypad.
        AbsAsyncLoadPager[] pagers = {
            new NDMusicPlayerFragment(),
            mKeypadMenu,
            new NDCameraFragment()
        };
        AsyncLoadViewPagerAdapter adapter = new AsyncLoadViewPagerAdapter(getSupportFragmentManager(), pagers);
        mPager.setOnPageChangeListener(adapter);
        adapter.setActivity(this);
        // An offscreen limit equal to the page count keeps all three pages alive while swiping.
        mPager.setOffscreenPageLimit(pagers.length);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(1);
    }

    HomeKeyEventBroadCastReceiver mHomeReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // The null check registers the receiver only once across repeated resumes; it is
        // unregistered only in onDestroy, so it keeps receiving while paused.
        if(mHomeReceiver == null){
            mHomeReceiver = new HomeKeyEventBroadCastReceiver();
            registerReceiver(mHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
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
    public boolean dispatchKeyEvent(KeyEvent key) {
        // Home and back presses are always consumed, both down and up, so they never reach the
        // default handling; a back release on page 1 that is not cancelled goes to the keypad
        // menu. All other keys go to super.
        boolean res = true;
        if (key.getAction() == KeyEvent.ACTION_DOWN) {
            switch (key.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_BACK:
                    return res;
            }

        } else if(key.getAction() == KeyEvent.ACTION_UP) {
            switch (key.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    if (!key.isCanceled()) {
                        return res;
                    }
                    return res;
                case KeyEvent.KEYCODE_BACK:
                    if (!key.isCanceled()) {
                        if (mPager.getCurrentItem() == 1) {
                            res = mKeypadMenu.onBackPress();
                        }
                    }
                    return res;
            }

        }
        return super.dispatchKeyEvent(key);
    }

    public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        // A home press from any page brings the pager back to the keypad menu.
                        mPager.setCurrentItem(1);
                    }
                }
            }
        }
    }
}
