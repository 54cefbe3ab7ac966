/*
 * Builds the senior-mode home page: a six-item shortcut grid, a row of three function buttons
 * (phone, SOS, settings) and a horizontally scrolling row of fast-dial contact buttons.
 * onCreateView binds the views, raises ring and call volume and reads the default SMS text.
 * onResume registers the two SMS result receivers, rebuilds the fast-dial row from stored contacts
 * and calls loadApp, which prepares the shortcut intents and both grid adapters. onPause
 * unregisters the receivers. While the fast-dial row is being touched, the parent pager is told to
 * hold off its own swiping.
 */
package com.galdador.feature.phone.launcher.senior;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdador.feature.phone.BuildValues;
import com.galdador.feature.phone.launcher.quick.adapter.HomeAdapter;
import com.galdador.feature.phone.launcher.switcher.AbsAsyncLoadPager;
import com.galdador.feature.phone.launcher.switcher.DialActivity;
import com.galdador.feature.phone.launcher.switcher.PasswordActivity;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.ContactInfo;
import com.galdador.feature.phone.launcher.switcher.util.FastDialContactButton;
import com.galdador.feature.phone.launcher.switcher.util.GenericActivityNoFooter;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;
import com.galdador.feature.phone.launcher.switcher.util.PreferenceLoader;
import com.galdador.feature.phone.launcher.switcher.util.SMSSender;
import com.galdador.feature.phone.launcher.switcher.util.SwipyViewPager;
import com.galdador.feature.phone.launcher.switcher.util.VibrateUtils;
import com.galdador.feature.phone.ndmodeswitcher.R;

import java.util.ArrayList;

public class NDSeniorMenuFragment extends AbsAsyncLoadPager  {

	public static final String TAG = "NDSeniorMenuFragment";
	private GridView mIconGridView;
	private GridView mFunctionGridView;
	private HorizontalScrollView mFastDialHorizontalScrollView;
	private LinearLayout mFastDialLinearLayout;
    private String mDefaultSMSMessage;
    private SwipyViewPager mParentPager;
    
    private Intent mFMIntent = null;
    private Intent mWeatherIntent = null;
    private Intent mContactBookIntent = null;
    private Intent mClockIntent = null;
    private Intent mCameraIntent = null;

