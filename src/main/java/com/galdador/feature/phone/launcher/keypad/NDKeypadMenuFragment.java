/*
 * A pager page that switches between a six-item category grid and a dial pad with a number field.
 * Tapping a category either starts an app through Commons.saveStart or opens
 * GenericActivityNoFooter with a category key and, for media and applications, two index-aligned
 * arrays of package and entry-activity names. Typing the first digit hides the category grid and
 * shows the number field; clearing it to empty, or onBackPress, swaps them back. Views are found
 * in onCreateView and wired in onActivityCreated, and the NumberAdapter owns a SoundPool of key
 * tones that onDestroy releases.
 */
package com.galdador.feature.phone.launcher.keypad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdador.feature.phone.launcher.quick.adapter.HomeAdapter;
import com.galdador.feature.phone.launcher.switcher.AbsAsyncLoadPager;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.DialNumberButton;
import com.galdador.feature.phone.launcher.switcher.util.GenericActivityNoFooter;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;
import com.galdador.feature.phone.launcher.switcher.util.VibrateUtils;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class NDKeypadMenuFragment extends AbsAsyncLoadPager implements AdapterView.OnItemClickListener {

    private static final String TAG = "NDKeypadMenuFragment";
    /**
     * Both multimedia arrays hold seven entries and line up by index, so a package repeats when
     * two entries point into it, as com.android.gallery3d does at indexes 2 and 3.
     */
    static final String[] MULTIMEDIA_PACKAGES = {"com.google.android.music", "com.mediatek.videoplayer", "com.android.gallery3d",
            "com.android.gallery3d", "com.mediatek.FMRadio", "com.google.android.youtube", "com.google.android.videos"};
    static final String[] MULTIMEDIA_ENTRY_ACTIVITIES = {"com.android.music.activitymanagement.TopLevelActivity",
            "com.mediatek.videoplayer.MovieListActivity", "com.android.camera.CameraLauncher", "com.android.gallery3d.app.Gallery",
            "com.mediatek.FMRadio.FMRadioActivity", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity",
            "com.google.android.youtube.videos.EntryPoint"};

    /**
     * These 32 package names line up by index with the 32 entries of
     * INSTALLED_APP_ENTRY_ACTIVITIES, which is why one package appears at indexes 1, 2 and 21 with
     * a different activity each time.
     */
    static final String[] INSTALLED_APP_PACKAGENAMES = {"com.android.calculator2", "com.google.android.apps.maps",
            "com.google.android.apps.maps", "com.galdador.app.acerregistration", "com.mediatek.bluetooth", "com.mediatek.filemanager",
            "com.android.deskclock", "com.android.soundrecorder", "com.mediatek.StkSelection", "com.android.settings",
            "com.android.email", "com.google.android.calendar", "com.google.android.gm", "com.mediatek.todos",
            "com.google.android.keep", "com.facebook.katana", "com.google.android.apps.plus", "com.android.mms",
            "com.google.android.apps.plus", "com.google.android.talk", "com.android.contacts", "com.google.android.apps.maps",
            "com.android.browser", "com.android.chrome", "com.google.android.googlequicksearchbox",
            "com.google.android.apps.genie.geniewidget", "com.android.vending", "com.android.providers.downloads.ui",
            "com.google.android.googlequicksearchbox", "com.google.android.apps.books", "com.google.android.apps.magazines",
            "com.google.android.youtube"};

    static final String[] INSTALLED_APP_ENTRY_ACTIVITIES = {"com.android.calculator2.Calculator", "com.google.android.maps.MapsActivity",
            "com.google.android.maps.driveabout.app.DestinationActivity", "com.galdador.app.acerregistration.AGRegWelcome",
            "com.mediatek.bluetooth.hid.BluetoothHidActivity", "com.mediatek.filemanager.FileManagerOperationActivity",
            "com.android.deskclock.DeskClock", "com.android.soundrecorder.SoundRecorder", "com.mediatek.StkSelection.StkSelection",
            "com.android.settings.Settings$SimListEntranceActivity", "com.android.email.activity.Welcome",
            "com.android.calendar.AllInOneActivity", "com.google.android.gm.ConversationListActivityGmail",
            "com.mediatek.todos.TodosActivity", "com.google.android.keep.activities.BrowseActivity",
            "com.facebook.katana.LoginActivity", "com.google.android.apps.plus.phone.HomeActivity",
            "com.android.mms.ui.ConversationList", "com.google.android.apps.plus.phone.ConversationListActivity",
            "com.google.android.talk.SigningInActivity", "com.android.contacts.activities.PeopleActivity",
            "com.google.android.maps.PlacesActivity", "com.android.browser.BrowserActivity", "com.google.android.apps.chrome.Main",
            "com.google.android.googlequicksearchbox.SearchActivity", "com.google.android.apps.genie.geniewidget.activities.NewsActivity",
            "com.android.vending.AssetBrowserActivity", "com.android.providers.downloads.ui.DownloadList",
            "com.google.android.googlequicksearchbox.VoiceSearchActivity", "com.google.android.apps.books.app.BooksActivity",
            "com.google.apps.dots.android.app.activity.CurrentsStartActivity", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity"};

    private GridView mIconGridView;
    private GridView mNumbersGridView;
    /**
     * Every handler that changes this layout's visibility also flips mIconGridView the other way,
     * so the number field and the category grid replace each other.
     */
    private RelativeLayout mNumberLayout;
    private TextView mNumberTextView;
    private Button mDialButton;
    private Button mClearButton;
    /**
     * Kept as a field so onDestroy can release the adapter's SoundPool.
     */
    private NumberAdapter mNumberAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nd_keypad_menu, container, false);
        mIconGridView = (GridView) view.findViewById(R.id.nd_keypad_menu_gv);
        mNumbersGridView = (GridView) view.findViewById(R.id.nd_keypad_numbers_gv);
        mNumberTextView = (TextView) view.findViewById(R.id.nd_keypad_number_textview);
        mNumberLayout = (RelativeLayout) view.findViewById(R.id.nd_keypad_number_linearlayout);
        mDialButton = (Button) view.findViewById(R.id.nd_keypad_mode_dial_button);
        mClearButton = (Button) view.findViewById(R.id.nd_keypad_mode_clear_button);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // categorys and drawables must stay index-aligned with each other and with the cases in
        // onClickItems: position 0 messaging, 1 media, 2 weather, 3 applications, 4 contacts, 5
        // settings.
        String[] categorys = {getString(R.string.Messaging),
            getString(R.string.home_categories_media),
            getString(R.string.Weather),
            getString(R.string.applications),
            getString(R.string.Contacts),
            getString(R.string.home_categories_settings)};
        int[] drawables = {R.drawable.keypad_grid_messaging_button,
            R.drawable.keypad_grid_media_button,
            R.drawable.keypad_grid_weather_button,
            R.drawable.keypad_grid_applications_button,
            R.drawable.keypad_grid_contacts_button,
            R.drawable.keypad_grid_setting_button};
        Context c = getActivity();
        //gridicon
        int h = Commons.getDisplaySize(c).y - Commons.getStatusBarHeight(c);
        Log.e(TAG, "h:" + h);
        // The icon grid gets half the usable height, less three spacings, split between two rows;
        // for example h = 1200 and a 10 px spacing give (600 - 30) / 2 = 285 px per icon.
        int icon_height = (h / 2 - Commons.dimenToPixel(c, R.dimen.grid_view_spacing) * 3) / 2;
        Log.e(TAG, "icon_height:" + icon_height);
        mIconGridView.setAdapter(new HomeAdapter(c, categorys, "grid", drawables, true, icon_height));
        mIconGridView.setOnItemClickListener(this);

        //gridnumbers
        String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

        // The key order must match mSoundEffects and the positions given to DialNumberButton;
        // position 10 is "0", the only key with a long press, and 9 and 11 are "*" and "#".
        mNumberAdapter = new NumberAdapter(getActivity(), numbers);
        mNumbersGridView.setAdapter(mNumberAdapter);

        mDialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // ACTION_CALL places the call at once, without a dialer confirmation screen; an
                // empty field still sends a bare tel: URI.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                String number = mNumberTextView.getText().toString();
                // Input with a # is encoded, because a bare # in a tel: URI starts the fragment and
                // is cut from the number. Other input is passed unencoded.
                if (number.contains("#")) {
                    callIntent.setData(Uri.parse("tel:" + Uri.encode(number)));
                } else {
                    callIntent.setData(Uri.parse("tel:" + mNumberTextView.getText()));
                }
                startActivity(callIntent);

            }
        });

        mClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap removes the last character, e.g. "123" becomes "12".
                String current = mNumberTextView.getText().toString();
                int i;

                if ((i = current.length()) > 0) {
                    current = current.substring(0, i - 1);
                    mNumberTextView.setText(current);
                }

                // This runs whether the field has just been emptied or was already empty, so
                // tapping clear on an empty field also brings the category grid back.
                if ((current.length()) == 0) {

                    mNumberTextView.setText("");
                    mNumberLayout.setVisibility(View.GONE);
                    mIconGridView.setVisibility(View.VISIBLE);

                }
            }
        });

        // A long press empties the field but, unlike a tap that reaches empty, leaves the number
        // layout showing; returning true consumes the press so the tap listener does not also run.
        mClearButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mNumberTextView.setText("");
                return true;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Vibrates first, then hands the grid position to onClickItems, which maps it to a
        // category.
        VibrateUtils.vibrate(v.getContext());
        onClickItems(position);
    }

    @Override
    public void onDestroy() {
        // Frees the key tones before dropping the adapter; the adapter is only created in
        // onActivityCreated.
        mNumberAdapter.releaseSoundPool();
        mNumberAdapter = null;
        super.onDestroy();
    }

    /**
     * Positions follow the order of categorys in onActivityCreated; positions 0, 2 and 4 go
     * through Commons.saveStart, while 1, 3 and 5 open GenericActivityNoFooter directly.
     */
    private void onClickItems(int iPos) {

        switch (iPos) {
            case 0:
                Commons.saveStart(getActivity(), IntentFactory.getMMSIntent(getActivity().getPackageManager()));
                break;
            case 1: {
                Intent multidediaIntent = new Intent(getActivity().getApplicationContext(), GenericActivityNoFooter.class);
                // The media list is sent as the two multimedia arrays under "KEY_APP_PACKAGES" and
                // "KEY_APP_ENTRYS", which pair up by index.
                multidediaIntent.putExtra(GenericActivityNoFooter.KEY_CATEGORY, GenericActivityNoFooter.CATEGORY_ANOTHER);
                multidediaIntent.putExtra("KEY_APP_PACKAGES", MULTIMEDIA_PACKAGES);
                multidediaIntent.putExtra("KEY_APP_ENTRYS", MULTIMEDIA_ENTRY_ACTIVITIES);
                multidediaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(multidediaIntent);
            }
            break;
            case 2:
                Commons.saveStart(getActivity(), IntentFactory.getWeatherIntent(getActivity()));
                break;
            case 3: {
                Intent installedAppIntent = new Intent(getActivity().getApplicationContext(), GenericActivityNoFooter.class);
                // Same extras as the media case, but with the installed-app arrays and the keypad
                // applications category.
                installedAppIntent.putExtra(GenericActivityNoFooter.KEY_CATEGORY, GenericActivityNoFooter.CATEGORY_KEYPAD_APPLICATIONS);
                installedAppIntent.putExtra("KEY_APP_PACKAGES", INSTALLED_APP_PACKAGENAMES);
                installedAppIntent.putExtra("KEY_APP_ENTRYS", INSTALLED_APP_ENTRY_ACTIVITIES);
                installedAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(installedAppIntent);
                break;
            }
            case 4:
                Commons.saveStart(getActivity(), IntentFactory.getContactsIntent());
                break;

            case 5: {
                Intent quickSettingsIntent = new Intent(getActivity().getApplicationContext(), GenericActivityNoFooter.class);
                // Settings passes only the category key, with no package or entry arrays.
                quickSettingsIntent.putExtra(GenericActivityNoFooter.KEY_CATEGORY, GenericActivityNoFooter.CATEGORY_KEYPAD_SETTINGS);
                quickSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(quickSettingsIntent);
            }

            break;
            default:
                // Only reached by positions outside 0 to 5; nothing is launched.
                Log.e(TAG, "Not support category!!");

               break;
        }
    }

    /**
     * Unlike the camera, gallery and music pages, loading this page launches nothing.
     */
    @Override
    public void onPageLoaded(Activity activity) {

    }

    /**
     * Builds one DialNumberButton per key; each button handles its own presses and plays its own
     * tone, and the grid has no item click listener.
     */
    class NumberAdapter extends BaseAdapter {

        private Context mContext;
        private String[] mNumbers;
        private int mHeight;

        private SoundPool mSoundPool;
        private int[] mSoundEffectsId;
        /**
         * Tones are ordered like the key labels, so index 9 plays for "*" and 11 for "#".
         */
        private int[] mSoundEffects = new int[] {
                R.raw.dial_1, R.raw.dial_2, R.raw.dial_3, R.raw.dial_4, R.raw.dial_5, R.raw.dial_6,
                R.raw.dial_7, R.raw.dial_8, R.raw.dial_9, R.raw.dial_s, R.raw.dial_0, R.raw.dial_p
        };


        public NumberAdapter(final Context context, String[] numbers) {
            this.mContext = context;
            this.mNumbers = numbers;

            // Row height is the usable screen height, less four spacings, divided by eight; for
            // example 1200 px and a 10 px spacing give (1200 - 40) / 8 = 145 px.
            mHeight = Commons.getDisplaySize(context).y - Commons.getStatusBarHeight(context);
            mHeight = mHeight - Commons.dimenToPixel(mContext, R.dimen.grid_view_spacing) * 4;
            mHeight = mHeight / 8;

            // Allows up to 10 tones playing at once on the music stream.
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
            mSoundEffectsId = new int[mSoundEffects.length];
            for (int i = 0; i < mSoundEffects.length; i++) {
                // load returns a sound ID that play needs, so each ID is stored at the same index
                // as its raw resource.
                mSoundEffectsId[i] = mSoundPool.load(mContext, mSoundEffects[i], 1);
            }
        }

        public void releaseSoundPool() {
            // Setting the pool to null makes a second release call do nothing.
            if (mSoundPool != null) {
                mSoundPool.release();
                mSoundPool = null;
            }
        }

        private void playSound(int index) {
            // Plays the key's tone at full volume on both channels, priority 1, with no loop and
            // at normal speed.
            mSoundPool.play(mSoundEffectsId[index], 1.0f, 1.0f, 1, 0, 1.0f);
        }

        @Override
        public int getCount() {
            return mNumbers.length;
        }

        @Override
        public Object getItem(final int position) {
            // No item data is exposed; presses are handled by each button's own listener.
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            // convertView is ignored, so every call builds a fresh button for the position.
            DialNumberButton b = new DialNumberButton(mContext, position);

            b.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.FILL_PARENT, mHeight));
            b.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The first digit typed reveals the number field and hides the category grid.
                    boolean isvisblity = mNumberLayout.getVisibility() == View.VISIBLE;
                    if (!isvisblity) {
                        mNumberLayout.setVisibility(View.VISIBLE);
                        mIconGridView.setVisibility(View.GONE);
                    }
                    // Appends the label at this position, e.g. position 10 adds "0" and 11 adds
                    // "#".
                    mNumberTextView.setText(mNumberTextView.getText() + mNumbers[position]);
                    NumberAdapter.this.playSound(position);
                }
            });

            // Only the "0" key gets a long press; it appends "+" without a tone, and returning
            // true stops the tap from also adding "0".
            if (position == 10) {
                b.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        boolean isvisblity = mNumberLayout.getVisibility() == View.VISIBLE;
                        if (!isvisblity) {
                            mNumberLayout.setVisibility(View.VISIBLE);
                            mIconGridView.setVisibility(View.GONE);
                        }
                        mNumberTextView.setText(mNumberTextView.getText() + "+");
                        return true;
                    }
                });
            }
            return b;
        }
    }

    /**
     * Empties and hides the number field and brings the category grid back if the field is
     * showing. The null checks cover calls before onCreateView has run. It always returns true, so
     * NDKeypadMode always treats back as handled.
     */
    public boolean onBackPress() {
        if (mNumberLayout != null && mNumberTextView != null && mIconGridView != null) {
            if (mNumberLayout.getVisibility() == View.VISIBLE) {
                mNumberTextView.setText("");
                mNumberLayout.setVisibility(View.GONE);
                mIconGridView.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }
}
