/*
 * Item-click listener base that vibrates through VibrateUtils, using the clicked view's context,
 * and then passes the same arguments to the subclass's click method.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.view.View;
import android.widget.AdapterView;

public abstract class AbsOnItemClickListener implements
		AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		VibrateUtils.vibrate(v.getContext());
		click(parent, v, position, id);
	}
	public abstract void click(AdapterView<?> parent, View v, int position, long id);
}
