/*
 * Shows the stored fast-dial contacts, either the senior or the basic set as chosen by the
 * KEY_TYPE extra, and records which slot's button was tapped. A contact id that comes back in an
 * activity result then fills that slot. The list loads in a background task while the progress bar
 * shows; a result that arrives first is held in mPendingResult and replayed from onPostExecute.
 * mLastClick survives recreation through the saved state, and each change is written back to the
 * preference store that matches the type.
 */
package com.galdador.feature.phone.launcher.senior;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galdador.feature.phone.launcher.switcher.util.ContactInfo;
import com.galdador.feature.phone.launcher.switcher.util.ContactUtils;
import com.galdador.feature.phone.launcher.switcher.util.FastDialListAdapter;
import com.galdador.feature.phone.launcher.switcher.util.PreferenceLoader;
import com.galdador.feature.phone.ndmodeswitcher.R;

import java.util.ArrayList;

import junit.framework.Assert;

public class PhotoDialPage extends Activity {
    public static final String KEY_TYPE = "PhotoDialPage_KEY_TYPE";
    public static final String KEY_CONTACTID = "PhotoDialPage_KEY_CONTACTID";
    /**
     * The KEY_TYPE values; each one picks which preference store is read and written.
     */
    public static final int VALUE_SENIOR = 1;
    public static final int VALUE_BASIC = 2;
    private final String TAG = getClass().getSimpleName();
    
    private ListView mContactListView;
    private ProgressBar mProgressBar;
    private FastDialListAdapter mAdapter;
    
    private int mType;
    /**
     * -1 until a fast-dial button is tapped, then the index that the adapter reported.
     */
    private int mLastClick = -1;
    /**
     * Result data received while mAdapter is still null.
     */
    private Intent mPendingResult;
    ArrayList<ContactInfo> mContacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nd_senior_photo_dial_page);
        // getExtras() has no null check, so the starting intent must carry extras. A missing
        // KEY_TYPE gives -1 and the assert throws, which ends onCreate.
        mType = this.getIntent().getExtras().getInt(KEY_TYPE, -1);
        Assert.assertEquals((mType == -1), false);
        mContactListView = (ListView) findViewById(R.id.nd_senior_photo_dial_listview);
        mProgressBar = (ProgressBar) findViewById(R.id.nd_senior_photo_dial_progressbar);
        if (savedInstanceState != null) {
            // Restored so that a result delivered after recreation still goes to the slot tapped
            // before it.
            mLastClick = savedInstanceState.getInt("mLastClick", -1);
        }
        new LoadContactAsyncTask().execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mLastClick", mLastClick);
    }
    
    private class LoadContactAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and only assigns mContacts. A type other than the two values
            // leaves it unchanged, which is null on first load.
            if (mType == VALUE_BASIC) {
                mContacts = PreferenceLoader.loadChildStoragedContact(PhotoDialPage.this);
            } else if (mType == VALUE_SENIOR) {
                mContacts = PreferenceLoader.loadSeniorStoragedContact(PhotoDialPage.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A cancelled task leaves mAdapter null, so any later result keeps being deferred into
            // mPendingResult.
            if (!isCancelled()) {
                mAdapter = new FastDialListAdapter(PhotoDialPage.this, mContacts);
                mAdapter.setOnFastDialButtonClickLisener(new FastDialListAdapter.FastDialButtonClickListener() {
                    public void onClick(int index) {
                        // Only records the slot; the contact is filled in when the picked result
                        // returns.
                        mLastClick = index;
                    }
                });
                
                mAdapter.setDeleteClickListener(new FastDialListAdapter.DeleteButtonClickListener() {
                    @Override
                    public void onClick(int index) {
                        // The whole list is saved first, then the stored photo for that index is
                        // deleted, each in the store for the current type.
                        if (mType == VALUE_SENIOR) {
                            PreferenceLoader.saveSeniorContactsPhonesAndNames(
                                    PhotoDialPage.this, mContacts);
                            PreferenceLoader.deleteSeniorStoragedContactPhoto(
                                    PhotoDialPage.this, index);
                        } else if (mType == VALUE_BASIC) {
                            PreferenceLoader.saveChildContactsPhonesAndNames(
                                    PhotoDialPage.this, mContacts);
                            PreferenceLoader.deleteChildStoragedContactPhoto(
                                    PhotoDialPage.this, index);
                        }
                    }
                });
                mContactListView.setAdapter(mAdapter);
                mProgressBar.setVisibility(View.INVISIBLE);
                // A pick that came back before the list was loaded is applied now.
                if (mPendingResult != null) {
                    // onActivityResult only logs the codes, so any request and result values work
                    // for this replay.
                    onActivityResult(0, RESULT_CANCELED, mPendingResult);
                    mPendingResult = null;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is only logged. A cancelled result that still carries extras is applied like
        // any other.
        Log.e(TAG,"resultcode: " + resultCode);
        // A result without data or extras changes nothing. One that arrives before the list is
        // loaded waits for it.
        if (data != null && mAdapter == null) {
            mPendingResult = data;
        } else if (data != null) {
            Bundle bd = data.getExtras();
            if (bd != null) {
                String id = bd.getString(KEY_CONTACTID);
                ContactInfo contact = ContactUtils.getContatInfo(this, id);
                // The contact goes into the last tapped slot. The full list, then that slot's
                // photo, are saved to the store for mType.
                mAdapter.setContact(mLastClick, contact);
                mAdapter.notifyDataSetChanged();
                if (mType == VALUE_BASIC) {
                    PreferenceLoader.saveChildContactsPhonesAndNames(this, mContacts);
                    PreferenceLoader.saveChildPhoto(this, mLastClick, contact);
                } else if (mType == VALUE_SENIOR) {
                    PreferenceLoader.saveSeniorContactsPhonesAndNames(this, mContacts);
                    PreferenceLoader.saveSeniorPhoto(this, mLastClick, contact);
                }
            }
        }
    }
}
