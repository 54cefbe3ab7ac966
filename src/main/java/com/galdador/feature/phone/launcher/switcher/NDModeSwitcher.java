/*
 * Shows a six-cell grid of mode buttons: four launcher modes, Android mode and password change,
 * sized to fill the screen below the status bar. Tapping a mode cell enables that launcher's
 * component and disables the others through Commons. It then either disables an installed home
 * package and starts the chosen launcher, or re-enables both home packages and sends a home
 * intent. onResume sends the user to PasswordActivity while no password is stored. onCreate starts
 * WarningTextService unless it is already running, and the static helpers broadcast show and hide
 * requests for the warning text.
 */
package com.galdador.feature.phone.launcher.switcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdador.feature.phone.BuildValues;
import com.galdador.feature.phone.launcher.basic.NDChildMode;
import com.galdador.feature.phone.launcher.keypad.NDKeypadMode;
import com.galdador.feature.phone.launcher.quick.NDQuickMode;
import com.galdador.feature.phone.launcher.senior.NDSeniorMode;
import com.galdador.feature.phone.launcher.service.WarningTextService;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class NDModeSwitcher extends Activity {
	private static final String TAG = "NDModeSwitcher";
	/**
	 * Grid positions. Position 0 is child mode and 3 is quick mode here, the reverse of
	 * ModeSwitcherNoteActivity's order, so indices must not be passed between the two classes.
	 */
	private static final int INDEX_QUICK_MODE = 3;
	private static final int INDEX_CHILD_MODE = 0;
	private static final int INDEX_SENIOR_MODE = 1;
	private static final int INDEX_KEYPAD_MODE = 2;
	private static final int INDEX_ANDROID = 4;

	/**
	 * Indexed by grid position 0–3, in the same order as the INDEX_* constants, the drawables and
	 * the labels.
	 */
	private static final Class<?>[] LauncherClasses = {NDChildMode.class, NDSeniorMode.class, NDKeypadMode.class, NDQuickMode.class};
	
	private static final int LAUNCHER_AMOUNT = LauncherClasses.length;
	private String[] mStringText;
	private int mTextSize;

	private GridView mGrid;
	/**
	 * Fallback sizes, replaced in onCreate before the adapter reads them in its constructor.
	 */
	private int mScreenWidth = 320;
	private int mScreenHeight = 480;

	/**
	 * One background per grid cell in position order; position 5 is the password-change cell.
	 */
	private int[] mDrawableResources = {
			R.drawable.mode_switch_basic_button, 
			R.drawable.mode_switch_senior_button,
			R.drawable.mode_switch_keypad_button,
			R.drawable.mode_switch_classic_button,
			R.drawable.mode_switch_android_button, 
			R.drawable.mode_switch_change_pin_button
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nd_mode_switcher);

		mStringText = new String[] { getString(R.string.basic_mode), getString(R.string.senior_mode), getString(R.string.keypad_mode), getString(R.string.classic_mode), getString(R.string.android_mode), getString(R.string.password_change) };

		Point size = Commons.getDisplaySize(this);
		mScreenWidth = size.x;
		mScreenHeight = size.y;

		int statusBarHeight = Commons.getStatusBarHeight(this);
		// The status bar height is subtracted so that three rows fit in the visible area.
		mScreenHeight -= statusBarHeight;

		mGrid = (GridView) findViewById(R.id.nd_mode_switcher_grid);
		// The adapter must be built after the screen size is known, because its constructor
		// computes button sizes from it.
		mGrid.setAdapter(new ModeSwitcherAdapter(this));
		mGrid.setOnItemClickListener(new ModeSwicherLauncher());
		// The long-press handler, which shows build revision text on cell 5, is attached only in
		// debuggable builds; the if covers just the registration statement.
		boolean bDebuggable = ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
		if (bDebuggable )
		mGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Returning false leaves the long press unconsumed.
				if (position == 5)
				{
					Toast.makeText(view.getContext(), BuildValues.GIT_REVERSION, Toast.LENGTH_LONG).show();					
				}
				return false;
			}
		});
		mTextSize = getResources().getDimensionPixelSize(R.dimen.mode_switch_text_size);
		startWarningTextService();
	}

	/**
	 * Scans every running service by class name and returns on a match, so the service is started
	 * only when it is not already running.
	 */
	private void startWarningTextService() {
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.galdador.feature.phone.launcher.service.WarningTextService".equals(info.service.getClassName())) {
				return;
			}
		}
		Intent i = new Intent(this, WarningTextService.class);
		startService(i);
	}

	private class ModeSwicherLauncher implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Positions 0–4 share the mode path, 5 opens password change, and any other position
			// is ignored.
			switch (position) {
			case INDEX_QUICK_MODE:
			case INDEX_CHILD_MODE:
			case INDEX_SENIOR_MODE:
			case INDEX_KEYPAD_MODE:
			case INDEX_ANDROID:
				// Enables the chosen component before any startActivity below; position 4 matches
				// no class, so all four are disabled.
				launch (position);
				if (position == INDEX_ANDROID) { // for Android mode
					try {
						Log.d(TAG, "try to enable com.android.launcher");
						// Each package is enabled in its own try, so a failure with one does not
						// skip the other.
						getPackageManager().setApplicationEnabledSetting("com.android.launcher", PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
					} catch (Exception e) {
						Log.d(TAG, "fail to enable com.android.launcher" , e);
						e.printStackTrace();
					}

					try {
						Log.d(TAG, "try to enable com.galdador.shell.home");
						getPackageManager().setApplicationEnabledSetting("com.galdador.shell.home", PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
					} catch (Exception e) {
						Log.d(TAG, "fail to enable com.galdador.shell.home", e);
						e.printStackTrace();
					}
					Commons.sendHomeIntent(NDModeSwitcher.this);					
				} else {
					// Android Launcher may exist
					if (Commons.isAppInstall("com.android.launcher", getPackageManager())) {
						// Only the first installed home package found is disabled, with the system
						// launcher checked before shell home. On failure the code falls back to a
						// home intent instead of starting the launcher.
						Log.d(TAG, "try to disable com.android.launcher");
						try {
							NDModeSwitcher.this.getPackageManager().setApplicationEnabledSetting("com.android.launcher", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
							Intent i = new Intent();
							// position is 0–3 on this path, so it indexes a launcher class.
							i.setClass(NDModeSwitcher.this, LauncherClasses[position]);
							NDModeSwitcher.this.startActivity(i);
						} catch (Exception e) {
							Log.d(TAG, "fail to disable com.android.launcher", e);
							e.printStackTrace();
							Commons.sendHomeIntent(NDModeSwitcher.this);
						}
					} else if (Commons.isAppInstall("com.galdador.shell.home", getPackageManager())) {
						Log.d(TAG, "try to disable com.galdador.shell.home");
						try {
							NDModeSwitcher.this.getPackageManager().setApplicationEnabledSetting("com.galdador.shell.home", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
							Intent i = new Intent();
							i.setClass(NDModeSwitcher.this, LauncherClasses[position]);
							NDModeSwitcher.this.startActivity(i);
						} catch (Exception e) {
							Log.d(TAG, "fail to disable com.galdador.shell.home", e);
							e.printStackTrace();
							Commons.sendHomeIntent(NDModeSwitcher.this);
						}
					}
					else {
						// With no package to disable, the home intent lets the just-enabled
						// launcher component respond.
						Log.d(TAG, "neither com.galdador.shell.home nor com.android.launcher is installed");
						Commons.sendHomeIntent(NDModeSwitcher.this);
					}					
				}
				break;
			case 5: // password change
				// Unlike the start from onResume, this intent carries the RESET_PASSWORD action.
				Intent i = new Intent("RESET_PASSWORD");
				i.setClass(NDModeSwitcher.this, PasswordActivity.class);
				startActivity(i);
				break;
			default:
				break;
			}
		}
	}

	private class ModeSwitcherAdapter extends BaseAdapter {
		/**
		 * Matches the six entries in mDrawableResources and mStringText.
		 */
		private static final int COUNT = 6;
		private Context mContext;
		private int mBtnWidth, mBtnHeight;

		public ModeSwitcherAdapter(Context context) {
			mContext = context;
			int vertical_spacing = Commons.dimenToPixel(mContext, R.dimen.mode_switch_grid_vertical_spacing);
			int horizontal_spacing = Commons.dimenToPixel(mContext, R.dimen.mode_switch_grid_vertical_spacing);
			// Two columns share the width and three rows share the height with two gaps; e.g.
			// 320x460 with 10px spacing gives (320-10)/2=155 by (460-20)/3=146.
			mBtnWidth = (mScreenWidth - horizontal_spacing) / 2;
			mBtnHeight = (mScreenHeight - 2 * vertical_spacing) / 3;
		}

		public int getCount() {
			return COUNT;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is built on every call; convertView is not reused.
			TextView btn = new TextView(mContext);
			AbsListView.LayoutParams par = new AbsListView.LayoutParams(mBtnWidth, mBtnHeight);
			btn.setLayoutParams(par);
			btn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			btn.setBackgroundResource(mDrawableResources[position]);
			btn.setText(mStringText[position]);
			btn.setTextColor(Color.WHITE);
			// Not clickable, so touches fall through to the grid's item click listener.
			btn.setClickable(false);
			
			// Uses the pixel unit because getDimensionPixelSize already converts to pixels.
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mode_switch_text_size));
			return btn;
		}
	}
	
	/**
	 * Same rule as in ModeSwitcherNoteActivity but with this class's grid order; e.g. index 3
	 * enables NDQuickMode.
	 */
	private void launch(int index) {
		for (int i = 0; i < LAUNCHER_AMOUNT; i++) {
			if (i == index) {
				Commons.launchMode (this, LauncherClasses[i]);
			} else {
				Commons.unlaunchMode(this, LauncherClasses[i]);
			}
		}
	}	
	/**
	 * An empty or missing stored password sends the user to PasswordActivity and finishes this
	 * screen, so the grid cannot be used until a password is set.
	 */
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences("Preference", MODE_PRIVATE);
		String pwd = settings.getString(getString(R.string.mode_switch_password_key), "");
		if (pwd == null || pwd.length() == 0) {
			Intent i = new Intent();
			i.setClass(this, PasswordActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Sends a broadcast carrying only the action string, with no target component or extras.
	 */
	public static void showWarningText(Context context) {
		Intent i = new Intent();
		i.setAction("SHOW_WARNING_TEXT");
		context.sendBroadcast(i);
	}

	public static void hideWarningText(Context context) {
		Intent i = new Intent();
		i.setAction("HIDE_WARNING_TEXT");
		context.sendBroadcast(i);
	}	
}
