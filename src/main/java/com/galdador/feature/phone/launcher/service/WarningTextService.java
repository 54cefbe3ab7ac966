/*
 * Runs a started, unbound service that inflates warning_text into a full-width overlay window that
 * takes no focus, and keeps it attached until the service is destroyed. The first onStartCommand
 * registers a receiver for SHOW_WARNING_TEXT and HIDE_WARNING_TEXT, adds the window and hides its
 * text view. After that, broadcasts only toggle that view's visibility. mWarningLayout also serves
 * as the flag that setup has run, and onDestroy undoes both the registration and the window.
 */
package com.galdador.feature.phone.launcher.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdador.feature.phone.ndmodeswitcher.R;

public class WarningTextService extends Service
{
    private WindowManager mWindowManager;
    private Receiver mReceiver = new Receiver();

    /**
     * Receiver makes the text view visible on SHOW_WARNING_TEXT and gone on HIDE_WARNING_TEXT, and
     * ignores any other action.
     */
    public static final String HIDE_WARNING_TEXT = "HIDE_WARNING_TEXT";
    public static final String SHOW_WARNING_TEXT = "SHOW_WARNING_TEXT";

    private LinearLayout mWarningLayout;
    private TextView mWarningTextView;

    private static final String TAG = "WraningTextService";

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Binding is not supported, so the service runs only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.e("WraningTextService", "onStartCommand");
        // A repeated start keeps the receiver and the window that the first start added.
        if (mWarningLayout != null) {
            return START_NOT_STICKY;
        }
        IntentFilter intent_filter = new IntentFilter();
        intent_filter.addAction(SHOW_WARNING_TEXT);
        intent_filter.addAction(HIDE_WARNING_TEXT);
        registerReceiver(mReceiver, intent_filter);

        LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWarningLayout = (LinearLayout) mInflater.inflate(
                R.layout.warning_text, null);

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE puts the view in an overlay window above other apps, and FLAG_NOT_FOCUSABLE
        // sends key input to the windows beneath it.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Shifts the window 800 pixels along the y axis from its gravity anchor.
        mParams.y = 800;
        mWindowManager.addView(mWarningLayout, mParams);

        mWarningTextView = (TextView) (mWarningLayout.findViewById(R.id.warning_text_textview));
        // The text starts hidden and stays hidden until a SHOW_WARNING_TEXT broadcast arrives.
        mWarningTextView.setVisibility(View.GONE);
        // With START_NOT_STICKY, the system does not restart the service by itself if the process
        // is killed.
        return START_NOT_STICKY;
    }

    public void onDestroy()
    {
        // Unregistering and removing the view reverse the two steps of the first onStartCommand,
        // and both rely on that start having run.
        unregisterReceiver(mReceiver);
        mWindowManager.removeView(mWarningLayout);
        super.onDestroy();
    }

    private class Receiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            // The checks skip an intent with no action and a broadcast that arrives before the
            // text view has been found.
            if (action != null && mWarningTextView != null) {
                if (action.equals(SHOW_WARNING_TEXT)) {
                    mWarningTextView.setVisibility(View.VISIBLE);
                } else if (action.equals(HIDE_WARNING_TEXT)) {
                    mWarningTextView.setVisibility(View.GONE);
                }
            }
        }
    }

}
