/*
 * Shows the home menu as a grid of nine category buttons plus message, phone and contacts
 * shortcuts, with a list of the same nine categories kept beside it, normally hidden. Every
 * category button or list row ends in onClickItems with one INDEX_ value, which vibrates and then
 * starts the camera or another activity. Most categories go to GenericActivity with parallel
 * arrays of entry activities and packages. onCreateView finds and sizes the views,
 * onActivityCreated fills the list and stores the grid choice, and onResume reads that choice back
 * to pick the visible view. initStatus hides a shared progress bar and disables one
 * personalization package when it is enabled.
 */
package com.galdador.feature.phone.launcher.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdador.feature.phone.launcher.quick.adapter.HomeAdapter;
import com.galdador.feature.phone.launcher.switcher.AbsAsyncLoadPager;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;
import com.galdador.feature.phone.launcher.switcher.util.VibrateUtils;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class FeaturePhoneUI extends AbsAsyncLoadPager {

	private static final String TAG = "FeaturePhoneUI";

	/**
	 * Extra keys on intents to GenericActivity: CATEGORYS holds entry activity names,
	 * TARGET_PACKAGENAE the matching package names and TARGET_NAME one of the TARGET_NAME_ codes
	 * below.
	 */
	public static final String CATEGORYS = "categorys";
	public static final String TARGET_NAME = "targetName";
	public static final String TARGET_PACKAGENAE = "targetPackagname";

	/**
	 * Each code equals the INDEX_ value of the same category, for example TARGET_NAME_TOOLS and
	 * INDEX_TOOLS are both 7; no code is defined for 6.
	 */
	public static final int TARGET_NAME_MEDIA = 1;
	public static final int TARGET_NAME_INFO_CENTER = 2;
	public static final int TARGET_NAME_SOCIAL = 3;
	public static final int TARGET_NAME_INTERNET = 4;
	public static final int TARGET_NAME_APPS = 5;
	public static final int TARGET_NAME_TOOLS = 7;

	/**
	 * Dispatch values for onClickItems. Their order, 0 to 8, matches the categorys and drawables
	 * arrays in onActivityCreated, which lets a list row's position pass straight through as its
	 * index.
	 */
	private static final int INDEX_CAMERA = 0;
	private static final int INDEX_MEDIA = 1;
	private static final int INDEX_INFOCENTER = 2;
	private static final int INDEX_SOCIAL = 3;
	private static final int INDEX_INTERNET = 4;
	private static final int INDEX_INSTALLED_APPS = 5;
	private static final int INDEX_PERSONAL = 6;
	private static final int INDEX_TOOLS = 7;
	private static final int INDEX_SETTINGS = 8;

	private PackageManager mPm;

	private RelativeLayout gridView = null;
	private ListView listView = null;
	private ProgressBar mProgress = null;

	private Button mPersonalButton;
	private Button mToolsButton;
	private Button mSettingsButton;
	private Button mCameraButton;
	private Button mMediaButton;
	private Button mInfoCenterButton;
	private Button mSocialButton;
	private Button mInternetButton;
	private Button mInstalledAppButton;
	TextView mMessageButton = null;
	TextView mPhoneButton = null;
	TextView mContactsButton = null;

	// Multimedia
	static final String[] mMultimediaPackages = new String[] {
			"com.google.android.music", "com.mediatek.videoplayer",
			"com.android.gallery3d", "com.android.gallery3d",
			"com.mediatek.FMRadio", "com.google.android.youtube",
			"com.google.android.videos", };

	/**
	 * Lines up entry by entry with mMultimediaPackages, both holding seven names; a package listed
	 * twice pairs with two different activities.
	 */
	static final String[] mMultimediaEntryActivities = new String[] {
			"com.android.music.activitymanagement.TopLevelActivity",
			"com.mediatek.videoplayer.MovieListActivity",
			"com.android.camera.CameraLauncher",
			"com.android.gallery3d.app.Gallery",
			"com.mediatek.FMRadio.FMRadioActivity",
			"com.google.android.youtube.app.honeycomb.Shell$HomeActivity",
			"com.google.android.youtube.videos.EntryPoint" };

	// Info Center
	static final String[] mInfoCenterPackages = new String[] { "com.android.email",
			"com.google.android.calendar", "com.google.android.gm",
			"com.mediatek.todos" };

	/**
	 * Four entries, matched by position with mInfoCenterPackages.
	 */
	static final String[] mInfoCenterEntryActivities = new String[] {
			"com.android.email.activity.Welcome",
			"com.android.calendar.AllInOneActivity",
			"com.google.android.gm.ConversationListActivityGmail",
			"com.mediatek.todos.TodosActivity" };

	// Social 
	static final String[] mSocialPackages = new String[] {
			"com.facebook.katana", "com.google.android.apps.plus",
			"com.google.android.apps.plus", "com.google.android.talk",
			"com.android.contacts", "com.google.android.apps.maps" };

	/**
	 * Six entries, matched by position with mSocialPackages, whose repeated package pairs with two
	 * different activities.
	 */
	static final String[] mSocialEntryActivities = new String[] {
			"com.facebook.katana.LoginActivity",
			"com.google.android.apps.plus.phone.HomeActivity",
			"com.google.android.apps.plus.phone.ConversationListActivity",
			"com.google.android.talk.SigningInActivity",
			"com.android.contacts.activities.PeopleActivity",
			"com.google.android.maps.PlacesActivity" };

	/**
	 * Nine packages, matched by position with mInternetEntryActivities; the repeated search
	 * package pairs with two different activities.
	 */
	static final String[] mInternetPackages = new String[] { "com.android.browser",
			"com.android.chrome", "com.google.android.googlequicksearchbox",
			"com.google.android.apps.genie.geniewidget", "com.android.vending",
			"com.android.providers.downloads.ui",
			"com.google.android.googlequicksearchbox",
			"com.google.android.apps.books",
			"com.google.android.apps.magazines", };

	static final String[] mInternetEntryActivities = new String[] {
			"com.android.browser.BrowserActivity",
			"com.google.android.apps.chrome.Main",
			"com.google.android.googlequicksearchbox.SearchActivity",
			"com.google.android.apps.genie.geniewidget.activities.NewsActivity",
			"com.android.vending.AssetBrowserActivity",
			"com.android.providers.downloads.ui.DownloadList",
			"com.google.android.googlequicksearchbox.VoiceSearchActivity",
			"com.google.android.apps.books.app.BooksActivity",
			"com.google.apps.dots.android.app.activity.CurrentsStartActivity" };

	/**
	 * Ten packages, matched by position with mToolsEntryActivies; the last, the settings package,
	 * pairs with its SIM list entrance activity.
	 */
	static final String[] mToolsPackages = new String[] {
			"com.android.calculator2", "com.google.android.apps.maps",
			"com.google.android.apps.maps", "com.galdador.app.acerregistration",
			"com.mediatek.bluetooth", "com.mediatek.filemanager",
			"com.android.deskclock", "com.android.soundrecorder",
			"com.mediatek.StkSelection", "com.android.settings" };
			
	static final String[] mToolsEntryActivies = new String[] {
			"com.android.calculator2.Calculator",
			"com.google.android.maps.MapsActivity",
			"com.google.android.maps.driveabout.app.DestinationActivity",
			"com.galdador.app.acerregistration.AGRegWelcome",
			"com.mediatek.bluetooth.hid.BluetoothHidActivity",
			"com.mediatek.filemanager.FileManagerOperationActivity",
			"com.android.deskclock.DeskClock",
			"com.android.soundrecorder.SoundRecorder",
			"com.mediatek.StkSelection.StkSelection",
    		"com.android.settings.Settings$SimListEntranceActivity" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the menu layout, sizes and wires the nine category buttons, and attaches the three
	 * shortcut views when the layout has them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nd_quick_menu, container,
				false);
		// Kept for the messaging shortcut, whose intent is built from the package manager at click
		// time.
		mPm = getActivity().getPackageManager();

		gridView = (RelativeLayout) view.findViewById(R.id.grid);
		listView = (ListView) view.findViewById(R.id.list);

		mPersonalButton = (Button) view.findViewById(R.id.btn_personal);
		mToolsButton = (Button) view.findViewById(R.id.btn_tools);
		mSettingsButton = (Button) view.findViewById(R.id.btn_settings);

		mCameraButton = (Button) view.findViewById(R.id.btn_camera);
		mInstalledAppButton = (Button) view.findViewById(R.id.btn_installed_apps);
		mInfoCenterButton = (Button) view.findViewById(R.id.btn_info_center);
		mSocialButton = (Button) view.findViewById(R.id.btn_social);
		mMediaButton = (Button) view.findViewById(R.id.btn_media);
		mInternetButton = (Button) view.findViewById(R.id.btn_internet);

		// Must run after the buttons are found, since it edits their layout params.
		initClassicModeButtonsLayout();

		// btn_arr and indexs are parallel: the button at position i dispatches indexs[i], so
		// reordering one array without the other sends a button to the wrong category.
		Button[] btn_arr = { mPersonalButton, mToolsButton, mSettingsButton,
				mCameraButton, mInstalledAppButton, mInfoCenterButton,
				mSocialButton, mMediaButton, mInternetButton };

		final int[] indexs = new int[] { INDEX_PERSONAL, INDEX_TOOLS,
				INDEX_SETTINGS, INDEX_CAMERA, INDEX_INSTALLED_APPS,
				INDEX_INFOCENTER, INDEX_SOCIAL, INDEX_MEDIA, INDEX_INTERNET };

		int len = indexs.length;
		for (int i = 0; i < len; i++) {
			// The anonymous listener can only capture an effectively final local, so the loop
			// counter is copied.
			final int t = i;
			btn_arr[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickItems(indexs[t]);
				}
			});
		}

		mMessageButton = (TextView) view.findViewById(R.id.messaging);
		// The three shortcut views are optional in the layout, so each is set up only when found.
		if (mMessageButton != null) {
			mMessageButton.setText("");
			mMessageButton.setGravity(Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL);
			mMessageButton
					.setBackgroundResource(R.drawable.menu_messaging_button);
			mMessageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					VibrateUtils.vibrate(getActivity());
					Commons.saveStart(getActivity(),
							IntentFactory.getMMSIntent(mPm));
				}
			});
		}
		mPhoneButton = (TextView) view.findViewById(R.id.phone);
		if (mPhoneButton != null) {
			mPhoneButton.setBackgroundResource(R.drawable.menu_phone_button);
			mPhoneButton.setGravity(Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL);
			mPhoneButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					VibrateUtils.vibrate(getActivity());
					Commons.saveStart(getActivity(),
							IntentFactory.getDialIntent());
				}
			});
		}
		mContactsButton = (TextView) view.findViewById(R.id.contacts);
		if (mContactsButton != null) {
			mContactsButton.setBackgroundResource(R.drawable.menu_contacts_button);
			mContactsButton.setGravity(Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL);
			mContactsButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					VibrateUtils.vibrate(getActivity());
					Commons.saveStart(getActivity(),
							IntentFactory.getContactsIntent());
				}
			});
		}
		return view;
	}

	/**
	 * Sizes the classic mode buttons to fit three quarters of the screen
	 * height below the status bar.
	 */
	private void initClassicModeButtonsLayout() {
		Context context = getActivity();
		final Point screen = Commons.getDisplaySize(context);

		int screen_h = screen.y - Commons.getStatusBarHeight(context);
		// Dividing before multiplying truncates first. Example: a 800-pixel screen with a 38-pixel
		// status bar gives 762/4*3 = 570, not the 571 of 762*3/4.
		screen_h = screen_h / 4 * 3;

		int horizontal_padding = Commons.dimenToPixel(context,
				R.dimen.classic_mode_paddding_button_horizontal);
		int vertical_padding = Commons.dimenToPixel(context,
				R.dimen.classic_mode_paddding_button_vertical);

		// Continuing the example with a 480-pixel width and a horizontal padding of 10: unit_w is
		// (480-20)/3 = 153 and double_w is 153*2+10 = 316, the width of two units and the gap
		// between them.
		int unit_w = (screen.x - horizontal_padding * 2) / 3;
		int double_w = unit_w * 2 + horizontal_padding;

		int big_height = screen_h
				- Commons.dimenToPixel(context,
						R.dimen.classic_mode_paddding_top) - vertical_padding
				* 2;
		// With a top padding of 20 and a vertical padding of 10, big_height is (570-20-20)/3 = 176
		// and small_height is (176*2+10-20)/3 = 114, so three small buttons plus two gaps span two
		// big buttons plus one gap (362 pixels).
		big_height /= 3;
		int small_height = big_height * 2 + vertical_padding;
		small_height = (small_height - vertical_padding * 2) / 3;

		buttonSetLayout(unit_w, small_height, mPersonalButton);
		buttonSetLayout(unit_w, small_height, mToolsButton);
		buttonSetLayout(unit_w, small_height, mSettingsButton);
		buttonSetLayout(double_w, big_height, mMediaButton);
		buttonSetLayout(unit_w, big_height, mCameraButton);
		buttonSetLayout(unit_w, big_height, mInfoCenterButton);
		buttonSetLayout(unit_w, big_height, mSocialButton);
		buttonSetLayout(unit_w, big_height, mInternetButton);
		buttonSetLayout(unit_w, big_height, mInstalledAppButton);
	}

	/**
	 * Writes into the button's existing layout params, so the button must already sit in a parent
	 * that gave it params; setLayoutParams then requests a new layout.
	 */
	private void buttonSetLayout(int w, int h, Button classicButton) {
		ViewGroup.LayoutParams p = classicButton.getLayoutParams();
		p.width = w;
		p.height = h;
		classicButton.setLayoutParams(p);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Ordered by INDEX_ value so that list position equals category index; the drawables array
		// below follows the same order.
		final String[] categorys = { getString(R.string.home_categories_camera),
				getString(R.string.home_categories_media),
				getString(R.string.home_categories_info_center),
				getString(R.string.home_categories_social),
				getString(R.string.home_categories_internet),
				getString(R.string.home_categories_apps),
				getString(R.string.home_categories_personal),
				getString(R.string.home_categories_tools),
				getString(R.string.home_categories_settings), };

		initStatus();

		SharedPreferences settings = getActivity().getSharedPreferences(
				"PreferenceLayout", Context.MODE_PRIVATE);

		// Writes grid on every call before onResume reads the key, so onResume shows the grid
		// unless the value changes in between; commit writes synchronously.
		settings.edit().putString("layout", "grid").commit();
		gridView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Positions 0 to 8 map directly to INDEX_ values through the shared order of
				// categorys and drawables.
				onClickItems(position);
			}
		});
		int[] drawables = { R.drawable.classic_list_camera_button,// Camera
				R.drawable.classic_list_media_button, // Media
				R.drawable.classic_list_info_center_button,// Info Center
				R.drawable.classic_list_social_button, // Social
				R.drawable.classic_list_internet_button, // Internet
				R.drawable.classic_list_installed_app_button, // Installed Apps
				R.drawable.classic_list_personal_button, // Personal
				R.drawable.classic_list_tools_button, // Tools
				R.drawable.classic_list_setting_button };// Settings
		final Context c = getActivity();
		listView.setAdapter(new HomeAdapter(c, categorys, "list", drawables,
				true, Commons.getListItemHeight(c)));
		// The list is filled but stays hidden until onResume reads a layout value other than grid.
		listView.setVisibility(View.GONE);
	}

	/**
	 * Every path vibrates first, even an index that falls to the default case. Each activity is
	 * started with the application context and FLAG_ACTIVITY_NEW_TASK.
	 */
	private void onClickItems(int iPos) {
		Activity activity = getActivity();
		VibrateUtils.vibrate(getActivity());

		switch (iPos) {
		case INDEX_CAMERA: {
			Commons.saveStart(getActivity(),
					IntentFactory.getCameraIntent(getActivity()));
			break;
		}
		case INDEX_MEDIA: {
			final Intent multidediaIntent = new Intent(
					activity.getApplicationContext(), GenericActivity.class);
			multidediaIntent.putExtra(CATEGORYS, mMultimediaEntryActivities);
			multidediaIntent.putExtra(TARGET_NAME, TARGET_NAME_MEDIA);
			multidediaIntent.putExtra(TARGET_PACKAGENAE, mMultimediaPackages);
			multidediaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(multidediaIntent);
			break;
		}
		case INDEX_INFOCENTER: {
			final Intent infoCenterIntent = new Intent(
					activity.getApplicationContext(), GenericActivity.class);
			infoCenterIntent.putExtra(CATEGORYS,
					mInfoCenterEntryActivities);
			infoCenterIntent.putExtra(TARGET_PACKAGENAE, mInfoCenterPackages);
			infoCenterIntent.putExtra(TARGET_NAME, TARGET_NAME_INFO_CENTER);
			infoCenterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(infoCenterIntent);
			break;
		}
		case INDEX_SOCIAL: {
			final Intent socialIntent = new Intent(
					activity.getApplicationContext(), GenericActivity.class);
			socialIntent.putExtra(CATEGORYS, mSocialEntryActivities);
			socialIntent.putExtra(TARGET_NAME, TARGET_NAME_SOCIAL);
			socialIntent.putExtra(TARGET_PACKAGENAE, mSocialPackages);
			socialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(socialIntent);
			break;
		}
		case INDEX_INTERNET: {
			Intent internetIntent = new Intent(
					activity.getApplicationContext(), GenericActivity.class);
			internetIntent.putExtra(CATEGORYS, mInternetEntryActivities);
			internetIntent.putExtra(TARGET_NAME, TARGET_NAME_INTERNET);
			internetIntent.putExtra(TARGET_PACKAGENAE, mInternetPackages);
			internetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(internetIntent);
			break;
		}
		// Only TARGET_NAME is sent for installed apps; no activity or package arrays go with it.
		case INDEX_INSTALLED_APPS: {
			Intent installedAppIntent = new Intent(
					activity.getApplicationContext(), GenericActivity.class);
			installedAppIntent.putExtra(TARGET_NAME, TARGET_NAME_APPS);
			installedAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(installedAppIntent);
			break;
		}
		case INDEX_PERSONAL: {
			final Intent personaltIntent = new Intent(
					activity.getApplicationContext(),
					PersonalizeActivity.class);
			personaltIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(personaltIntent);
			break;
		}
		case INDEX_TOOLS: {
			final Intent toolsIntent = new Intent(
					activity.getApplicationContext(), GenericActivity.class);
			toolsIntent.putExtra(CATEGORYS, mToolsEntryActivies);
			toolsIntent.putExtra(TARGET_NAME, TARGET_NAME_TOOLS);
			toolsIntent.putExtra(TARGET_PACKAGENAE, mToolsPackages);
			toolsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(toolsIntent);
			break;
		}
		case INDEX_SETTINGS: {
			final Intent quickSettingsIntent = new Intent(
					getActivity().getApplicationContext(),
					QuickSettingsActivity.class);
			quickSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(quickSettingsIntent);
			break;
		}
		// Reached for any value outside 0 to 8, which neither the buttons nor the nine list rows
		// produce.
		default:
			Log.e(TAG, "Not support category!!");
			break;
		}
	}

	/**
	 * Looks up the progress bar among the hosting activity's views, not this fragment's, caches it
	 * once found, and hides it on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Activity activity = getActivity();
		if (mProgress == null) {
			mProgress = (ProgressBar) activity.findViewById(R.id.progress);
		}
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}

		SharedPreferences settings = activity.getSharedPreferences(
				"PreferenceLayout", Context.MODE_PRIVATE);
		// A missing key yields an empty string, which does not end with grid and so shows the
		// list.
		String selLayout = settings.getString("layout", "");
		if (selLayout.endsWith("grid")) {
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the shared progress bar as onResume does, then disables the personalization package
	 * when its setting is explicitly enabled.
	 */
	private void initStatus() {
		Activity activity = getActivity();
		if (mProgress == null) {
			mProgress = (ProgressBar) activity.findViewById(R.id.progress);
		}
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}

		// Disable the breeze personalization package if it is installed and enabled
		PackageManager pm = activity.getApplicationContext()
				.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(
					"com.galdador.android.breeze.personalization",
					PackageManager.GET_ACTIVITIES);
			// Any other setting, including the default state, takes the else branch and its log.
			if (pi != null
					&& (pm.getApplicationEnabledSetting("com.galdador.android.breeze.personalization") == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {

				Log.d(TAG,
						"com.galdador.android.breeze.personalization is enabled, disable it");
				// Flags of 0 leave out PackageManager.DONT_KILL_APP, so the package's running
				// process may be stopped when it is disabled.
				pm.setApplicationEnabledSetting(
						"com.galdador.android.breeze.personalization",
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
			} else {
				Log.d(TAG, "com.galdador.android.breeze.personalization does not exist");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * No work is done when the pager reports this page as loaded.
	 */
	@Override
	public void onPageLoaded(Activity activity) {
	}
}
