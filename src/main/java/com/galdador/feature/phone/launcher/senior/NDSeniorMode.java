/*
 * Hosts the senior-mode home screen as a three-page swipe pager: a gallery page, the senior menu
 * in the middle, and a camera page, with the menu shown first. Key handling consumes Home and Back
 * so they never reach the base activity. A receiver registered on resume moves the pager back to
 * the menu page when the system closes its dialogs for the home key. The menu fragment gets the
 * pager before the adapter is built, so it holds it from its first use.
 */
package com.galdador.feature.phone.launcher.senior;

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

public class NDSeniorMode extends AbsSwitcherBase{
    
    private static final String TAG = NDSeniorMode.class.getSimpleName();
    public static final int FAST_DIAL_CONTACT_AMOUNT = 10;

    NDSeniorMenuFragment mMenu;
    SwipyViewPager mPager;
    AsyncLoadViewPagerAdapter mAdapter;
    HomeKeyEventBroadCastReceiver mHomeReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMenu = new NDSeniorMenuFragment();
        setContentView(R.layout.swipy_viewpager);
        mPager = (SwipyViewPager) findViewById(R.id.viewpager);
        // The menu is given the pager before it goes into the adapter, so it can move between
        // pages itself.
        mMenu.setParentPager(mPager);
        
        // Array order fixes the page indices: 0 gallery, 1 menu, 2 camera. Both setCurrentItem(1)
        // calls rely on the menu staying at index 1.
        AbsAsyncLoadPager pagers[] = {
            new NDGalleryFragment(),
            mMenu,
            new NDCameraFragment()
            };
        
        mAdapter = new AsyncLoadViewPagerAdapter(getSupportFragmentManager(), pagers);
        // The adapter doubles as the page-change listener, so it hears each swipe between pages.
        mPager.setOnPageChangeListener(mAdapter);
        mAdapter.setActivity(this);
        // A limit of 3 with only three pages keeps every page alive off screen, so swiping back
        // never rebuilds a fragment.
        mPager.setOffscreenPageLimit(3);

        mPager.setAdapter(mAdapter);
        
        mPager.setCurrentItem(1);
      
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both press and release of Home and Back return true, so neither reaches super; other
        // keys and actions fall through to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    if (event.isCanceled()) {
                        return true;
                    }
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    if (event.isCanceled()) {
                        return true;
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps a later resume from registering a second receiver; the one receiver
        // stays registered until onDestroy.
        if (mHomeReceiver == null) {
            mHomeReceiver = new HomeKeyEventBroadCastReceiver();
            registerReceiver(mHomeReceiver, new IntentFilter(
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomeReceiver != null) {
            unregisterReceiver(mHomeReceiver);
        }
    }
    
    /**
     * Listens for the close-system-dialogs broadcast, whose reason extra is homekey when Home is
     * pressed. A missing reason is ignored, so only that case returns the pager to the menu.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    mPager.setCurrentItem(1);
                }
            }
        }
    }

}
