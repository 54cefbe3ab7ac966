/*
 * Shows the personalize entries that LauncherFactory supplies, with both a grid and a list adapter
 * and the same kind of click listener on each. onResume reads the "layout" preference each time,
 * so the view matches whatever setting was last saved.
 */
package com.galdador.feature.phone.launcher.quick;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galdador.feature.phone.launcher.LauncherFactory;
import com.galdador.feature.phone.launcher.switcher.util.Commons;

public class PersonalizeActivity extends UIBase {
    private static final String TAG = PersonalizeActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both views get an adapter up front, so switching layout only changes visibility.
        mGridView.setAdapter(LauncherFactory.getPersonalizeGridAdaper(
                this, true, Commons.getGridItemHeight(this)));

        mListView.setAdapter(LauncherFactory.getPersonalizeListAdaper(
                this, true, Commons.getListItemHeight(this)));

        mGridView.setOnItemClickListener(LauncherFactory
                .getPersonalizeOnItemClickListener());
        mListView.setOnItemClickListener(LauncherFactory
                .getPersonalizeOnItemClickListener());
    }

    @Override
    public void onResume(){
    	super.onResume();
    	
        SharedPreferences settings = getSharedPreferences("PreferenceLayout", MODE_PRIVATE);
        Log.i(TAG, "Home onResume get:" + settings.getString("layout", ""));
        // An absent preference gives "", which selects the list view.
        if (settings.getString("layout", "").endsWith("grid")) {
            mGridView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }
}
