/*
 * Holds one launcher entry: a title, a launch intent, names and an icon, plus factories for two
 * fixed entries, SIM management and the installed-apps settings screen. Icons arrive either
 * through setClickableIcon, which wraps a raw drawable in a pressed/normal state list, or through
 * setDrawable, which takes a finished drawable and raises isDrawableSeted. Equality and hashing
 * use the title and the class name of the intent's component, so both must be set before instances
 * are compared or hashed.
 */
package com.galdador.feature.phone.launcher.quick;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class ApplicationInfo {
	private static final String TAG = ApplicationInfo.class.getSimpleName();

	public CharSequence title;
	public Intent intent;
	public String packageName;
	public String activityName;
	public String applicationName;

	/**
	 * Both setters detach the old drawable's callback before replacing it, so the old drawable
	 * stops pointing at a view.
	 */
	private Drawable icon;
	public boolean isDrawableSeted = false;

	boolean filtered;

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * The pressed state is a bitmap from Commons.smallBitmap drawn with a 220-alpha paint. It is
	 * added before the empty state set because a state list uses the first entry that matches, and
	 * the empty set matches every state.
	 */
	public void setClickableIcon(final Drawable drawable, int icon_size,
			Context context) {

		if (this.icon != null) {
			this.icon.setCallback(null);
			this.icon = null;
		}
		// The old icon is already cleared at this point, so a null context leaves icon null rather
		// than keeping the previous one.
		if (context == null) {
			Log.e(TAG, "Context is null. Maybe user abort processing");
			return;
		}
		Paint mPainter = new Paint();

		mPainter.setAlpha(220);

		// Example: with icon_size 64, a 48x48 drawable takes this branch and keeps the original
		// drawable as its normal state; a 96x96 drawable takes the else branch.
		if ((drawable.getIntrinsicWidth() <= icon_size)
				&& (drawable.getIntrinsicHeight() <= icon_size)) {
			Bitmap d = Commons.drawableToBitmap(drawable);

			Bitmap small = Commons.smallBitmap(d, d.getWidth() - 10,
					d.getHeight() - 10, icon_size, icon_size, mPainter);
			// d is only the source for the pressed bitmap and is recycled right after; the normal
			// state uses the original drawable.
			d.recycle();
			BitmapDrawable bd_small = new BitmapDrawable(
					context.getResources(), small);
			StateListDrawable sd = new StateListDrawable();
			sd.addState(new int[] { android.R.attr.state_pressed }, bd_small);
			sd.addState(new int[] {}, drawable);
			this.icon = sd;
		} else {

			// Larger drawables are drawn into an icon_size by icon_size bitmap, and that bitmap,
			// not the original, becomes the normal state.
			Bitmap d = Commons.drawableToBitmap(drawable, icon_size, icon_size);

			BitmapDrawable bd = new BitmapDrawable(context.getResources(), d);
			Bitmap small = Commons.smallBitmap(d, d.getWidth() - 10, d.getHeight() - 10, d.getWidth(), d.getWidth(), mPainter);
			
			BitmapDrawable bd_small = new BitmapDrawable(
					context.getResources(), small);
			StateListDrawable sd = new StateListDrawable();
			sd.addState(new int[] { android.R.attr.state_pressed },
					bd_small);
			sd.addState(new int[] {}, bd);
			this.icon = sd;
		}
	}

	public void setDrawable(Drawable drawable) {
		if (this.icon != null) {
			this.icon.setCallback(null);
		}
		this.icon = drawable;
		this.isDrawableSeted = true;
	}

	/**
	 * Replaces any existing intent with an explicit MAIN/LAUNCHER intent for the component;
	 * setFlags overwrites flags rather than adding to them.
	 */
	public final void setActivity(final ComponentName className,
			final int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
	}

	/**
	 * Needs a non-null title and an intent with a component on both objects.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ApplicationInfo))
			return false;

		ApplicationInfo that = (ApplicationInfo) o;
		return (this.title.equals(that.title))
				&& (this.intent
						.getComponent()
						.getClassName()
						.equals(that.intent.getComponent().getClassName()));
	}

	/**
	 * Combines the same two fields as equals with the usual 31 multiplier, so equal entries hash
	 * alike; the intent must have a component.
	 */
	@Override
	public int hashCode() {
		int result = 0;
		result = (title != null ? title.hashCode() : 0);
		final String name = intent.getComponent().getClassName();
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}

	/**
	 * The icon is assigned directly, so isDrawableSeted stays false; the intent comes from
	 * IntentFactory.
	 */
	public static final ApplicationInfo getSIMManagement(Context c) {
		ApplicationInfo sim_manage_app = new ApplicationInfo();
		sim_manage_app.activityName = "sim";
		sim_manage_app.icon = c.getResources().getDrawable(
				R.drawable.icon_gridview_simmanagement);
		sim_manage_app.title = c.getResources().getString(
				R.string.sim_management);
		sim_manage_app.activityName = "SIM Management";
		Intent intent = IntentFactory.getSimManagementIntent();
		sim_manage_app.intent = intent;
		return sim_manage_app;
	}

	public static final ApplicationInfo getAppManagement(Context c) {
		ApplicationInfo app_management_app = new ApplicationInfo();
		app_management_app.activityName = "Installed App";
		app_management_app.icon = c.getApplicationContext().getResources()
				.getDrawable(R.drawable.icon_gridview_manageapps);
		app_management_app.title = c.getResources().getString(
				R.string.manage_apps);
		app_management_app.activityName = "ManageApplications";
		app_management_app.applicationName = "ManageApplications";

		final Intent intent = new Intent();
		intent.setAction("android.settings.MANAGE_APPLICATIONS_SETTINGS");
		app_management_app.intent = intent;
		// Targets the settings package's ManageApplications activity in a new task, resetting that
		// task if needed when it is brought forward.
		app_management_app
				.setActivity(
						new ComponentName("com.android.settings",
								"com.android.settings.applications.ManageApplications"),
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return app_management_app;
	}
}
