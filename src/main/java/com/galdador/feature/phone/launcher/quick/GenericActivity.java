/*
 * Shows a grid or list of launchable entries, built on a background AsyncTask and driven by the
 * intent extras read in onCreate. There are three modes. With a package list, and outside the apps
 * mode, it resolves explicit package/class pairs. The tools mode also adds a SIM management entry.
 * The apps mode lists every activity the Commons helper returns, with an app management entry
 * first. onResume starts the load only while mApplications is null. onPostExecute publishes the
 * list and wires ApplicationLauncher, and onDestroy cancels the task and recycles the list.
 */
package com.galdador.feature.phone.launcher.quick;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galdador.feature.phone.launcher.quick.adapter.AppsAdapter;
import com.galdador.feature.phone.launcher.switcher.util.AbsOnItemClickListener;
import com.galdador.feature.phone.launcher.switcher.util.Commons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GenericActivity extends UIBase {
    private static final String TAG = GenericActivity.class.getSimpleName();

    /**
     * Mode from the "targetName" extra, compared against FeaturePhoneUI.TARGET_NAME_APPS and
     * TARGET_NAME_TOOLS; it stays -1 only until onCreate runs.
     */
    private int mActivityName = -1;
    private static ArrayList<String> mInstalledApp = null;
    /**
     * Entries handed to the adapter. While it is null nothing has been loaded, which is what makes
     * onResume start a load; it is set only in onPostExecute and nulled in onDestroy.
     */
    private ArrayList<ApplicationInfo> mApplications = null;
    private int mGridIconHeight;
    
    /**
     * Activity class names, matched by index with mTargetAppPackage: entry i pairs package i with
     * class i.
     */
    private List<String> mTargetApp = null;
    private List<String> mTargetAppPackage = null;

    /**
     * Resolved activities; only the package-list branch of doInBackground assigns it, so in the
     * apps mode it stays null.
     */
    private List<ResolveInfo> apps;
    private LoadAppAsyncTask mLoadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getIntent().getExtras();

        // Arrays.asList gives a fixed-size list backed by the extra's array; a missing extra
        // leaves the field null.
        String[] tmp = args.getStringArray("targetPackagname");
        if(tmp != null){
            mTargetAppPackage = Arrays.asList(tmp);
        }
        
        tmp = args.getStringArray("categorys");
        if(tmp != null){
            mTargetApp = Arrays.asList(tmp);
        }
    	
        // Bundle.getInt returns 0 when "targetName" is absent, so a caller must always pass it to
        // get a real mode.
        mActivityName = args.getInt("targetName");

        SharedPreferences settings = getSharedPreferences("PreferenceLayout", MODE_PRIVATE);

        // With no saved "layout" the default "" fails endsWith("grid"), so the list view is the
        // default; onPreExecute hides both views again until loading ends.
        if (settings.getString("layout", "").endsWith("grid")) {
            mGridView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        // Read once here and reused for the grid adapter in onPostExecute.
        mGridIconHeight = Commons.getGridItemHeight(this);
    }

    @Override
    public void onResume(){
    	super.onResume();
    	
        // Once a load has published, later resumes reuse the same entries instead of querying the
        // package manager again.
        if (mApplications == null) {
        	mLoadTask = new LoadAppAsyncTask();
        	mLoadTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel(false) does not interrupt a running doInBackground, but the task then ends in
        // onCancelled, which recycles its own list, instead of onPostExecute.
        if (mLoadTask != null) {
            mLoadTask.cancel(false);
        }
        Commons.recycleApplication(mApplications);
        mApplications = null;
        Log.e(TAG, "im destroyed");
    }

    private class LoadAppAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the worker thread and handed to the activity only in onPostExecute, so the UI
         * never sees a half-built list.
         */
        ArrayList<ApplicationInfo> mApps = new ArrayList<ApplicationInfo>();

        @Override
        protected void onPreExecute() {
            // The progress view shows while loading; onPostExecute later picks which of the two
            // lists to reveal.
            mProgress.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            PackageManager manager = getPackageManager();

            // Each pair is looked up as an explicit component, and pairs that do not resolve are
            // dropped: 5 pairs with one package not installed give 4 entries.
            if(mTargetAppPackage != null && mActivityName != FeaturePhoneUI.TARGET_NAME_APPS) {
            	int len = mTargetApp.size();
            	apps = new ArrayList<ResolveInfo>(len);
            	for (int i = 0; i < len; i++) {
            		Intent query_intent = new Intent();
                    query_intent.setClassName(mTargetAppPackage.get(i), mTargetApp.get(i));
                    ResolveInfo info = manager.resolveActivity(query_intent, 0);
                    if(info != null)
                    	apps.add(info);
				}
            }
            
            if (apps != null) {
                final int count = apps.size();
                Log.i(TAG, "loadApplications->size():" + apps.size());
                if (mApps == null) {
                    mApps = new ArrayList<ApplicationInfo>(count);
                }
                mApps.clear();

                for (int i = 0; i < count; i++) {
                    ApplicationInfo application = new ApplicationInfo();
                    ResolveInfo info = apps.get(i);

                    application.title = info.loadLabel(manager);
                    if(mActivityName != FeaturePhoneUI.TARGET_NAME_APPS) {
                        // Each entry launches its component with NEW_TASK plus
                        // RESET_TASK_IF_NEEDED, so it opens as its own task rather than on top of
                        // this activity.
                        application.setActivity(new ComponentName(
                                info.activityInfo.applicationInfo.packageName,
                                info.activityInfo.name),
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        application.setClickableIcon(info.activityInfo.loadIcon(manager), Commons
                                .getIconSize(GenericActivity.this), GenericActivity.this);
                        application.activityName = info.activityInfo.name;
                        mApps.add(application);
                    }
                }
            }
            
            // The SIM management entry goes in at index 1, after the first resolved entry, or
            // first when none resolved.
            if(mActivityName == FeaturePhoneUI.TARGET_NAME_TOOLS){
                ApplicationInfo sim_manage_app = ApplicationInfo.getSIMManagement(getApplicationContext());
                // E.g. resolved [A, B, C] becomes [A, SIM, B, C].
                mApps.add(Math.min(1, mApps.size()), sim_manage_app);
            }else if(mActivityName == FeaturePhoneUI.TARGET_NAME_APPS) {
                if(mApps == null) {
                    mApps = new ArrayList<ApplicationInfo>();
                }
                // The apps mode rebuilds the list from scratch, keeping the order in which the
                // Commons helper returns activities.
                mApps.clear();
	            ArrayList<ResolveInfo> all_apps = Commons.getAllUninstallableAppsAndPutPreloadAppToHead(GenericActivity.this, manager);
	            int len = all_apps.size();
	            for (int i = 0; i < len; i++) {
	                ResolveInfo info = all_apps.get(i);
	                ApplicationInfo application = new ApplicationInfo();
	
	                application.title = info.loadLabel(manager);
	                application.setActivity(new ComponentName(
	                        info.activityInfo.applicationInfo.packageName,
	                        info.activityInfo.name),
	                        Intent.FLAG_ACTIVITY_NEW_TASK
	                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	                application.setClickableIcon(info.activityInfo.loadIcon(manager), Commons
	                        .getIconSize(GenericActivity.this), GenericActivity.this);
	                application.activityName = info.activityInfo.name;
	                mApps.add(application);
	            }
	            
                ApplicationInfo app_management_app = ApplicationInfo.getAppManagement(getApplicationContext());
                // The management entry always leads: 10 listed activities give 11 entries, with
                // management at position 0.
                mApps.add(0, app_management_app);
            }
            
            return null;
        }
        
        @Override
        protected void onCancelled(Void result) {
            // A cancelled load releases its entries here, because mApplications never received
            // them.
            Commons.recycleApplication(mApps);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!isCancelled()) {
                mApplications = mApps;
                
                mProgress.setVisibility(View.GONE);
                
                // The preference is read again because it may have changed during loading; only
                // the view being shown gets an adapter and click listener.
                SharedPreferences settings = getSharedPreferences("PreferenceLayout", MODE_PRIVATE);
                Log.i(TAG, "Home onResume get:" + settings.getString("layout", ""));
                
                if (settings.getString("layout", "").endsWith("grid")) {
                    mGridView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    // The grid uses the height cached in onCreate, while the list works out its
                    // item height at this point.
                    mGridView.setAdapter(new AppsAdapter(GenericActivity.this, mApplications, "grid", true, mGridIconHeight));
                    mGridView.setOnItemClickListener(new ApplicationLauncher());
                } else {
                    mGridView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.setAdapter(new AppsAdapter(GenericActivity.this, mApplications, "list", true, Commons
                            .getListItemHeight(GenericActivity.this)));
                    mListView.setOnItemClickListener(new ApplicationLauncher());
                }
            }
        }
    }

    public class ApplicationLauncher extends AbsOnItemClickListener {
        @Override
        public void click(final AdapterView<?> parent, final View v, final int position,
                final long id) {
            // The cast relies on AppsAdapter returning the ApplicationInfo entries it was given.
            ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
            // Starts the intent held by the tapped entry through Commons.saveStart.
            Commons.saveStart(GenericActivity.this, app.intent);
        }
    }
}
