/*
 * Builds the shared main screen that subclasses extend. It inflates the main layout, shows either
 * the grid or the list according to a saved layout preference, hides the progress bar, and binds
 * the messaging, phone and contacts buttons. Each button vibrates first, then passes an intent
 * from IntentFactory to Commons.saveStart. Every view lookup is null-checked, so a layout that
 * lacks one of these views still starts, just without that control.
 */
package com.galdador.feature.phone.launcher.quick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdador.feature.phone.AbsSwitcherBase;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;
import com.galdador.feature.phone.launcher.switcher.util.VibrateUtils;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class UIBase extends AbsSwitcherBase {

    TextView mMessageButton = null;
    TextView mPhoneButton = null;
    TextView mContactsButton = null;

    ImageView mBtnExit = null;
    ProgressDialog mProgressDialog = null;

    /**
     * Launch flags that put a started activity in its own task and reset that task if it is
     * brought forward from the background.
     */
    public static final int INTENT_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;

    protected ProgressBar mProgress = null;

    /**
     * Protected so subclasses can fill whichever of the two views is left visible.
     */
    protected GridView mGridView = null;
    protected ListView mListView = null;
    public static final String strGridView = "grid";
    public static final String strListView = "list";

    private static final String TAG = "UIBase";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "registerReceiver LauncherDisableReceiver onCreate");

        setContentView(R.layout.main);

        mGridView = (GridView) findViewById(R.id.grid);
        mListView = (ListView) findViewById(R.id.list);
        
        // The choice is read from the private "PreferenceLayout" file under the key "layout". A
        // missing key falls back to a value that does not end with "grid", so the list is used.
        SharedPreferences settings = this.getSharedPreferences("PreferenceLayout",
                Context.MODE_PRIVATE);
        Log.i(TAG, "Social onCreate get:"
                + settings.getString("layout", ""));
        // endsWith is used rather than equals, so any stored value ending in "grid" selects the
        // grid. Only the grid is hidden in the other branch; the list keeps the visibility set in
        // the layout file.
        if (settings.getString("layout", "").endsWith(strGridView)) {
            mGridView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.GONE);
        }

        mProgress = (ProgressBar) findViewById(R.id.progress);
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        mMessageButton = (TextView) findViewById(R.id.messaging);
        if (mMessageButton != null) {
            mMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    VibrateUtils.vibrate(UIBase.this);
                    // The MMS intent is built from the package manager at click time, so it
                    // reflects the apps installed when the button is tapped.
                    Commons.saveStart(UIBase.this, IntentFactory.getMMSIntent(getPackageManager()));
                }
            });
        }

        mPhoneButton = (TextView) findViewById(R.id.phone);
        if (mPhoneButton != null) {
            mPhoneButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    VibrateUtils.vibrate(UIBase.this);
                    Commons.saveStart(UIBase.this, IntentFactory.getDialIntent());
                }
            });
        }

        mContactsButton = (TextView) findViewById(R.id.contacts);
        if (mContactsButton != null) {
            mContactsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    VibrateUtils.vibrate(UIBase.this);
                    Commons.saveStart(UIBase.this, IntentFactory.getContactsIntent());
                }
            });
        }
    }
}
