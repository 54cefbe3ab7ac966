/*
 * Serves a fixed array of AbsAsyncLoadPager fragments to a ViewPager and holds off each page's
 * loading until scrolling stops. onPageSelected only records the chosen position. When the scroll
 * state becomes idle, a TimerTask is scheduled that moves to the UI thread, calls onPageLoaded on
 * that fragment and moves the position into mLastSelected. Any non-idle scroll state cancels the
 * pending task, so flinging past several pages loads only the page the pager settles on.
 * setActivity must be called before the first idle transition, because the task uses that activity
 * for runOnUiThread and as the onPageLoaded argument.
 */
package com.galdador.feature.phone;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.galdador.feature.phone.launcher.switcher.AbsAsyncLoadPager;

import java.util.Timer;
import java.util.TimerTask;

public class AsyncLoadViewPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener {
    private AbsAsyncLoadPager[] mFragments = null;
    private int mPagerSize;
    private Activity mActivity;

    public AsyncLoadViewPagerAdapter(FragmentManager fm, AbsAsyncLoadPager[] fragments) {
        super(fm);
        mFragments = fragments;
        // The count is taken once from the array, so a null array fails here with
        // NullPointerException. getCount and getItem both rely on positions 0 to length-1 of this
        // same array.
        mPagerSize = mFragments.length;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mPagerSize;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    private static final int RENDERING_START_PERIOD = 10;
    private Timer mRenderingTimer           = new Timer();
    private TimerTask mRenderingTask        = null;
    /**
     * In mLastSelected, -1 means no page has been loaded yet. In mLastSelectedStack, -1 means no
     * selection is waiting to be loaded.
     */
    private int mLastSelected               = -1;
    private int mLastSelectedStack          = -1;

    @Override
    public void onPageScrollStateChanged(int state) {
        // when not in idle mode, cancel any pending rendering job
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            mRenderingTimer.purge();
            if (mRenderingTask != null) {
                mRenderingTask.cancel();
                mRenderingTask  = null;
            }
        // if scroll state changes into idle mode, try to render the focused widget
        } else if(mLastSelectedStack >= 0 && mFragments[mLastSelectedStack] != null && state == ViewPager.SCROLL_STATE_IDLE) {
            mRenderingTimer.purge();
            if (mRenderingTask != null) {
                mRenderingTask.cancel();
                mRenderingTask  = null;
            }
            // The task reads mLastSelectedStack only when it runs on the UI thread, so it loads
            // whatever page is pending at that moment. Resetting the field to -1 afterwards stops
            // a later idle transition from loading the same page again until a new selection
            // arrives.
            mRenderingTask  = new TimerTask() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFragments[mLastSelectedStack].onPageLoaded(mActivity);
                            mLastSelected           = mLastSelectedStack;
                            mLastSelectedStack      = -1;
                        }
                    });
                }
            };
            // The delay is 10 milliseconds. A drag that starts inside that window reaches the
            // non-idle branch and cancels the task before it fires.
            mRenderingTimer.schedule(mRenderingTask, RENDERING_START_PERIOD);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Start to render the focused page at the end of scroll idle
        Log.e("AsyncLoadViewPagerAdapter", "onPageSelected" + position );
        if (mLastSelected != -1 && mFragments[mLastSelected] != null) {
        }
        mLastSelectedStack    = position;
    }
}
