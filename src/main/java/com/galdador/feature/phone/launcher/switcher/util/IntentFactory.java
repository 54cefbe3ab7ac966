/*
 * Builds the intents used to open system settings screens, stock apps and a few screens of this
 * app; it holds no state and has a private constructor. Most methods pair a fixed action string or
 * an explicit component name with flags, often NO_ANIMATION with NEW_TASK. getWeatherIntent and
 * getCameraIntent ask PackageManager.resolveActivity which candidate is installed and return the
 * first match. getAlarmIntent, getAudioProfileIntent and getSimManagementIntent choose their
 * target by SDK level or BuildValues.isGingerbread(). Several methods share one target, and every
 * call returns a new Intent that callers start themselves.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galdador.feature.phone.BuildValues;
import com.galdador.feature.phone.launcher.senior.AddAppList;
import com.galdador.feature.phone.launcher.senior.PhotoDialPage;
import com.galdador.feature.phone.launcher.switcher.FakeNDModeSwitcher;

/**
 * Provides the intents used to launch system and vendor activities.
 */
public class IntentFactory {

	private IntentFactory() {
    }
	
	/**
	 * Package and activity used by getCHTWeatherIntent.
	 */
	public static final String CHT_WEATHER_PACKAGE = "tw.com.cht.chtemergencysms";
    public static final String CHT_WEATHER_ACTIVITY = "tw.com.cht.chtemergencysms.firstActivity";

    /**
     * NEW_TASK lets callers start this from a non-activity context; NO_ANIMATION suppresses the
     * transition.
     */
    public static Intent getFullSettingIntent() {
        return new Intent("android.settings.SETTINGS")
            .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

	/**
	 * Explicit intent for FakeNDModeSwitcher in this app, with no flags or extras.
	 */
	public static Intent getModeSwitcherIntent(Context context) {
		Intent intent = new Intent(context, FakeNDModeSwitcher.class);
		return intent;
    }

	/**
	 * Targets a class inside the phone package by name, so it resolves only on builds that ship
	 * that class.
	 */
	public static Intent getCallSettingIntent() {
	    return new Intent("android.intent.action.MAIN")
                .setComponent(new ComponentName("com.android.phone", "com.mediatek.settings.CallSettings"))
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_NEW_TASK);
    }
	
	/**
	 * Component only: no action and no flags are set.
	 */
	public static Intent getScheduledPowerOnOffIntent() {
	    Intent intent = new Intent();    
	    intent.setComponent(new ComponentName("com.mediatek.schpwronoff", "com.mediatek.schpwronoff.AlarmClock"));
		return intent;		
	}	
	
	/**
	 * The $ names an inner activity class of Settings; getRingVolumeIntent returns this same
	 * target.
	 */
	public static Intent getVolumeIntent() {
	    return new Intent("android.intent.action.MAIN")
        .setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$SoundSettingsActivity"));
	}	
	
