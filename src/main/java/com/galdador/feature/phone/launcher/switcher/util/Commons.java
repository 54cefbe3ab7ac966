/*
 * Static helpers for bitmap conversion and scaling, screen-based item heights, contact photo
 * loading, building a launchable app list, switching a component on or off, and small intent and
 * package checks. The app list is built in two steps. getPreloadApp parses "package,class" strings
 * from resources into an AppWrapper. retriveApplicationInfoAndPutPreloadAppsToHead then resolves
 * those entries first and appends the other launcher activities of the given applications. The
 * height helpers start from getDisplaySize, which reports portrait orientation, and subtract the
 * status bar.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.galdador.feature.phone.ndmodeswitcher.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Commons {
	private static final String TAG = Commons.class.getSimpleName();
	/**
	 * Width that photoUriToBitmap compares against when choosing a sample size.
	 */
	private static final int TARGET_WIDTH = 240;

	private Commons() {
	}
	
	/**
	 * Scales src to target size and centres it on a transparent bitmap of the original size. For
	 * example, 120x120 with target 100x100 draws at offset 10,10. src itself is not recycled, even
	 * when the scaler hands it back for a target of its own size.
	 */
	public static Bitmap smallBitmap(Bitmap src, int target_w, int target_h, int original_w, int original_h, Paint p) {
		Bitmap wide_bmp = Bitmap.createBitmap(
				original_w, original_h, Bitmap.Config.ARGB_8888);
		Canvas wide_bmp_canvas = new Canvas(wide_bmp);
		Bitmap small_bitmap = Bitmap.createScaledBitmap(
				src, target_w, target_h, false);
		// The offsets use integer division, so an odd difference rounds down: a width of 101 with
		// a target of 100 gives an x offset of 0.
		wide_bmp_canvas.drawBitmap(small_bitmap,
				(original_w - target_w) / 2, (original_h - target_h) / 2, p);
		if (small_bitmap != src)
			small_bitmap.recycle();
		return wide_bmp;
	}
	/**
	 * Opaque drawables get RGB_565, which has no alpha; all others get ARGB_8888. The bitmap has
	 * the intrinsic size, so a drawable reporting -1 makes createBitmap throw.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {  
		final Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
	
	/**
	 * A drawable smaller than w and h on both axes keeps its intrinsic size and is not enlarged.
	 * Otherwise it is stretched to w x h. For example, 48x48 with a 96x96 target stays 48x48, but
	 * 96x48 becomes 96x96 because its width is not smaller. The drawable's bounds stay changed
	 * afterwards.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable, int w, int h) {  
		final Bitmap.Config config = 
				(drawable.getOpacity() != PixelFormat.OPAQUE) ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        
        Bitmap bitmap = null;
        
        if ( drawable.getIntrinsicHeight() < h && drawable.getIntrinsicWidth() < w ) {
        	bitmap = drawableToBitmap(drawable);
        }
        else {
        	drawable.setBounds(0, 0, w, h);
            Canvas canvas = null;            
        	bitmap = Bitmap.createBitmap(
        			w, h, config);
    		canvas = new Canvas(bitmap);
    		drawable.draw(canvas);
    		
        }
        
        return bitmap;
    }
	
	public static Point getDisplaySize(Context c) {
		Point size = new Point();
		// Before API 13 the display width and height come from the older Display getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getSize(size);
		} else {
			WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		// Swaps the values so x is always the shorter side: a 1920x1080 landscape display is
		// reported as 1080x1920.
		if ( size.x > size.y ) {
			int tmp = size.y;
			size.y = size.x;
			size.x = tmp;
		}
		return size;
	}
	
	public static int getStatusBarHeight(Context c) {
		int result = 0;
		// getIdentifier returns 0 when the system has no such dimen, and in that case 0 is
		// returned.
		int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = c.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
    }
	
	public static int dimenToPixel(Context c, int dimenResourceId) {
		return c.getResources().getDimensionPixelSize(dimenResourceId);
	}

	/**
	 * Tries the full-size display photo first and falls back to the contact's photo stream only
	 * when that attempt throws. A null decode from the first attempt is returned as it is. Returns
	 * null when both attempts throw. A non-numeric id makes parseInt throw outside both try
	 * blocks.
	 */
	public static Bitmap contactInfoToBitmap(Context context, ContactInfo contactInfo) {
		Bitmap tmpbitmap = null;
		
		String contactId = contactInfo.getId();
		
		Log.e(TAG, "contactId " + contactId);
		
		Uri contactUri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, 
				Integer.parseInt(contactId));
		
		Log.e(TAG, "contactUri " + contactUri.toString());
		
		Uri displayPhotoUri = Uri.withAppendedPath(contactUri, "display_photo");
		
		try {
			tmpbitmap = photoUriToBitmap(displayPhotoUri, context);
		} catch (Exception ex) {
			Log.e(TAG, "fail to retrive high resolution photo");
			ex.printStackTrace();
			try {
				tmpbitmap = contactUriToBitmap(contactUri, context);
			} catch (Exception e) {
				Log.e(TAG, "fail to retrive low resolution photo");
				e.printStackTrace();
			}
		}
		return tmpbitmap;
	} 
	
	private static Bitmap photoUriToBitmap(Uri displayPhotoUri, Context context) throws Exception {
		BitmapFactory.Options option = null;
		
		boolean is_scaled = false;
		try {
			AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(displayPhotoUri, "r");
			Bitmap b = BitmapFactory.decodeStream(
					fd.createInputStream(), 
					null, 
					option);
			fd.close();
			Log.e(TAG, "width " + option.outWidth);
			Log.e(TAG, "height " + option.outHeight);
			if ( b != null && !b.isRecycled() )
				b.recycle();
		} catch (Exception ex) {
			Log.e(TAG, "decode image size fail");
			ex.printStackTrace();
			option = null;
			is_scaled = false;
		}
		
		// is_scaled is false on every path here, so the decode always runs with inScaled false and
		// no sample size.
		option = new BitmapFactory.Options();
		if (is_scaled && option.outWidth > TARGET_WIDTH ) {
			option.inScaled = true;
			option.inSampleSize = ( option.outWidth ) / TARGET_WIDTH;
		}
		else {
			option.inScaled = false;
		}
		
		Bitmap tmpbitmap = null;
		
		// The densities are set, but with inScaled false they do not resize the decoded pixels.
		float realXDpi = context.getResources().getDisplayMetrics().densityDpi;
		option.inTargetDensity = (int)realXDpi;
		float baseXDpi = 320f;
		option.inDensity = (int)baseXDpi;
		option.inJustDecodeBounds = false;
		
		// A fresh descriptor is opened because the first stream has already been read and closed.
		// An exception here, such as a missing display photo, reaches contactInfoToBitmap and
		// triggers its fallback.
		final AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(displayPhotoUri, "r");
		tmpbitmap = BitmapFactory.decodeStream(
				fd.createInputStream(), 
				null, 
				option);
		fd.close();
		return tmpbitmap;
	}
	
	private static Bitmap contactUriToBitmap(Uri contactUri, Context context) throws Exception {
		
		BitmapFactory.Options option = new BitmapFactory.Options();
		float realXDpi = context.getResources().getDisplayMetrics().densityDpi;
		option.inTargetDensity = (int)realXDpi;
		option.inJustDecodeBounds = false;
		option.inScaled = false;
		// The stream is null when the contact has no photo, so close runs only on a real stream.
		InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(
				context.getContentResolver(), contactUri);
		Bitmap tmpbitmap = BitmapFactory.decodeStream(in, null, option);
		if (in != null)
			in.close();
		return tmpbitmap;
	}
	
	static public Bitmap loadBitmap(String filepath) {
		// decodeFile returns null for a missing or undecodable file.
		return BitmapFactory.decodeFile(filepath);
	}
	
	private static int getPreloadAppCount(Context context) {
		return context.getResources().getInteger(R.integer.customize_packages_count);
	}
	
	/**
	 * The configured count is capped by the array length: a count of 5 with 3 strings yields 3
	 * entries. An entry without a comma still stores its package name, then throws on the second
	 * field, which is caught and leaves that slot's entry name null.
	 */
	public static AppWrapper getPreloadApp(Context context) {
		int app_count = getPreloadAppCount(context);
		final AppWrapper p;
		if ( app_count == 0 ) {
			p = new AppWrapper();
		} else {
			final String[] arr = context.getResources().getStringArray(R.array.customize_packages);
			int len = arr.length;
			if ( len < app_count ) app_count = len;
			p = new AppWrapper(app_count);
			for ( int i = 0 ; i < app_count;i++ ) {
				try {
					String[] sp = arr[i].split(",");
					p.packageNames[i] = sp[0];
					p.packageEntries[i] = sp[1];
					Log.d(TAG, sp[0]);
					Log.d(TAG, sp[1]);
				} catch ( Exception ex ) {
					ex.printStackTrace();
				}
			}
		}
		return p;
	}
	
	/**
	 * Only applications without FLAG_SYSTEM go into the list, but preload apps are still placed
	 * first.
	 */
	public static ArrayList<ResolveInfo> getAllUninstallableAppsAndPutPreloadAppToHead(Context context, PackageManager pm) {
		List<ApplicationInfo> uninstallable_apps = getAllUninstallableApplicationInfo(pm);
		return retriveApplicationInfoAndPutPreloadAppsToHead(uninstallable_apps, context, pm);		
	}
	
	/**
	 * Sorting by display label happens before filtering, and the loop keeps that order.
	 */
	private static List<ApplicationInfo> getAllUninstallableApplicationInfo(PackageManager pm) {
		final List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(apps,
				new ApplicationInfo.DisplayNameComparator(pm));
		int len = apps.size();
		List<ApplicationInfo> uninstallableApps = new ArrayList<ApplicationInfo>();
		for ( int i = 0 ; i < len;i++ ) {
			final ApplicationInfo app_info = apps.get(i);
		      // Keeps an app only when its FLAG_SYSTEM bit is clear.
		      if ( ( app_info.flags & ApplicationInfo.FLAG_SYSTEM) !=ApplicationInfo.FLAG_SYSTEM ) {
		    	  uninstallableApps.add(app_info);
		    }
		}
		return uninstallableApps;
	}
	
	public static ArrayList<ResolveInfo> getAllAppsAndPutPreloadAppToHead(Context context, PackageManager pm) {
		List<ApplicationInfo> uninstallable_apps = getAllApplicationInfo(pm);
		return retriveApplicationInfoAndPutPreloadAppsToHead(uninstallable_apps, context, pm);
	}
	
	/**
	 * Same as the filtered version but keeps every installed application, copied into a new list.
	 */
	private static List<ApplicationInfo> getAllApplicationInfo(PackageManager pm) {
		final List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(apps,
				new ApplicationInfo.DisplayNameComparator(pm));
		int len = apps.size();
		List<ApplicationInfo> uninstallableApps = new ArrayList<ApplicationInfo>();
		for ( int i = 0 ; i < len;i++ ) {
			final ApplicationInfo app_info = apps.get(i);
		    uninstallableApps.add(app_info);
		}
		return uninstallableApps;
	}
	
	/**
	 * Preload components come first, in configured order. After them come each application's
	 * launcher activities in the given order, skipping any package and class pair already in the
	 * preload list. For example, if the preload list has com.a's Main and com.a has Main and
	 * Settings launchers, Main appears once at the head and Settings appears at com.a's place. A
	 * preload app can head the list even when it is absent from applications.
	 */
	private static ArrayList<ResolveInfo> retriveApplicationInfoAndPutPreloadAppsToHead(List<ApplicationInfo> applications, Context context, PackageManager pm) {
		final AppWrapper preloadApps = getPreloadApp(context);
		
		ArrayList<ResolveInfo> resolve_infos = new ArrayList<ResolveInfo>();
		
		int preload_app_count = preloadApps.packageEntries.length;
		for ( int i = 0 ; i < preload_app_count ; i++ ) {
			Intent query_intent = new Intent();
			query_intent.setComponent(new ComponentName(preloadApps.packageNames[i], preloadApps.packageEntries[i]));
			ResolveInfo info = pm.resolveActivity(query_intent, PackageManager.MATCH_DEFAULT_ONLY);
			// A preload component that does not resolve, for example because it is not installed,
			// is left out silently.
			if ( info != null )
				resolve_infos.add(info);
		}
		
		for ( ApplicationInfo info : applications ) {
			Intent query_intent = new Intent(Intent.ACTION_MAIN, null);
		    query_intent.setPackage(info.packageName);
		    query_intent.addCategory(Intent.CATEGORY_LAUNCHER);
		    List<ResolveInfo> list = pm.queryIntentActivities(query_intent, 0);
		    for ( ResolveInfo r_info : list ) {
		    	String package_name = r_info.activityInfo.packageName;
		    	String entry_name = r_info.activityInfo.name;
		    	
		    	if ( preloadApps.findMatchAppIndex(package_name, entry_name) == -1 ) {
		    		resolve_infos.add(r_info);
		    	}
		    }
		}
		
		return resolve_infos;
	}
	
	/**
	 * Does nothing when the component is already enabled. Otherwise it enables the component
	 * without killing the app, then polls the package manager, logging on each pass, until the
	 * component reports enabled. The calling thread is blocked while it waits.
	 */
	public static void launchMode(Activity act, Class<?> cls) {
		final PackageManager pm = act.getApplicationContext().getPackageManager();
        final ComponentName comp = new ComponentName(
                act, cls);
        if (pm.getComponentEnabledSetting(comp) != 
        		PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
        	pm.setComponentEnabledSetting(comp, 
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
                    PackageManager.DONT_KILL_APP);
            // busy-wait until the new component state is applied
            do {
                Log.d(TAG, "Check " + comp.getShortClassName() + " status");
            } while (pm == null || pm.getComponentEnabledSetting(comp) != 
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
            Log.d(TAG,"Waiting...");
        }
	}
	
	/**
	 * Mirror of launchMode: disables the component and blocks the calling thread in the same
	 * polling loop until the component reports disabled.
	 */
	public static void unlaunchMode(Activity act, Class<?> cls) {
		final PackageManager pm = act.getApplicationContext().getPackageManager();
		final ComponentName comp = new ComponentName(
				act, cls);
		if (pm.getComponentEnabledSetting(comp) != 
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			pm.setComponentEnabledSetting(comp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			// busy-wait until the new component state is applied
			do {
				Log.d(TAG, "Check " + comp.getShortClassName() + " status");
			} while (pm == null || pm.getComponentEnabledSetting(comp) !=
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
			Log.d(TAG,"Waiting...");
		}
	}
	
	public static void sendHomeIntent(Activity activity) {
		final Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// FLAG_ACTIVITY_NEW_TASK starts the home screen in its own task rather than the caller's.
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(startMain);
	}
	
	/**
	 * Stretches a nine-patch resource to w x h using its own patch chunk, with empty padding, into
	 * a new ARGB_8888 bitmap. The decoded source is recycled once drawn, so only the output needs
	 * to be freed by the caller.
	 */
	public static Bitmap getNinepatch(Context context, int ninepatch_id, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(
				context.getResources(),
				ninepatch_id);
		
		byte[] chunk = bitmap.getNinePatchChunk();
		NinePatchDrawable np_drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
		np_drawable.setBounds(0, 0, w, h);
		Bitmap output_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output_bitmap);
        np_drawable.draw(canvas);
        
        bitmap.recycle();
        
        return output_bitmap;
	}
	
	public static int getGridItemHeight(Context context) {
		Point screen_size = getDisplaySize(context);
		int screen_h = screen_size.y - getStatusBarHeight(context);
		int padding = dimenToPixel(context, R.dimen.grid_view_spacing);
		// Four rows with three gaps. For example, a height of 1920, a status bar of 60 and spacing
		// of 10 give (1860 - 30) / 4 = 457.
		int h = (screen_h - padding * 3) / 4;
		return h;
	}
	
	public static int getGridItemWithFooterHeight(Context context) {
		Point screen_size = getDisplaySize(context);
		int screen_h = screen_size.y - getStatusBarHeight(context);
		int padding = dimenToPixel(context, R.dimen.grid_view_spacing);
		// Four rows with four gaps, one more than getGridItemHeight. The same numbers give (1860 -
		// 40) / 4 = 455.
		int h = (screen_h - padding * 4) / 4;
		return h;
	}
	
	public static int getListItemHeight(Context context) {
		Point screen_size = getDisplaySize(context);
		int screen_h = screen_size.y - getStatusBarHeight(context);
		int padding = dimenToPixel(context, R.dimen.grid_view_spacing);
		// Takes three quarters of the usable height, then divides it among five rows with four
		// gaps. The same numbers give 1860 / 4 * 3 = 1395, then (1395 - 40) / 5 = 271.
		screen_h = (screen_h / 4) * 3;
		int h = (screen_h - padding * 4 ) / 5;
		return h;
	}
	
	/**
	 * From Honeycomb on this is the launcher's large icon size. Earlier versions use the framework
	 * app icon dimen.
	 */
	public static int getIconSize(Context context) {
        int dimension;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
        	ActivityManager am = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
        	dimension = am.getLauncherLargeIconSize();
        } else {
        	dimension = dimenToPixel(context, android.R.dimen.app_icon_size);
        }
        return dimension;
	}
	
	/**
	 * Detaches each icon drawable's callback and then empties the caller's list itself. A null
	 * list skips straight to the garbage collection request.
	 */
	public static void recycleApplication( List<com.galdador.feature.phone.launcher.quick.ApplicationInfo> info ) {
		if ( info != null ) {
			for ( com.galdador.feature.phone.launcher.quick.ApplicationInfo i : info ) {
				Drawable d = i.getIcon();
				if ( d != null )
					d.setCallback( null );
			}
			info.clear();
		}
		System.gc();
	}
	
	/**
	 * Only ActivityNotFoundException is caught and logged; any other exception from startActivity
	 * reaches the caller.
	 */
	public static void saveStart(Context context, Intent intent) {
	    try {
	        context.startActivity(intent);
	    } catch (ActivityNotFoundException ex) {
	        Log.e(TAG, "ActivityNotFoundException intent = " + intent, ex);
	    }
	}
	
	/**
	 * uri is treated as a package name. Returns true only when getPackageInfo finds the package.
	 */
	public static boolean isAppInstall(String uri, PackageManager pm) {
		boolean installed =false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed =true;
		} catch(PackageManager.NameNotFoundException e) {
			installed =false;
		}
		return installed;
	}
}
