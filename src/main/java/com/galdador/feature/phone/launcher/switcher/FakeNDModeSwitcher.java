/*
 * Shows a six-cell grid that either picks the active launcher mode or opens password change, and
 * starts WarningTextService if it is not already running. A mode cell enables its launcher class
 * and disables the others through Commons. The Android cell re-enables two launcher packages and
 * goes home, while the other modes disable the first of those packages that is installed and start
 * their launcher class directly. onResume sends the user to PasswordActivity when no password is
 * stored, and showWarningText and hideWarningText broadcast the two actions WarningTextService
 * listens for.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

public class FakeNDModeSwitcher extends Activity {

	public static String DISABLE_INTENT = "android.intent.action.acer.disable";
	private static final String TAG = "NDModeSwitcher";

	private GridView mGrid;
	/**
	 * These are defaults only. onCreate replaces them with the display size, minus the status bar
	 * for the height, before the adapter reads them.
	 */
	private int mScreenWidth = 320;
	private int mScreenHeight = 480;
	private int mTextSize;

	/**
	 * Grid positions, which index LauncherClasses, mDrawableResources and mStringText together;
	 * position 5 is password change.
	 */
	private static final int INDEX_CHILD_MODE = 0;
	private static final int INDEX_SENIOR_MODE = 1;
	private static final int INDEX_KEYPAD_MODE = 2;
	private static final int INDEX_QUICK_MODE = 3;
	private static final int INDEX_ANDROID = 4;

	private static final Class<?>[] LauncherClasses = {NDChildMode.class, NDSeniorMode.class, NDKeypadMode.class, NDQuickMode.class};
	private static final int LAUNCHER_AMOUNT = LauncherClasses.length;

	/**
	 * Cell backgrounds by grid position; its six entries match COUNT and mStringText.
	 */
	private int[] mDrawableResources = {
			R.drawable.mode_switch_basic_button,
			R.drawable.mode_switch_senior_button,
			R.drawable.mode_switch_keypad_button,
			R.drawable.mode_switch_classic_button,
			R.drawable.mode_switch_android_button,
			R.drawable.mode_switch_change_pin_button,

			};
	private String[] mStringText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nd_mode_switcher);
		mStringText = new String[] {getString(R.string.basic_mode),
				getString(R.string.senior_mode), getString(R.string.keypad_mode),
				getString(R.string.classic_mode), getString(R.string.android_mode),
				getString(R.string.password_change) };
		// The size must be set before the adapter is built below, because its constructor derives
		// button sizes from it.
		Point s = Commons.getDisplaySize(this);
		mScreenWidth = s.x;
		mScreenHeight = s.y;
		int h = Commons.getStatusBarHeight(this);
		mScreenHeight -= h;
		mGrid = (GridView) findViewById(R.id.nd_mode_switcher_grid);
		mGrid.setAdapter(new ModeSwitcherAdapter(this));
		mGrid.setOnItemClickListener(new ModeSwicherLauncher());

		// The long-press handler is installed only in debuggable builds. On cell 5 it shows
		// BuildValues.GIT_REVERSION, and returning false leaves the event unconsumed.
		boolean debug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		if (debug) {
			mGrid.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position == 5) {
						Toast.makeText(view.getContext(), BuildValues.GIT_REVERSION, Toast.LENGTH_LONG)
								.show();
					}
					return false;
				}
			});
		}
		mTextSize = getResources().getDimensionPixelSize(R.dimen.mode_switch_text_size);
		startWarningTextService();
	}

	private class ModeSwitcherAdapter extends BaseAdapter {
		private static final int COUNT = 6;
		private Context mContext;
		private int mBtnWidth;
		private int mBtnHeight;

		public ModeSwitcherAdapter(Context c) {
			mContext = c;
			int vertical_spacing = Commons.dimenToPixel(mContext,
					R.dimen.mode_switch_grid_vertical_spacing);
			int horizontal_spacing = Commons.dimenToPixel(mContext,
					R.dimen.mode_switch_grid_vertical_spacing);
			// Two cells and one gap span the width, and three rows and two gaps span the height.
			// For example, a 320 by 456 area with 10-pixel spacing gives (320 - 10) / 2 = 155 by
			// (456 - 20) / 3 = 145.
			mBtnWidth = (mScreenWidth - horizontal_spacing) / 2;
			vertical_spacing = 2 * vertical_spacing;
			mBtnHeight = (mScreenHeight - vertical_spacing) / 3;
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

		/**
		 * Builds a fresh TextView on every call and makes it non-clickable so the grid's item
		 * click receives the touch. The text size is applied in pixels from mTextSize.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			{
				TextView btn = new TextView(mContext);
				AbsListView.LayoutParams par = new AbsListView.LayoutParams(
						mBtnWidth, mBtnHeight);
				btn.setLayoutParams(par);
				btn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				btn.setBackgroundResource(mDrawableResources[position]);
				btn.setText(mStringText[position]);
				btn.setTextColor(Color.WHITE);
				btn.setClickable(false);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
				return btn;
			}
		}
	}

	private class ModeSwicherLauncher implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Log.e(TAG, "click: " + position);
			// Positions 0 to 4 switch modes, 5 opens password change, and any other position does
			// nothing.
			switch (position) {
			case INDEX_QUICK_MODE:
			case INDEX_KEYPAD_MODE:
			case INDEX_SENIOR_MODE:
			case INDEX_CHILD_MODE:
			case INDEX_ANDROID:
				// For position 4, no index in LauncherClasses matches, so all four mode classes
				// are turned off before the system launchers are enabled.
				launch(position);
				if (position == INDEX_ANDROID)
				{
					// Each package is enabled in its own try, so a failure on one, such as a
					// missing package or permission, still lets the other be tried.
					try {
						Log.d(TAG, "try to enable com.android.launcher");
						getPackageManager().setApplicationEnabledSetting("com.android.launcher",
								PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
					} catch (Exception ex) {
						Log.d(TAG, "fail to enable com.android.launcher", ex);
						ex.printStackTrace();
					}
					try {
						Log.d(TAG, "try to enable com.galdador.shell.home");
						getPackageManager().setApplicationEnabledSetting("com.galdador.shell.home",
								PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
					} catch (Exception ex) {
						Log.d(TAG, "fail to enable com.galdador.shell.home", ex);
						ex.printStackTrace();
					}
					Commons.sendHomeIntent(FakeNDModeSwitcher.this);

					finish();
				}
				else if (Commons.isAppInstall("com.android.launcher", getPackageManager())) {
					// Only the first installed of the two packages is disabled. The chosen mode
					// class is then started directly, and on any failure the home intent is sent
					// instead.
					try {
						Log.d(TAG, "try to disable com.android.launcher");
						getPackageManager().setApplicationEnabledSetting("com.android.launcher",
								PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
						Intent i = new Intent();
						i.setClass(FakeNDModeSwitcher.this, LauncherClasses[position]);
						startActivity(i);
					} catch (Exception e) {
						Log.d(TAG, "fail to disable com.android.launcher", e);
						Commons.sendHomeIntent(FakeNDModeSwitcher.this);
					}
				}				
				else if (Commons.isAppInstall("com.galdador.shell.home", getPackageManager())) {
					try {
						Log.d(TAG, "try to disable com.galdador.shell.home");
						getPackageManager().setApplicationEnabledSetting("com.galdador.shell.home",
								PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
						Intent i = new Intent();
						i.setClass(FakeNDModeSwitcher.this, LauncherClasses[position]);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
						Log.d(TAG, "fail to disable com.galdador.shell.home", e);
						Commons.sendHomeIntent(FakeNDModeSwitcher.this);
					}
				} else {
					// With neither package installed, only the home intent is sent; the mode class
					// was still enabled by launch.
					Log.d(TAG, "neither com.galdador.shell.home nor com.android.launcher is installed");
					Commons.sendHomeIntent(FakeNDModeSwitcher.this);
				}
				break;

			case 5: {
				Intent i = new Intent("RESET_PASSWORD_FROM_FAKE");
				i.setClass(FakeNDModeSwitcher.this, PasswordActivity.class);
				startActivity(i);
			}
			break;
			default:
				break;
			}
		}
	}

	/**
	 * Scans running services by class name and starts WarningTextService only when none matches.
	 * The service itself also ignores repeat starts after its first setup.
	 */
	private void startWarningTextService() {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : am
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.galdador.feature.phone.launcher.service.WarningTextService"
					.equals(service.service.getClassName())) {
				return;
			}
		}
		Intent i = new Intent(this, WarningTextService.class);
		startService(i);
	}

	private void launch(int id) {
		for (int i = 0; i < LAUNCHER_AMOUNT; i++) {
			if (i == id) {
				Commons.launchMode(this, LauncherClasses[i]);
			} else {
				Commons.unlaunchMode(this, LauncherClasses[i]);
			}
		}
	}

	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences("Preference",
				MODE_PRIVATE);
		// An absent or empty password reads as "". That sends the user to PasswordActivity and
		// closes this screen on every resume until a password is stored.
		String pwd = settings.getString(
				getString(R.string.mode_switch_password_key), "");
		if (pwd == null || pwd.length() == 0) {
			Intent i = new Intent();
			i.setClass(this, PasswordActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Broadcast with no target package, so the text changes only while WarningTextService's
	 * receiver is registered.
	 */
	public static void showWarningText(Context context) {
		Intent i = new Intent();
		i.setAction(WarningTextService.SHOW_WARNING_TEXT);
		context.sendBroadcast(i);
	}

	public static void hideWarningText(Context context) {
		Intent i = new Intent();
		i.setAction(WarningTextService.HIDE_WARNING_TEXT);
		context.sendBroadcast(i);
	}
}