	/**
	 * getFactoryResetIntent reuses this method, so both open the privacy settings screen.
	 */
	public static Intent getBackupIntent() {
	    return new Intent("android.settings.PRIVACY_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	
	public static Intent getFactoryResetIntent() {
	    return getBackupIntent();
	}
	
	/**
	 * getSIMLockIntent and getOwnerInfoIntent build the same security settings component.
	 */
	public static Intent getScreenLockIntent() {
	    return new Intent("android.intent.action.MAIN")
        .setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$SecuritySettingsActivity"));
	}
	
	public static Intent getSIMLockIntent() {
	    return new Intent("android.intent.action.MAIN")
        .setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$SecuritySettingsActivity"));
	}	

    public static Intent getLanguageSettingIntent() {
	    return new Intent("android.settings.LOCALE_SETTINGS")
	        .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
	}
    
    /**
     * getBrightnessIntent and getFontSizeSettingIntent open the same display settings action.
     */
    public static Intent getSleepTimeOutIntent(){
    	return new Intent("android.settings.DISPLAY_SETTINGS")
        	.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    
    public static Intent getDateTimeSettingIntent() {
    	 return new Intent("android.settings.DATE_SETTINGS")
    	 	.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    
    public static Intent getAlarmIntent() {
        String pkg_name = "com.android.deskclock";
        String activity_name = "com.android.deskclock.DeskClock";
        String activity_name2 = "com.android.deskclock.AlarmClock";
        
    	Intent i;
		// SDK 18 (JELLY_BEAN_MR2) and above targets DeskClock; for example SDK 17 takes the else
		// branch and targets AlarmClock in the same package.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			i = new Intent("android.intent.action.MAIN")
			.setComponent(new ComponentName(pkg_name, activity_name)).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION |
					Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			i = new Intent("android.intent.action.MAIN")
			.setComponent(new ComponentName(pkg_name, activity_name2)).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION |
					Intent.FLAG_ACTIVITY_NEW_TASK);
		}
    	return i;
    }
    
    public static Intent getBrightnessIntent() {
        // Unlike the other display settings intents, this one also adds the DEFAULT category.
        return new Intent("android.settings.DISPLAY_SETTINGS")
         .addCategory("android.intent.category.DEFAULT")
          .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    
    
    public static Intent getBluetoothIntent() {
    	return new Intent("android.settings.BLUETOOTH_SETTINGS")
    		.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    
    public static Intent getWifiIntent() {
    	return new Intent("android.settings.WIFI_SETTINGS")
    		.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
  
  public static Intent getOwnerInfoIntent(){
      return new Intent("android.intent.action.MAIN")
          .setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$SecuritySettingsActivity"));
  }
  
  public static Intent getFontSizeSettingIntent() {
	  return new Intent("android.settings.DISPLAY_SETTINGS")
	  	.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
  }
  
  public static Intent getRingVolumeIntent() {
	  return getVolumeIntent();
  }
  
  public static Intent getAudioProfileIntent() {
	Intent i2 =null;
	// When BuildValues.isGingerbread() is true, a standalone audio profile class is used;
	// otherwise a Settings inner activity is returned at once, and neither gets flags.
	if(BuildValues.isGingerbread()){
		i2 = new Intent(Intent.ACTION_MAIN);
	    i2.setClassName("com.mediatek.audioprofile","com.mediatek.audioprofile.AudioProfileSettings");
	}else{
	    return new Intent(Intent.ACTION_MAIN)
	        .setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$AudioProfileSettingsActivity"));
	}  
    return i2;
  }
  
  public static Intent getNewAppIntent(String PackageName,String ActivityName){
	  // Explicit class only: no action, no flags.
	  return new Intent().setClassName(PackageName,ActivityName);
  }

  /** Returns the first installed weather widget app, falling back to the generic one. */
  public static Intent getWeatherIntent(Context c){
	  // Candidates are probed in order E3, Z160, Z130, ZXL, each with resolveActivity flags 0, and
	  // the first that resolves is returned; the generic package is returned without a check.
	  Intent WeatherE3 = new Intent();
	  Intent WeatherZ160 = new Intent();
	  Intent WeatherZ130 = new Intent();
	  Intent WeatherZXL = new Intent();
	  Intent WeatherIntent = new Intent();	 
	  WeatherE3.setClassName("com.galdador.android.widget.weatherwidgete3", "tw.cameo.acer.app.ViewWeatherApp");
	  if (c.getPackageManager().resolveActivity( WeatherE3, 0) == null) {
	  		WeatherZ160.setClassName("com.galdador.android.widget.weatherwidgetz160", "tw.cameo.acer.app.ViewWeatherApp");
	  		if (c.getPackageManager().resolveActivity( WeatherZ160, 0) == null) {
	  			WeatherZ130.setClassName("com.galdador.android.widget.weatherwidgetz130", "tw.cameo.acer.app.ViewWeatherApp");
	  			if (c.getPackageManager().resolveActivity( WeatherZ130, 0) == null) {
	  				WeatherZXL.setClassName("com.galdador.android.widget.weatherwidgetzxl", "tw.cameo.acer.app.ViewWeatherApp");
	  				if (c.getPackageManager().resolveActivity( WeatherZXL, 0) == null) {
	  					WeatherIntent.setClassName("com.galdador.android.widget.weatherwidget", "tw.cameo.acer.app.ViewWeatherApp");
	  				}
	  				else{
		  	  			WeatherIntent = WeatherZXL;
		  	  		}
	  			}else{
		  	  		WeatherIntent = WeatherZ130;
		  	  	}
	  		}else{
	  	  		WeatherIntent = WeatherZ160;
	  	  	}
	  }else{
   	  		WeatherIntent = WeatherE3;
	  }
	  return WeatherIntent;
  }
	  
  public static Intent getCHTWeatherIntent()
  {  
	  return new Intent().setClassName(CHT_WEATHER_PACKAGE, CHT_WEATHER_ACTIVITY); 
  }    
  
  public static Intent getPhotoDialIntent(Context context,int type){
     // CLEAR_TOP brings an existing PhotoDialPage forward and finishes the activities above it.
     Intent intent = new Intent(context,PhotoDialPage.class);
     intent.putExtra("PhotoDialPage_KEY_TYPE", type);
     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     return intent;
  }
  
  public static Intent getAllApp(Context context, int type){
	  Intent intent = new Intent(context,AddAppList.class);
	  // The extra key differs from the one getPhotoDialIntent writes, so AddAppList must read
	  // "PhotoDialPage_TYPE".
	  intent.putExtra("PhotoDialPage_TYPE",type);
     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  return intent;
  }

	/** Returns the first available camera activity. */
	public static Intent getCameraIntent(Context context) {
	    // The gallery3d camera launcher is tried first, then the camera package's activity; the
	    // last fallback is returned without a resolve check. Each result gets only NO_ANIMATION.
	    Intent GBVersionCameraIntent =  new Intent();
	    Intent ICSVersionCameraIntent =  new Intent();
	    GBVersionCameraIntent.setClassName("com.android.gallery3d", "com.android.camera.CameraLauncher");
		if (context.getPackageManager().resolveActivity(GBVersionCameraIntent, 0) == null) {
			ICSVersionCameraIntent.setClassName("com.android.camera", "com.android.camera.CameraActivity");
	    	if (context.getPackageManager().resolveActivity(ICSVersionCameraIntent, 0) == null) {
	    		return new Intent().setClassName("com.galdador.camera", "com.galdador.camera.CameraActivity").setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			}
	    	else{
	    		return ICSVersionCameraIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	}
	     }
	    else{
	    	return GBVersionCameraIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    }
	}

	public static Intent getFMIntent() {
    	String FMPackageName = "com.mediatek.FMRadio";
        String FMEntryActivity = "com.mediatek.FMRadio.FMRadioActivity";
        // Explicit class with no action or flags.
        return new Intent().setClassName(FMPackageName, FMEntryActivity);
	}
	
	public static Intent getContactsIntent() {  
		// RESET_TASK_IF_NEEDED with NEW_TASK returns to the contacts task in its launch state when
		// one exists.
		Intent i2 = new Intent(Intent.ACTION_MAIN)
		.setComponent(new ComponentName("com.android.contacts","com.android.contacts.activities.PeopleActivity")).setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		return i2; 
	}

	public static Intent getDialIntent() {
		// ACTION_DIAL with no data opens the dialer with an empty number.
		Intent dailIntent =  new Intent(Intent.ACTION_DIAL);
		dailIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
		return dailIntent;
	}
	
	public static Intent getMMSIntent(PackageManager mPackageManager) {
        final String Package = "com.android.mms";
        // setFlags replaces any flags on the launch intent the package manager returns, rather
        // than adding to them.
        return mPackageManager.getLaunchIntentForPackage(Package).setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	
	public static Intent getClockIntent() {
		Intent i2 = null;
		
		String pkg_name = "com.android.deskclock";
		String activity_name = "com.android.deskclock.DeskClock";
		
		// Same DeskClock component as getAlarmIntent uses on newer SDKs, but without any version
		// check.
		i2 = new Intent("android.intent.action.MAIN")
			.setComponent(new ComponentName(pkg_name, activity_name))
			.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
		
		return i2; 
	}
	
	public static Intent getGalleryIntent() {
		Intent intent = new Intent();
    // Explicit gallery class with no action or flags.
    intent.setClassName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
 
    return intent; 
	}
	
	public static Intent getMusicPlayIntent() {
	  // Resolved implicitly by action, so whichever installed player handles it is chosen.
	  Intent myIntent = new Intent("android.intent.action.MUSIC_PLAYER");
	  return myIntent; 
	}
	
	public static Intent getSimManagementIntent() 
	{
		Intent simManagement = null;
		// The isGingerbread path uses an explicit settings class with ACTION_MAIN and no flags;
		// other builds use a custom action with RESET_TASK_IF_NEEDED and NEW_TASK.
		if(BuildValues.isGingerbread()){
			simManagement = new Intent(Intent.ACTION_MAIN);
		    simManagement.setClassName("com.android.settings", "com.android.settings.gemini.SimManagement");
		}else{
		    simManagement = new Intent("com.android.settings.SIM_MANAGEMENT_ACTIVITY").setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	    return simManagement;
	}
	
	/** Opens the theme pack page in the stock browser. */
	public static Intent getOpenCHTThemePackIntent() 
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("http://theme-store.example/apps/care");
		intent.setData(uri);
		// setPackage limits resolution to the browser package, so no other browser can handle this
		// view intent.
		intent.setPackage("com.android.browser");
	    return intent;
	}
}
