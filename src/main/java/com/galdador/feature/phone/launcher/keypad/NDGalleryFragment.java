/*
 * Shows a gallery picture as a pager page and opens the gallery either when the picture is tapped
 * or when the pager calls onPageLoaded for this page. Both paths go through startGallery, which
 * takes a context-free intent from IntentFactory and hands it to Commons.saveStart with the
 * activity.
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

public class NDGalleryFragment extends AbsAsyncLoadPager {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager, container, false);
        ImageView galleryPic = (ImageView) view.findViewById(R.id.pager_imageview);
        galleryPic.setImageResource(R.drawable.bg_gallery);
        galleryPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, and startGallery then
                // launches nothing.
                startGallery(getActivity());
            }
        });
        return view;
    }
    @Override
    public void onPageLoaded(Activity activity) {
        startGallery(activity);
    }
    private void startGallery(Activity activity) {
        // The intent needs no activity, but Commons.saveStart does, so a null activity still skips
        // the launch.
        if (activity != null) {
            Intent intent = IntentFactory.getGalleryIntent();
            Commons.saveStart(activity, intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
