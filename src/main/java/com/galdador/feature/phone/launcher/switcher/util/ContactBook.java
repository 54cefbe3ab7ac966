/*
 * An activity that lists every phone-number entry from the contacts provider and hands the chosen
 * contact id back to its caller. onCreate sets up the views and starts LoadContactAsyncTask. The
 * task shows the progress bar, then fills mContacts off the UI thread through
 * ContactUtils.loadAllContacts. Back on the UI thread it calls loadComplate, which binds a
 * ContactListAdapter or shows the empty hint. When a row's button is pressed, the id goes into the
 * result extras and the activity finishes.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdador.feature.phone.ndmodeswitcher.R;

import java.util.ArrayList;

// View all the phone contacts
public class ContactBook extends Activity {
	private static final String TAG = ContactBook.class.getSimpleName();
	/**
	 * Assigned on the background thread in doInBackground, read on the UI thread in loadComplate,
	 * and emptied in onDestroy, so all three paths touch the same list.
	 */
	ArrayList<ContactInfo> mContacts;
	private ListView mContactListView;
	private ProgressBar mProgressBar;
	private ContactListAdapter mAdapter;
	private TextView mHint;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nd_senior_photo_dial_page);
		mContactListView = (ListView) findViewById(R.id.nd_senior_photo_dial_listview);
		mProgressBar = (ProgressBar)findViewById(R.id.nd_senior_photo_dial_progressbar);
		mHint = (TextView)findViewById(R.id.nd_senior_photo_dial_no_contact_textview);
		// A new load starts on every onCreate, so a recreated activity queries the provider again
		// instead of reusing the old list.
		new LoadContactAsyncTask().execute();
	}

	private void loadComplate() {
		// A non-empty result gets an adapter; an empty result shows the hint instead. No result
		// shows neither.
		if (mContacts != null && mContacts.size() != 0) {
			mAdapter = new ContactListAdapter(ContactBook.this, mContacts);
			mAdapter.setAddButtonClickListener(new ContactListAdapter.ContactAddButtonClickListener() {
				public void onClick(String id) {
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putString("PhotoDialPage_KEY_CONTACTID", id);
					i.putExtras(b);
					// The caller reads the id from the extras under "PhotoDialPage_KEY_CONTACTID";
					// the result code set here is RESULT_CANCELED, not RESULT_OK.
					ContactBook.this.setResult(RESULT_CANCELED, i);
					ContactBook.this.finish();
				}
			});
			mContactListView.setAdapter(mAdapter);
		}
		if (mContacts != null && mContacts.size() == 0) {
			mHint.setVisibility(View.VISIBLE);
		}
		// The progress bar is hidden whichever branch ran, including when mContacts is null.
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is emptied and dropped so the ContactInfo objects can be collected once the
		// activity is gone.
		if ( mContacts != null ) {
			mContacts.clear();
			mContacts = null;
		}
	}

	/**
	 * Load all the contacts in a thread
	 */
	private class LoadContactAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any earlier list is emptied before the new load replaces it.
			if ( mContacts != null ) {
				mContacts.clear();
				mContacts = null;
			}
			mContacts = ContactUtils.loadAllContacts(ContactBook.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A cancelled task skips binding, so no views are touched after cancellation.
			if (!isCancelled())
				loadComplate();
		}
	}
}
