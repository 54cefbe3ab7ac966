/*
 * Hosts a three-page swipe pager: music player, the main FeaturePhoneUI page, and camera. It opens
 * on the middle page. dispatchKeyEvent swallows Home and Back presses so they never reach the
 * default handling. A broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS sends the pager back to
 * the middle page when the reason is "homekey". The receiver is registered in the first onResume
 * and unregistered in onDestroy.
 */
package com.galdador.feature.phone.launcher.quick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galdador.feature.phone.AbsSwitcherBase;
import com.galdador.feature.phone.AsyncLoadViewPagerAdapter;
import com.galdador.feature.phone.launcher.keypad.NDCameraFragment;
import com.galdador.feature.phone.launcher.keypad.NDMusicPlayerFragment;
import com.galdador.feature.phone.launcher.switcher.AbsAsyncLoadPager;
import com.galdador.feature.phone.launcher.switcher.util.SwipyViewPager;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class NDQuickMode extends AbsSwitcherBase {

    /**
     * Created and registered only once, on the first onResume; the null check stops later resumes
     * from registering it twice.
     */
    HomeKeyEventBroadCastReceiver mHomeReceiver;
	SwipyViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipy_viewpager);
		mPager = (SwipyViewPager) findViewById(R.id.viewpager);

		// Page order sets the pager indexes: 0 is music, 1 is FeaturePhoneUI, 2 is camera, which
		// is why index 1 is treated as home.
		AbsAsyncLoadPager[] ary = { new NDMusicPlayerFragment(), new FeaturePhoneUI(), new NDCameraFragment() };

        // The adapter also serves as the page-change listener and gets a reference to this
        // activity.
        AsyncLoadViewPagerAdapter adapter = new AsyncLoadViewPagerAdapter(getSupportFragmentManager(), ary);
        mPager.setOnPageChangeListener(adapter);
        adapter.setActivity(this);
        // prepare to make three view pagers ready. 
        mPager.setOffscreenPageLimit(ary.length);          
        mPager.setAdapter(adapter);
        
        //default to middle view pager
        mPager.setCurrentItem(1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
    }
    
	 @Override
	    public boolean dispatchKeyEvent(KeyEvent event)
	    {
	        boolean ret = false;
	        // Home and Back are consumed on both the down and up events; every other key, and any
	        // other action, falls through to super.dispatchKeyEvent.
	        if (event.getAction() == KeyEvent.ACTION_DOWN)
	        {
	            switch (event.getKeyCode())
	            {
	                case KeyEvent.KEYCODE_HOME:
	                {
	                    ret = true;
	                    break;
	                }
	                case KeyEvent.KEYCODE_BACK:
	                {
	                    ret = true;
	                    break;
	                }
	            }
	        }
	        else if (event.getAction() == KeyEvent.ACTION_UP)
	        {
	            switch (event.getKeyCode())
	            {
	                case KeyEvent.KEYCODE_HOME:
	                {
	                    ret = true;
	                    break;
	                }
	                case KeyEvent.KEYCODE_BACK:
	                {
	                    ret = true;
	                    break;
	                }
	            }
	        }

	        if (!ret)
	        {
	            ret = super.dispatchKeyEvent(event);
	        }
	        return ret;
	    }

    @Override
    public void onResume(){
        super.onResume();
        
        if( mHomeReceiver == null) {
            mHomeReceiver = new HomeKeyEventBroadCastReceiver();
            registerReceiver( mHomeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("NDQuickMode", "im destroyed");   
        if( mHomeReceiver != null)
            unregisterReceiver( mHomeReceiver );
    }
    
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver 
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) 
            {
                // Only a non-null reason equal to "homekey" moves the pager; other reasons for
                // closing system dialogs are ignored.
                String reason = intent.getStringExtra("reason");
                if (reason != null) 
                {
                    if(reason.equals("homekey")) 
                    {
                        // Returns to the FeaturePhoneUI page at index 1.
                        mPager.setCurrentItem(1);
                    }
                }
            }
        }
    }
}
