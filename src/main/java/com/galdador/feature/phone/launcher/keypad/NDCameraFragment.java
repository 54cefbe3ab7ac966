/*
 * Shows a camera picture as a pager page and opens the camera either when the picture is tapped or
 * when the pager calls onPageLoaded for this page. Both paths go through startCamera, which builds
 * the intent from IntentFactory with the activity and hands it to Commons.saveStart.
 */
package com.galdador.feature.phone.launcher.keypad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdador.feature.phone.launcher.switcher.AbsAsyncLoadPager;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class NDCameraFragment extends AbsAsyncLoadPager {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager, container, false);
        ImageView cameraPic = (ImageView) view.findViewById(R.id.pager_imageview);
        cameraPic.setImageResource(R.drawable.bg_camera);
        cameraPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, and startCamera then
                // launches nothing.
                startCamera(getActivity());
            }
        });
        return view;
    }

    @Override
    public void onPageLoaded(Activity activity) {
        startCamera(activity);
    }

    private void startCamera(Activity activity) {
        // A null activity, such as from a detached fragment or a pager call made before attach,
        // skips the launch instead of failing.
        if (activity != null) {
            Intent intent = IntentFactory.getCameraIntent(activity);
            Commons.saveStart(activity, intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
