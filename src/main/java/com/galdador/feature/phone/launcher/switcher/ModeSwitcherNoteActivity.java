/*
 * Shows a setup note for one launcher mode, picked by the int extra under KEY_MODE, and fills the
 * step text and hint image from arrays indexed by that mode. Pressing Next enables the chosen
 * launcher activity component and disables the other three. For modes 0–3 it then disables the
 * system launcher package and starts the chosen launcher class. For mode 4 it re-enables that
 * package and sends a home intent. The warning text is shown on that click and hidden again in
 * onResume and onStop.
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

public class ModeSwitcherNoteActivity extends Activity {
	/**
	 * Extra key for the mode index read in onCreate; the value indexes the per-mode arrays below,
	 * so the valid range is 0–4.
	 */
	public static final String KEY_MODE = "ModeSwitcherNoteActivity_KEY_MODE";
	
	public static final int INDEX_QUICK_MODE = 0;
	public static final int INDEX_KEYPAD_MODE = 1;
	public static final int INDEX_SENIOR_MODE = 2;
	public static final int INDEX_CHILD_MODE = 3;
	public static final int INDEX_ANDROID = -1;
	/**
	 * Order matches mode indices 0–3, so LauncherClasses[mMode] is the launcher for that mode;
	 * mode 4 has no entry here.
	 */
	private static final Class<?>[] LauncherClasses = {NDQuickMode.class, NDKeypadMode.class, NDSeniorMode.class, NDChildMode.class};
	private static final int LAUNCHER_AMOUNT = LauncherClasses.length;
	
	private static final String TAG = "ModeSwitcherNoteActivity";
	
	private int mMode; // 0: classic, 1:keypad, 2:senior, 3:basic, 4:android
	/**
	 * Five step labels, looked up in setElement; only index 2 gets text set in code.
	 */
	private TextView mStepsTextView[] = new TextView[5];
	private ImageView mHintImage;
	private Button mNextButton;

	/**
	 * Fifth entry serves mode 4, which has no launcher class.
	 */
	private int[] mHintDrawable = {R.drawable.mode_classical,
			R.drawable.mode_keypad, R.drawable.mode_senior,
			R.drawable.mode_basic, R.drawable.android_logo};

	private int[] mModeStringArray = {R.string.classic_mode, R.string.keypad_mode, R.string.senior_mode, R.string.basic_mode, R.string.android_mode};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode_switch_note);

		// If the key is missing from the extras, getInt yields 0, the quick mode.
		mMode = getIntent().getExtras().getInt(KEY_MODE);

		// setElement must run first because the listener set in bindElement is attached to
		// mNextButton.
		setElement();
		bindElement();
	}

	private void setElement() {
		mStepsTextView[0] = (TextView) findViewById(R.id.mode_switcher_step0_textview);
		mStepsTextView[1] = (TextView) findViewById(R.id.mode_switcher_step1_textview);
		mStepsTextView[2] = (TextView) findViewById(R.id.mode_switcher_step2_textview);
		mStepsTextView[3] = (TextView) findViewById(R.id.mode_switcher_step3_textview);
		mStepsTextView[4] = (TextView) findViewById(R.id.mode_switcher_step4_textview);

		
		// Appends the mode name to step 2, e.g. mode 1 appends the keypad_mode string.
		mStepsTextView[2].setText(getString(R.string.mode_select_note_step2) + " " + getString(mModeStringArray[mMode]));

		mHintImage = (ImageView) findViewById(R.id.mode_switcher_imageview);
		mHintImage.setBackgroundResource(mHintDrawable[mMode]);

		mNextButton = (Button) findViewById(R.id.mode_switcher_next_button);
	}

	private void bindElement() {
		mNextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Enabling the component before the startActivity below ensures the launched class
				// is enabled; with mode 4 no index matches, so all four launcher components are
				// disabled.
				launch (mMode);
				Log.e(TAG, "mMode: " + mMode);
				
				NDModeSwitcher.showWarningText(ModeSwitcherNoteActivity.this);
				if (mMode != 4) {
					Log.e(TAG, "trying to disable android launcher");
					try {
						// A failure here is only logged, and the chosen launcher is still started.
						ModeSwitcherNoteActivity.this.getPackageManager().setApplicationEnabledSetting("com.android.launcher", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
					} catch (Exception e) {
						Log.d(TAG, "fail to disable com.android.launcher", e);
					}
					Intent i = new Intent();
					// This branch expects mMode 0–3, the indices that have a launcher class.
					i.setClass(ModeSwitcherNoteActivity.this, LauncherClasses[mMode]);
					startActivity(i);
				} else {	// Android mode
					Log.e(TAG, "trying to enable android launcher");
					try {
						ModeSwitcherNoteActivity.this.getPackageManager().setApplicationEnabledSetting("com.android.launcher", PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
					} catch (Exception e) {
						Log.d(TAG, "fail to enable com.android.launcher", e);
					}
					// Lets the re-enabled system launcher answer the home request.
					sendHomeIntent();
				}
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the warning that the Next click shows once this screen is visible again.
		NDModeSwitcher.hideWarningText(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		NDModeSwitcher.hideWarningText(this);
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Changes state only when the component is not already enabled. It then repeats the query
	 * until the package manager reports the new state, so the calling thread waits until the
	 * change is visible.
	 */
	private void launchMode(Class<?> cls) {
		PackageManager pm = getApplicationContext().getPackageManager();
		ComponentName comp = new ComponentName(this, cls);
		if (pm.getComponentEnabledSetting(comp)!=PackageManager.COMPONENT_ENABLED_STATE_ENABLED){
			pm.setComponentEnabledSetting(comp,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
			// poll until the component reports the new state
			do {
				Log.d(TAG, "Check "+comp.getShortClassName()+" status");
			} while (pm==null || pm.getComponentEnabledSetting(comp)!=PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
			Log.d(TAG, "Waiting...");
		}
	}
	
	/**
	 * Mirror of launchMode for the disabled state, with the same wait on the calling thread.
	 */
	private void unlaunchMode(Class<?> cls){
		PackageManager pm = getApplicationContext().getPackageManager();
		ComponentName comp = new ComponentName(this, cls);
		if (pm.getComponentEnabledSetting(comp)!=PackageManager.COMPONENT_ENABLED_STATE_DISABLED){
		  pm.setComponentEnabledSetting(comp,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
			// poll until the component reports the new state
			do {
				Log.d(TAG, "Check "+comp.getShortClassName()+" status");
			} while (pm==null || pm.getComponentEnabledSetting(comp)!=PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
			Log.d(TAG, "Waiting...");
		}
	}	

	/**
	 * Enables exactly the one class at index and disables every other; e.g. index 2 enables
	 * NDSeniorMode and disables quick, keypad and child.
	 */
	private void launch(int index) {
		for (int i = 0; i < LAUNCHER_AMOUNT; i++) {
			if (i == index) {
				launchMode (LauncherClasses[i]);
			} else {
				unlaunchMode(LauncherClasses[i]);
			}
		}
	}	
	/**
	 * NEW_TASK lets the home screen start in its own task, outside this activity's task.
	 */
	private void sendHomeIntent(){
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}
}
