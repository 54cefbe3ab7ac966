/*
 * Shows a grid of launchable entries for the category passed in the KEY_CATEGORY extra. onCreate
 * reads the category and, for CATEGORY_ANOTHER and CATEGORY_KEYPAD_APPLICATIONS, the parallel
 * package and activity arrays. onResume starts LoadAppAsyncTask only while mApplications is null,
 * and the task builds ApplicationInfo entries in the background. Its onPostExecute stores them in
 * mApplications and picks the adapter and click listener for the category. The settings categories
 * use LauncherFactory adapters and ignore the built list. ApplicationLauncher routes taps, and
 * onDestroy recycles the list.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.galdador.feature.phone.AbsSwitcherBase;
import com.galdador.feature.phone.launcher.LauncherFactory;
import com.galdador.feature.phone.launcher.quick.ApplicationInfo;
import com.galdador.feature.phone.launcher.quick.adapter.AppsAdapter;
import com.galdador.feature.phone.ndmodeswitcher.R;

import java.util.ArrayList;

public class GenericActivityNoFooter extends AbsSwitcherBase {
	/**
	 * Category codes compared with the KEY_CATEGORY extra; a missing extra gives -1, which matches
	 * no branch, so the grid is shown with no adapter set.
	 */
	public static final int CATEGORY_ANOTHER = 99;
	public static final int CATEGORY_CHILD_SETTINGS = 5;
	public static final int CATEGORY_KEYPAD_APPLICATIONS = 1;
	public static final int CATEGORY_KEYPAD_INSTALLED_APPLICATIONS = 3;
	public static final int CATEGORY_KEYPAD_SETTINGS = 2;
	public static final int CATEGORY_SENIOR_SETTINGS = 4;
	/**
	 * The two arrays are read in parallel: the package at index i is paired with the activity at
	 * the same index.
	 */
	public static final String KEY_APP_ENTRYS = "KEY_APP_ENTRYS";
	public static final String KEY_APP_PACKAGES = "KEY_APP_PACKAGES";
	public static final String KEY_CATEGORY = "KEY_CATEGORY";
	private static final String TAG = "GenericActivityNoFooter";

	private GridView mGrid;
	private int mGridIconHeight;
	private ProgressBar mProgress;
	/**
	 * Filled only for categories 99 and 1; every other category leaves both null.
	 */
	private String[] mAppPackages = null;
	private String[] mAppEntries = null;
	private int mCategory = -1;
	private final String sSimMagamentAppName;
	/**
	 * Marker stored as activityName of the installed-apps entry; ApplicationLauncher compares
	 * against it to tell that entry from real apps.
	 */
	private final String sListInstalledApplicationsName;
	/**
	 * Null means not loaded yet; onResume uses this as its load flag and onDestroy resets it.
	 */
	ArrayList<ApplicationInfo> mApplications;

	public GenericActivityNoFooter() {
		sSimMagamentAppName = "SIM Management";
		sListInstalledApplicationsName = "Installed Applications";
		mApplications = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_no_footer);
		mGrid = (GridView) findViewById(R.id.main_no_footer_gridview);
		mProgress = (ProgressBar) findViewById(R.id.main_no_footer_progressbar);
		Bundle args = getIntent().getExtras();
		mCategory = args.getInt(KEY_CATEGORY, -1);
		if (mCategory == CATEGORY_ANOTHER || mCategory == CATEGORY_KEYPAD_APPLICATIONS) {
			mAppPackages = args.getStringArray(KEY_APP_PACKAGES);
			mAppEntries = args.getStringArray(KEY_APP_ENTRYS);
		}
		// Passed to every adapter built in onPostExecute as the item height.
		mGridIconHeight = Commons.getGridItemWithFooterHeight(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Commons.recycleApplication(mApplications);
		mApplications = null;
		Log.e(TAG, "im destroyed");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the activity does not rebuild the list once it is loaded; only a new
		// instance reloads.
		if (mApplications == null) {
			new LoadAppAsyncTask().execute();
		}
	}

	/** Builds the application list for the current category off the UI thread. */
	private class LoadAppAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Built by this task alone and handed to mApplications in onPostExecute on the UI thread.
		 */
		ArrayList<ApplicationInfo> mApps = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			mProgress.setVisibility(View.VISIBLE);
			mGrid.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			PackageManager manager = getPackageManager();
			// Categories 2, 4 and 5 build nothing here, because their adapters come from
			// LauncherFactory in onPostExecute.
			if (mCategory != CATEGORY_ANOTHER && mCategory != CATEGORY_KEYPAD_APPLICATIONS) {
				if (mCategory != CATEGORY_KEYPAD_SETTINGS) {
					if (mCategory == CATEGORY_KEYPAD_INSTALLED_APPLICATIONS) {
						if (mApps != null) {
							mApps.clear();
						}
						mApps = new ArrayList<>();
						// Order follows the list Commons returns; each entry gets its label, icon
						// and an activity with NEW_TASK and RESET_TASK_IF_NEEDED.
						ArrayList<ResolveInfo> all_apps = Commons.getAllUninstallableAppsAndPutPreloadAppToHead(
								GenericActivityNoFooter.this, manager);
						int len = all_apps.size();
						for (int i = 0; i < len; i++) {
							ResolveInfo info = all_apps.get(i);
							ApplicationInfo application = new ApplicationInfo();
							application.title = info.loadLabel(manager);
							application.setActivity(new ComponentName(info.activityInfo.applicationInfo.packageName,
									info.activityInfo.name),
									Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							application.setClickableIcon(info.activityInfo.loadIcon(manager),
									Commons.getIconSize(GenericActivityNoFooter.this), GenericActivityNoFooter.this);
							application.activityName = info.activityInfo.name;
							mApps.add(application);
						}
						ApplicationInfo app_management_app = ApplicationInfo.getAppManagement(getApplicationContext());
						// The app management entry goes in front of every installed app.
						mApps.add(0, app_management_app);
					}
				}
			} else {
				ArrayList<ResolveInfo> app_resolveinfo = null;
				if (mApps != null) {
					mApps.clear();
				}
				// If no packages were passed, app_resolveinfo stays null and count below becomes
				// 0, so only the category 1 extras are added.
				if (mAppPackages != null) {
					int len = mAppEntries.length;
					app_resolveinfo = new ArrayList<>(len);
					mApps = new ArrayList<>(len);
					for (int i = 0; i < len; i++) {
						Intent query_intent = new Intent();
						query_intent.setClassName(mAppPackages[i], mAppEntries[i]);
						// Pairs that no installed activity matches resolve to null and are
						// dropped, so the grid can be shorter than the arrays.
						ResolveInfo info = manager.resolveActivity(query_intent, 0);
						if (info != null) {
							app_resolveinfo.add(info);
						}
					}
				}
				int count = app_resolveinfo == null ? 0 : app_resolveinfo.size();
				for (int i = 0; i < count; i++) {
					ApplicationInfo application = new ApplicationInfo();
					ResolveInfo info = app_resolveinfo.get(i);
					application.title = info.loadLabel(manager);
					application.setActivity(new ComponentName(info.activityInfo.applicationInfo.packageName,
							info.activityInfo.name),
							Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					application.setClickableIcon(info.activityInfo.loadIcon(manager),
							Commons.getIconSize(GenericActivityNoFooter.this), GenericActivityNoFooter.this);
					application.activityName = info.activityInfo.name;
					mApps.add(application);
				}
				if (mCategory == CATEGORY_KEYPAD_APPLICATIONS) {
					// Entry that opens the installed applications list
					ApplicationInfo installed_app = new ApplicationInfo();
					// This entry gets no setActivity call; its activityName is what
					// ApplicationLauncher matches to open the installed list.
					installed_app.activityName = sListInstalledApplicationsName;
					installed_app.setClickableIcon(getApplicationContext().getResources()
							.getDrawable(R.drawable.icon_gridview_installedapp),
							Commons.getIconSize(GenericActivityNoFooter.this), GenericActivityNoFooter.this);
					installed_app.title = getApplicationContext().getResources()
							.getString(R.string.home_categories_apps);
					mApps.add(0, installed_app);
					ApplicationInfo sim_manage_app = ApplicationInfo.getSIMManagement(getApplicationContext());
					// Index 2 follows the first resolved app: with one app the order is
					// [Installed, app, SIM]. With none it goes last.
					mApps.add(Math.min(2, mApps.size()), sim_manage_app);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The list is stored even when the task was cancelled, so onDestroy can still recycle
			// it.
			mApplications = mApps;
			mProgress.setVisibility(View.GONE);
			mGrid.setVisibility(View.VISIBLE);
			// Views are restored first; the adapter is set only if the task was not cancelled.
			if (!isCancelled()) {
				if (mCategory != CATEGORY_ANOTHER && mCategory != CATEGORY_KEYPAD_APPLICATIONS) {
					if (mCategory == CATEGORY_KEYPAD_SETTINGS) {
						mGrid.setAdapter(LauncherFactory.getKeypadSettingAdaper(GenericActivityNoFooter.this,
								true, mGridIconHeight));
						mGrid.setOnItemClickListener(LauncherFactory.getKeypadSettingOnItemClickListener());
					} else if (mCategory == CATEGORY_KEYPAD_INSTALLED_APPLICATIONS) {
						mGrid.setAdapter(new AppsAdapter(GenericActivityNoFooter.this,
								mApplications, "grid", true, mGridIconHeight));
						mGrid.setOnItemClickListener(new ApplicationLauncher());
					} else if (mCategory == CATEGORY_SENIOR_SETTINGS) {
						mGrid.setAdapter(LauncherFactory.getSeniorSettingAdapter(GenericActivityNoFooter.this,
								true, mGridIconHeight));
						mGrid.setOnItemClickListener(LauncherFactory.getSeniorSettingOnItemClickListener());
					} else if (mCategory == CATEGORY_CHILD_SETTINGS) {
						mGrid.setAdapter(LauncherFactory.getChildSettingAdaper(GenericActivityNoFooter.this,
								true, mGridIconHeight));
						mGrid.setOnItemClickListener(LauncherFactory.getChildSettingOnItemClickListener());
					}
				} else {
					mGrid.setAdapter(new AppsAdapter(GenericActivityNoFooter.this,
							mApplications, "grid", true, mGridIconHeight));
					mGrid.setOnItemClickListener(new ApplicationLauncher());
				}
			}
		}
	}

	/**
	 * Handles taps for grids backed by AppsAdapter, that is categories 99, 1 and 3.
	 */
	class ApplicationLauncher extends AbsOnItemClickListener {
		@Override
		public void click(AdapterView<?> parent, View v, int position, long id) {
			ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
			// Real entries carry an activity class name here, so only the marker entry takes this
			// branch.
			if (app.activityName.equals(sListInstalledApplicationsName)) {
				// Opens a new instance of this activity with category 3, which then loads the
				// installed application list.
				Intent insatlled_app_intent = new Intent(getApplicationContext(), GenericActivityNoFooter.class);
				insatlled_app_intent.putExtra(KEY_CATEGORY, CATEGORY_KEYPAD_INSTALLED_APPLICATIONS);
				insatlled_app_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(insatlled_app_intent);
			} else {
				// Every other entry is started through Commons.saveStart with the intent held by
				// the entry.
				Commons.saveStart(GenericActivityNoFooter.this, app.intent);
			}
		}
	}
}
