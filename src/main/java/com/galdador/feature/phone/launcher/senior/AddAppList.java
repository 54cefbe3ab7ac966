/*
 * Builds a list of launchable apps in the background and closes once one is picked. onCreate
 * requires a type extra, finds the list and progress bar, and starts LoadAppAsyncTask. Its
 * background step turns the activities returned by Commons into ApplicationInfo items and skips
 * those whose package equals mQuickLounch. onPostExecute passes the result to loadComplate on the
 * UI thread, which binds an AddAppListAdapter and hides the progress bar.
 */
package com.galdador.feature.phone.launcher.senior;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galdador.feature.phone.launcher.quick.ApplicationInfo;
import com.galdador.feature.phone.launcher.switcher.util.AddAppListAdapter;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.ndmodeswitcher.R;

import java.util.ArrayList;

import junit.framework.Assert;

public class AddAppList extends Activity  {
    public static final String KEY_TYPE = "PhotoDialPage_TYPE";
    public static final String KEY_CONTACTID = "PhotoDialPage_KEY_CONTACTID";
	public static final int VALUE_SENIOR = 1;
	public static final int VALUE_BASIC = 2;

	private final String TAG = this.getClass().getSimpleName();

    private int mType;
    private ListView mAppListView;
    private AddAppListAdapter mAdapter;
    private int mGridIconHeight;
    private int mLastClick = -1;
    private ProgressBar mProgressBar;
    private String mQuickLounch = "com.galdador.feature.phone.ndmodeswitcher";
    

    ArrayList<ApplicationInfo> mApplications = null;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nd_senior_photo_dial_page);
        // -1 is the default used when the type extra is absent, and the assertion on the next line
        // fails in exactly that case.
        mType = getIntent().getExtras().getInt(KEY_TYPE, -1);
        Assert.assertEquals(mType == -1, false);
        mAppListView = (ListView)findViewById(R.id.nd_senior_photo_dial_listview);
        mProgressBar =  (ProgressBar)findViewById(R.id.nd_senior_photo_dial_progressbar);
        new LoadAppAsyncTask().execute();
    }


    private class LoadAppAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled on the worker thread and read in onPostExecute; AsyncTask runs onPostExecute
         * after doInBackground returns, so the list is complete when it is read.
         */
        ArrayList<ApplicationInfo> mApps = new ArrayList<ApplicationInfo>();

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int i = 0;
            final PackageManager packageManager = getPackageManager();
            ResolveInfo info;
            ApplicationInfo application;
            ArrayList<ResolveInfo> all_apps;            
            if(mApps != null){
                mApps.clear();
            }
            // Each run starts from a fresh list, so running the task again does not add duplicate
            // entries.
            mApps = new ArrayList<ApplicationInfo>();

            all_apps = Commons.getAllAppsAndPutPreloadAppToHead(AddAppList.this ,packageManager);
            
            int len = all_apps.size();
            for (i = 0; i < len; i++) {
                info = all_apps.get(i);
                application = new ApplicationInfo();

                // Skip this launcher itself
                if(info.activityInfo.applicationInfo.packageName.toString().equals(mQuickLounch)){
                    continue;
                }
                
                application.title = info.loadLabel(packageManager);
                // The launch intent starts the app in a new task, brings an existing task to the
                // front with a reset if needed, and has no transition animation.
                application.setActivity(new ComponentName(
                info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name), 
                Intent.FLAG_ACTIVITY_NEW_TASK 
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                application.setClickableIcon(info.activityInfo.loadIcon(packageManager),Commons.getIconSize(AddAppList.this), AddAppList.this);
                application.packageName = info.activityInfo.applicationInfo.packageName.toString();
                application.activityName = info.activityInfo.name;
                application.applicationName = info.loadLabel(packageManager).toString();
                
                Log.d("Installed Applications",info.activityInfo.applicationInfo.packageName.toString());
                Log.d("applicationName",info.loadLabel(packageManager).toString());
                Log.d("startActivity",info.activityInfo.name);
                mApps.add(application);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The items are bound only if the task was not cancelled.
            if(!isCancelled()){
                loadComplate(mApps);
            }
        }
    }
 

    /**
     * Runs on the UI thread. It keeps the list in mApplications and binds it in "list" mode. The
     * selection itself is handled inside the adapter; the listener ignores the activity name it
     * receives and only closes this screen.
     */
    private void loadComplate(ArrayList<ApplicationInfo> applications){
        mApplications = applications;
        mAdapter = new AddAppListAdapter(AddAppList.this, mApplications, "list" ,true, mGridIconHeight);
        mAdapter.setAddAppClickListener(new AddAppListAdapter.AddAppClickListener() {
            @Override
            public void onClick(String activityName) {
                finish();
            }
        });
        mAppListView.setAdapter(mAdapter);
        // INVISIBLE hides the spinner but keeps its space in the layout.
        mProgressBar.setVisibility(View.INVISIBLE);
        
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
    }
}
