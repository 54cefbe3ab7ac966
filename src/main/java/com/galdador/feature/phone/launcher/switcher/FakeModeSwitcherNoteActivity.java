/*
 * Shows a note screen for one mode, chosen by the KEY_MODE extra, with that mode's name added to
 * step 2 and its hint image shown. Pressing next enables the launcher component for that mode and
 * disables the other three, waiting on each change. It then calls NDModeSwitcher.showWarningText
 * and sends a home intent. onResume and onStop both call NDModeSwitcher.hideWarningText.
 */
package com.galdador.feature.phone.launcher.switcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.feature.phone.launcher.basic.NDChildMode;
import com.galdador.feature.phone.launcher.keypad.NDKeypadMode;
import com.galdador.feature.phone.launcher.quick.NDQuickMode;
import com.galdador.feature.phone.launcher.senior.NDSeniorMode;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class FakeModeSwitcherNoteActivity extends Activity
{
    private static final String TAG = "ModeSwitcherNoteActivity";

    private TextView mStepsTextView[] = new TextView[5];
    private ImageView mHintImage;
    private Button mNextButton;

    /**
     * Intent extra holding the mode index, which indexes mModeStringArray, mHintDrawable and
     * LauncherClasses alike.
     */
    public static final String KEY_MODE = "ModeSwitcherNoteActivity_KEY_MODE";

    /**
     * Hint images for mode indices 0 to 4; index 4 has no entry in LauncherClasses.
     */
    private int[] mHintDrawable = { R.drawable.mode_classical,
            R.drawable.mode_keypad, R.drawable.mode_senior,
            R.drawable.mode_basic, R.drawable.android_logo };
    private int[] mModeStringArray = { R.string.classic_mode,
            R.string.keypad_mode, R.string.senior_mode, R.string.basic_mode,
            R.string.android_mode };
    private int mMode;

    /**
     * Mode indices that follow the order of LauncherClasses and of the two resource arrays above.
     * This order differs from the one used in FakeNDModeSwitcher.
     */
    public static final int INDEX_QUICK_MODE = 0;
    public static final int INDEX_KEYPAD_MODE = 1;
    public static final int INDEX_SENIOR_MODE = 2;
    public static final int INDEX_CHILD_MODE = 3;
    public static final int INDEX_ANDROID = -1;

    /**
     * Launcher components switched by launch, in the order quick, keypad, senior, child.
     */
    private static final Class<?>[] LauncherClasses =
    {
        NDQuickMode.class, NDKeypadMode.class, NDSeniorMode.class,
        NDChildMode.class
    };
    private static final int LAUNCHER_AMOUNT = LauncherClasses.length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode_switch_note);

        // getExtras must be non-null, so the activity has to be started with extras. A missing
        // KEY_MODE reads as 0, the quick mode.
        mMode = getIntent().getExtras().getInt(KEY_MODE);
        setElement();
        bindElement();
    }

    private void setElement() {
        mStepsTextView[0] = (TextView) findViewById(R.id.mode_switcher_step0_textview);
        mStepsTextView[1] = (TextView) findViewById(R.id.mode_switcher_step1_textview);
        mStepsTextView[2] = (TextView) findViewById(R.id.mode_switcher_step2_textview);
        mStepsTextView[3] = (TextView) findViewById(R.id.mode_switcher_step3_textview);
        mStepsTextView[4] = (TextView) findViewById(R.id.mode_switcher_step4_textview);

        // Set step2's text dynamically
        mStepsTextView[2].setText(getString(R.string.mode_select_note_step2)
                + " " + getString(mModeStringArray[mMode]));

        mHintImage = (ImageView) findViewById(R.id.mode_switcher_imageview);
        mHintImage.setBackgroundResource(mHintDrawable[mMode]);

        mNextButton = (Button) findViewById(R.id.mode_switcher_next_button);
    }

    private void bindElement() {
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Components are switched before the home intent is sent. launchMode and
                // unlaunchMode return only once the package manager reports the new state, so home
                // is requested after the change.
                launch(mMode);
                NDModeSwitcher.showWarningText(FakeModeSwitcherNoteActivity.this);
                sendHomeIntent();
            }
        });
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // The warning text is hidden each time this screen comes back to the foreground, and again
        // once it is no longer visible.
        NDModeSwitcher.hideWarningText(FakeModeSwitcherNoteActivity.this);
    }

    protected void onStop() {
        super.onStop();
        NDModeSwitcher.hideWarningText(FakeModeSwitcherNoteActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Enables the given component of this package without killing the app, then loops until
     * getComponentEnabledSetting reports ENABLED. A component in the default state also counts as
     * not enabled, so it is set explicitly, while one already enabled is left untouched.
     */
    private void launchMode(Class<?> mode) {
        PackageManager pm = getApplicationContext().getPackageManager();
        ComponentName comp = new ComponentName(this, mode);
        if (pm.getComponentEnabledSetting(comp) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            pm.setComponentEnabledSetting(comp,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            // Poll until the component reports the new state
            boolean done = false;
            while (!done) {
                Log.d(TAG, "Check " + comp.getShortClassName() + " status");
                if ((pm != null)
                        && (pm.getComponentEnabledSetting(comp) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {
                    done = true;
                }
            }
            Log.d(TAG, "Waiting...");
        }
    }

    /**
     * Mirrors launchMode for the disabled state: a component in the default state is disabled
     * explicitly, and the call returns once DISABLED is reported.
     */
    private void unlaunchMode(Class<?> mode) {
        PackageManager pm = getApplicationContext().getPackageManager();
        ComponentName comp = new ComponentName(this, mode);
        if (pm.getComponentEnabledSetting(comp) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            pm.setComponentEnabledSetting(comp,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            // Poll until the component reports the new state
            boolean done = false;
            while (!done) {
                Log.d(TAG, "Check " + comp.getShortClassName() + " status");
                if ((pm != null)
                        && (pm.getComponentEnabledSetting(comp) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)) {
                    done = true;
                }
            }
            Log.d(TAG, "Waiting...");
        }
    }

    /**
     * Enables the class at index id and disables every other one. For an id outside 0 to 3, no
     * index matches, so all four are disabled.
     */
    private void launch(int id) {
        for (int i = 0; i < LAUNCHER_AMOUNT; i++) {
            if (i == id) {
                launchMode(LauncherClasses[i]);
            } else {
                unlaunchMode(LauncherClasses[i]);
            }
        }
    }

    private void sendHomeIntent() {
        // Starts the home screen in a new task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