    /**
     * The receivers below listen only for broadcasts with these two action strings.
     */
    public static String SEND = "SMS_SENT";
    public static String DELIVERED = "SMS_DELIVERED";
    private ArrayList<ContactInfo> mContacts = new ArrayList<ContactInfo>();
    private Drawable icon;
    private String mActivity;
    private String mApplication;
    private String mPackage;
    private int mGridSpaccing;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }    

	/**
	 * Reports the outcome of a send through getResultCode: RESULT_OK shows a success toast and any
	 * other code shows a failure toast, both quoting the default message.
	 */
	private BroadcastReceiver mSendReceiver = new BroadcastReceiver(){
		@Override 
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			if(b!=null){
				Log.e(TAG,b.getString("SMSSender_PHONE_NUMBER"));
			}
			else
			{
				Log.e(TAG,"extra is null");
			}
			switch (getResultCode())
			{
			case Activity.RESULT_OK:                       
				Toast.makeText(
						getActivity().getBaseContext(),
						"'"+mDefaultSMSMessage+"' , "+getActivity().getResources().getString(R.string.sms_send_sucess),
						Toast.LENGTH_SHORT).show();               
				Log.d(TAG, "SMS sent success");
				break;                       
			default:                      
				Toast.makeText(
						getActivity().getBaseContext(),
						"'"+mDefaultSMSMessage+"' , "+getActivity().getResources().getString(R.string.sms_send_fail),
						Toast.LENGTH_SHORT).show();
				Log.d(TAG, "SMS could not sent");         
				break; 
			}   
		}
	};

	/**
	 * Delivery reports are only logged and never shown to the user.
	 */
	private BroadcastReceiver mDeliveredReceiver = new BroadcastReceiver(){
		@Override 
		public void onReceive(Context context, Intent intent) {
			
			switch (getResultCode())
			{
			case Activity.RESULT_OK:                       
				Log.d(TAG, "SMS deliver success");
				break;                       
			default: 
				Log.d(TAG, "SMS could not deliver");    
				break; 
			}
		}
	};

	public void setParentPager(SwipyViewPager parent_pager){
		mParentPager = parent_pager;
	}

	/**
	 * Has no effect until setParentPager has supplied a pager.
	 */
	public void setForceInterupt(boolean interupt){
		if(mParentPager != null){
			mParentPager.setForceInterupt(interupt);
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout.
        View view = inflater.inflate(R.layout.nd_senior_menu, container, false);
        mIconGridView = (GridView) view.findViewById(R.id.nd_senior_menu_gv);
		mFunctionGridView = (GridView) view.findViewById(R.id.nd_senior_menu_function_gv);
		mFastDialHorizontalScrollView = (HorizontalScrollView)view.findViewById(R.id.nd_senior_menu_quick_dial_horizontal_scroll_view);
		mFastDialLinearLayout = (LinearLayout)view.findViewById(R.id.nd_senior_menu_quick_dial_layout);
		// The parent pager may not be set yet at this point, so the call is repeated in onResume.
		interuptViewPagerEvent();
		volumeUp();
		mDefaultSMSMessage  = getActivity().getResources().getString(R.string.senior_default_sms_message);
		// Used in onResume as the left margin between neighbouring fast-dial buttons.
		mGridSpaccing = Commons.dimenToPixel(getActivity(), R.dimen.grid_view_spacing);
		return view;
    }

	/**
	 * onPause has normally unregistered both receivers already, and unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered, so each call is wrapped and
	 * that exception is logged.
	 */
	@Override
	public void onDestroy() {

		mParentPager = null;
		super.onDestroy();

		if(mSendReceiver != null) {
			try {
				getActivity().unregisterReceiver(mSendReceiver);
			} catch(IllegalArgumentException e) {
				Log.d(TAG, "sms send reciver is unregistered");
			}
		}

		if(mDeliveredReceiver != null) {
			try {
				getActivity().unregisterReceiver(mDeliveredReceiver);
			} catch(IllegalArgumentException e) {
				Log.d(TAG, "sms deliver reciver is unregistered");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Matches the registration in onResume, so each resume/pause cycle registers each receiver
		// exactly once.
		getActivity().unregisterReceiver(mSendReceiver);
		getActivity().unregisterReceiver(mDeliveredReceiver);
	}

	/**
	 * ACTION_CALL places the call straight away instead of opening the dialer with the number
	 * filled in.
	 */
	private void dial(String number){
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + number));
		Commons.saveStart(getActivity(),callIntent); 
	}

	private void volumeUp() {
        AudioManager audio_manager;
        float max_volume;
        float volume;

        audio_manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		max_volume = audio_manager.getStreamMaxVolume(AudioManager.STREAM_RING);
		// Example: a maximum of 7 gives 5.6, which the int cast below rounds down to 5.
		volume = max_volume * 0.8f;//80%
		audio_manager.setStreamVolume(AudioManager.STREAM_RING, (int)volume, AudioManager.FLAG_VIBRATE);

		max_volume = audio_manager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		volume = max_volume * 0.8f;
		audio_manager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int)volume, AudioManager.FLAG_VIBRATE);

	}

	@Override
	public void onResume(){
		Context c =  getActivity();
		c.registerReceiver(mSendReceiver, new IntentFilter(SEND));
		c.registerReceiver(mDeliveredReceiver, new IntentFilter(DELIVERED));
		Log.e(TAG, "onResume");
		// The old buttons are removed and the previous contacts recycled before reloading, so
		// repeated resumes do not stack duplicate buttons.
		mFastDialLinearLayout.removeAllViews();
		for(ContactInfo info : mContacts){
			if(info != null){
				info.recycle();
			}
		}
		mContacts.clear();

		mContacts = PreferenceLoader.loadSeniorStoragedContact(getActivity());
		Point screen_size = Commons.getDisplaySize(c);
		int grid_spacing = Commons.dimenToPixel(c, R.dimen.grid_view_spacing);
		// Each button is sized as one cell of a 3-wide, 4-high grid. Example: a 1080×1920 screen,
		// a 63 px status bar and 10 px spacing give h = (1920-63-30)/4 = 456 and w = (1080-20)/3 =
		// 353.
		int h = (screen_size.y - Commons.getStatusBarHeight(c) - grid_spacing*3)/4;
		int w = (screen_size.x - grid_spacing*2)/3;

		int index = 0;
		for(ContactInfo info : mContacts){
			FastDialContactButton btn;
			// A slot with no phone number gets a placeholder head image, empty text and no
			// long-press listener, so it cannot dial.
			if(info == null || info.getPhone() == null || info.getPhone().length() == 0){
				btn = new FastDialContactButton(getActivity() ,R.drawable.img_head_crop, w, h);
				btn.setText("");
			}else{
				// A stored photo bitmap takes priority; the photo URI is used only when there is
				// no bitmap.
				if(info.getPhoto() != null){
					btn = new FastDialContactButton(c, info.getName(), info.getPhone(), info.getPhoto(), this, true, w, h);
				}else{
					btn = new FastDialContactButton(c, info.getName(), info.getPhone(), info.getPhotoUri(), this, true, w, h);
				}
				btn.setOnDialButtonLongPressListener(new FastDialContactButton.DialButtonLongPressListener(){

					@Override
					public void onLongPress(String phone_number) {
						Log.e(TAG, phone_number);
						dial(phone_number);

					}
					
				});
			}
			mFastDialLinearLayout.addView(btn);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)btn.getLayoutParams();
			// Only the first button gets a zero margin, so the gap appears between buttons and not
			// before the first one. The cast works because addView to a LinearLayout gives the
			// child LinearLayout params.
			if(index != 0){
				params.setMargins(mGridSpaccing, 0, 0, 0);
			}else{
				params.setMargins(0, 0, 0, 0);
			}
			btn.setLayoutParams(params);
			index++;
		}

		// Installs the touch listener again, now that setParentPager has probably run.
		interuptViewPagerEvent();
		loadApp();
		super.onResume();
       
	}

	/**
	 * Reads the user's chosen app from the "preference" file. If an application name is stored,
	 * slot 1 launches that package/activity with its icon and label. Otherwise slot 1 opens the
	 * all-apps intent with the FM label and the add-app icon. If looking up the icon fails, slot 1
	 * still launches the chosen app but shows the add-app icon. The build flags swap in
	 * alternative weather and clock entries.
	 */
	private void loadApp(){
		boolean isCHT = BuildValues.isCHT();
		boolean isCHT5 = BuildValues.useCHTThemePack();
		Context c =  getActivity();
		boolean isShowCHTWeatherApp = isCHT && Commons.isAppInstall("tw.com.cht.chtemergencysms", getActivity().getPackageManager());
		boolean _3P =false;
		boolean setIcon = false;

		SharedPreferences token = getActivity().getSharedPreferences("preference", Context.MODE_PRIVATE);
    	mApplication = token.getString("application", "" );
		mActivity = token.getString("activity", "");
		mPackage = token.getString("package", "");
		if (!"".equals(mApplication)) {
			_3P = true;
			mFMIntent=IntentFactory.getNewAppIntent(mPackage, mActivity);
			ComponentName cn = new ComponentName(mPackage, mActivity);
			try {
				icon = getActivity().getPackageManager().getActivityIcon(cn);
				setIcon = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		else
		{
			mFMIntent = IntentFactory.getAllApp(getActivity(), 1);
		}


		mWeatherIntent = isShowCHTWeatherApp ? IntentFactory.getCHTWeatherIntent() : IntentFactory.getWeatherIntent(c);
		mContactBookIntent = IntentFactory.getContactsIntent();
		mClockIntent =  isCHT5 ? IntentFactory.getOpenCHTThemePackIntent(): IntentFactory.getClockIntent();
		mCameraIntent = IntentFactory.getCameraIntent(c);
		String quick_categories_clock_string = _3P ? mApplication : getString(R.string.fm);
		String weather_app_stirng = isShowCHTWeatherApp ? "我在這" : getString(R.string.Weather);
		String clock_position_stirng = isCHT5 ? "主題包" : getString(R.string.quick_categories_clock);
		// The labels and the drawables below are parallel arrays, and their order must match the
		// positions handled in mIconGridViewClicked.
		String[] categorys = {getString(R.string.Messaging),
				quick_categories_clock_string,
				weather_app_stirng,
				getString(R.string.magnifying_glass),
				getString(R.string.Contacts),
				clock_position_stirng
		};
		int weather_drawable_resource = isShowCHTWeatherApp ? R.drawable.senior_grid_weather_cht_button : R.drawable.senior_grid_weather_button;
		int clock_position_resource = isCHT5 ? R.drawable.senior_grid_theme_cht_button : R.drawable.senior_grid_clock_button;
		Drawable icon_draw = (setIcon == true) ? icon : getResources().getDrawable(R.drawable.settings_grid_add_app_o_button) ;
		Drawable[] drawables = {	
				getResources().getDrawable(R.drawable.senior_grid_messaging_button),
				icon_draw,
				getResources().getDrawable(weather_drawable_resource),
				getResources().getDrawable(R.drawable.senior_grid_magnifying_glass_button),
				getResources().getDrawable(R.drawable.senior_grid_contacts_button),
				getResources().getDrawable(clock_position_resource)
		};

		
		mIconGridView.setAdapter(new SeniorAdapter(getActivity(), categorys, "grid", drawables, false, Commons.getGridItemHeight(getActivity())));
		mIconGridView.setOnItemClickListener(mIconGridViewClicked);

		String[] func_key = {"", "", ""};
    	int[] func_drawables = {R.drawable.menu_senior_phone_button, R.drawable.menu_sos_button, R.drawable.menu_setting_button};
        Context context = NDSeniorMenuFragment.this.getActivity();
 	   	int h = Commons.getDisplaySize(c).y - Commons.getStatusBarHeight(c);
 	   	// Splits the usable height, minus four spacings, into four equal parts; for example (1857
 	   	// - 40)/4 = 454.
 	   	int icon_height = (h - Commons.dimenToPixel(c, R.dimen.grid_view_spacing) * 4)/4;
        mFunctionGridView.setAdapter(new HomeAdapter(context, func_key, "grid", func_drawables, false, icon_height));
        mFunctionGridView.setOnItemClickListener(mFunctionGridViewClicked);
		mFunctionGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long press on the SOS button sends the default SMS to the first two contacts
				if(position == 1){
					Vibrator vibrator = (Vibrator)getActivity().getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);  
					vibrator.vibrate(50);
					ArrayList<ContactInfo> sendMMSContacts = new ArrayList<ContactInfo>();
					// This assumes at least two stored contact entries, because get(0) and get(1)
					// throw if there are fewer. Null entries are allowed and are handled by the
					// loop below.
					sendMMSContacts.add(mContacts.get(0));
					sendMMSContacts.add(mContacts.get(1));
					boolean isAllEmpty = true;
					for(ContactInfo info : sendMMSContacts){
						if(info != null && info.getName() != null && info.getName().length() != 0){
							isAllEmpty = false;
							break;
						}
					}
					// The SMS is sent only if at least one of the two contacts has a non-empty
					// name; otherwise a "no contact" toast is shown.
					if(isAllEmpty){
						Toast.makeText(getActivity().getBaseContext(), getActivity().getBaseContext().getString(R.string.no_contact) , Toast.LENGTH_SHORT).show();
					}else{
						SMSSender.sendSMS(getActivity(), sendMMSContacts, mDefaultSMSMessage);
					}
					sendMMSContacts.clear();
				}
				// Returning false leaves the long press unconsumed. Position 1 has no short-click
				// case, so nothing else happens.
				return false;
			}
			
		});
	}
    
    /**
     * Position 0 builds the messaging intent at click time. The other positions use intents
     * prepared by the most recent loadApp.
     */
    private AdapterView.OnItemClickListener mIconGridViewClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            VibrateUtils.vibrate(view.getContext());
	    	switch(position)
	    	{
	    	case 0:
	    		Commons.saveStart(getActivity(),IntentFactory.getMMSIntent(getActivity().getPackageManager()));
	    		break;
			case 1:
				Commons.saveStart(getActivity(),mFMIntent);
				break;
			case 2:
				Commons.saveStart(getActivity(),mWeatherIntent);
				break;
			case 3:
				Commons.saveStart(getActivity(),mCameraIntent);
				break;
			case 4:
				Commons.saveStart(getActivity(), mContactBookIntent);
				break;
			case 5:
				Commons.saveStart(getActivity(), mClockIntent);
				break;		    		    	
	    	default:
	    		Log.e(TAG , "Not support category!!");
	    	 
	    	}
		}
	};

    /**
     * Only positions 0 (dialer) and 2 (settings, behind PasswordActivity) react to a short click.
     * SOS at position 1 responds only to a long press.
     */
    private AdapterView.OnItemClickListener mFunctionGridViewClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            VibrateUtils.vibrate(view.getContext());
	    	switch(position)
	    	{
	    		case 0:
	    			Intent NDIntent = new Intent();
	    			NDIntent.setClass(NDSeniorMenuFragment.this.getActivity(), DialActivity.class);
		            NDSeniorMenuFragment.this.startActivity(NDIntent);
		    		break;
		    	case 2:
		    		Intent SettingIntent = new Intent("ENTER_SETTING");
		            SettingIntent.setClass(NDSeniorMenuFragment.this.getActivity(), PasswordActivity.class);
		            startActivityForResult(SettingIntent, 0);
	    			break;
	    	}
		}
	};

	/**
	 * requestCode and resultCode are ignored. Senior settings open only when the returned extras
	 * carry ENTER_SETTING_STATUS = true.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!= null){
			Bundle b = data.getExtras();
			if (b == null) return;

			if(b.getBoolean("ENTER_SETTING_STATUS")){
				Intent quickSettingsIntent = new Intent(getActivity().getApplicationContext(), GenericActivityNoFooter.class);
				quickSettingsIntent.putExtra(GenericActivityNoFooter.KEY_CATEGORY, GenericActivityNoFooter.CATEGORY_SENIOR_SETTINGS);
				quickSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(quickSettingsIntent); 
			}
		}else{
			Log.e(TAG, "data is null");
		}
	}
	
	
	/**
	 * Down sets the parent pager's force-interrupt flag and up or cancel clears it, for the span of a
	 * touch on the fast-dial row. Returning false lets the scroll view still handle the touch.
	 */
	private void interuptViewPagerEvent(){
		if(mFastDialHorizontalScrollView != null && mParentPager != null){
			mFastDialHorizontalScrollView.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if(action == MotionEvent.ACTION_DOWN){
						// The pager is checked again at touch time because onDestroy clears it.
						if(mParentPager != null){
							mParentPager.setForceInterupt(true);
						}
					}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
						if(mParentPager != null){
							mParentPager.setForceInterupt(false);
						}
					}
					return false;
				}
				
			});
		}
	}

	/**
	 * Returns true unconditionally; the fragment does no back-press work of its own.
	 */
	public boolean onBackPress() {
        return true;
    }


    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadApp runs here and again in every onResume, so an app chosen while the page was away
        // appears once it returns.
        loadApp();
    }

	@Override
	public void onPageLoaded(Activity activity) {
		
	}

}
