/*
 * Builds the child-mode home page: a grid of six fast-dial contact buttons and a row of three
 * function buttons (messaging, SOS, settings). Contacts are reloaded from stored preferences on
 * every resume, and the photo grid's adapter is rebuilt around them. Two SMS status receivers are
 * registered in onResume and unregistered in onPause, then unregistered again in onDestroy with
 * the resulting exception caught. A long press on the SOS button texts the default message to the
 * first two stored contacts. The settings button goes through a password screen, whose result
 * opens the child settings.
 */
package com.galdador.feature.phone.launcher.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.galdador.feature.phone.launcher.quick.adapter.HomeAdapter;
import com.galdador.feature.phone.launcher.senior.NDSeniorMenuFragment;
import com.galdador.feature.phone.launcher.switcher.AbsAsyncLoadPager;
import com.galdador.feature.phone.launcher.switcher.PasswordActivity;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.launcher.switcher.util.ContactInfo;
import com.galdador.feature.phone.launcher.switcher.util.FastDialContactButton;
import com.galdador.feature.phone.launcher.switcher.util.GenericActivityNoFooter;
import com.galdador.feature.phone.launcher.switcher.util.IntentFactory;
import com.galdador.feature.phone.launcher.switcher.util.PreferenceLoader;
import com.galdador.feature.phone.launcher.switcher.util.SMSSender;
import com.galdador.feature.phone.launcher.switcher.util.VibrateUtils;
import com.galdador.feature.phone.ndmodeswitcher.R;

import java.util.ArrayList;

public class NDChildMenuFragment extends AbsAsyncLoadPager {
    private static final String TAG = "NDChildMenuFragment";

    /**
     * Replaced as a whole in onResume, so references taken from it are valid only until the next
     * resume; entries may be null.
     */
    private ArrayList<ContactInfo> mContacts = new ArrayList<ContactInfo>();

    private GridView mIconGridView;

    private GridView mFunctionGridView;

    /**
     * Read from resources in onCreateView; used both as the SOS text and inside the send-status
     * toasts.
     */
    private String mDefaultSMSMessage;

    /**
     * Listens for the NDSeniorMenuFragment.SEND action, and the broadcast's result code picks the
     * success or failure toast, each quoting the message that was sent.
     */
    private BroadcastReceiver mSendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extra = intent.getExtras();
            if (extra != null)
                Log.e(TAG, extra.getString("SMSSender_PHONE_NUMBER"));
            else
                Log.e(TAG, "extra is null");
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(
                            getActivity().getBaseContext(),
                            "'" + mDefaultSMSMessage + "' , "
                                    + getActivity().getResources().getString(R.string.sms_send_sucess),
                            Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "SMS sent success");
                    break;
                default:
                    Toast.makeText(
                            getActivity().getBaseContext(),
                            "'" + mDefaultSMSMessage + "' , "
                                    + getActivity().getResources().getString(R.string.sms_send_fail),
                            Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "SMS could not sent");
                    break;
            }
        }
    };

    /**
     * Listens for the NDSeniorMenuFragment.DELIVERED action and only logs the outcome; nothing is
     * shown to the user.
     */
    private BroadcastReceiver mDeliveredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Log.d(TAG, "SMS deliver success");
                    break;
                default:
                    Log.d(TAG, "SMS could not deliver");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nd_child_menu, container, false);
        mIconGridView = (GridView) view.findViewById(R.id.nd_child_menu_gv);
        mFunctionGridView = (GridView) view.findViewById(R.id.nd_child_menu_function_gv);
        mFunctionGridView.setOnItemClickListener(mFunctionGridViewClicked);
        mFunctionGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Index 1 is the SOS button, matching menu_sos_button's place in func_drawables.
                // Returning false leaves the long press unconsumed, so a normal click may follow,
                // but onItemClick has no case for 1.
                if (position == 1) {
                    VibrateUtils.vibrate(getActivity());
                    boolean isContactsEmpty = true;
                    ArrayList<ContactInfo> sendMMSContacts = new ArrayList<ContactInfo>();
                    // Requires mContacts to hold at least two entries (null slots are allowed and
                    // filtered below); only the first two stored contacts receive the SOS text.
                    ContactInfo topLeft = mContacts.get(0);
                    ContactInfo topRight = mContacts.get(1);
                    sendMMSContacts.add(topLeft);
                    sendMMSContacts.add(topRight);
                    for (ContactInfo c : sendMMSContacts) {
                        // One contact with a non-empty name is enough to send; otherwise the "no
                        // contact" toast appears and nothing is sent.
                        if (c != null && c.getName() != null && c.getName().length() != 0) {
                            isContactsEmpty = false;
                            break;
                        }
                    }
                    if (isContactsEmpty) {
                        Toast.makeText(getActivity().getBaseContext(),
                                getActivity().getBaseContext().getString(R.string.no_contact), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        SMSSender.sendSMS(getActivity(), sendMMSContacts, mDefaultSMSMessage);
                    }
                    sendMMSContacts.clear();
                    return false;
                }
                return false;
            }
        });
        mDefaultSMSMessage = getActivity().getResources().getString(R.string.child_default_sms_message);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keys are empty, so the three function cells show only their drawables, in the order
        // messaging, SOS, settings, which fixes the positions the click handlers switch on.
        String[] func_key = { "", "", "" };
        int[] func_drawables = { R.drawable.menu_messaging_button, R.drawable.menu_sos_button,
                R.drawable.menu_setting_button };
        Context c = getActivity();
        int h = Commons.getDisplaySize(c).y - Commons.getStatusBarHeight(c);
        // Usable height minus four grid spacings, split into four rows; e.g. a 1280 px display
        // with a 50 px status bar and 10 px spacing gives (1230 - 40) / 4 = 297 px.
        int icon_height = (h - Commons.dimenToPixel(c, R.dimen.grid_view_spacing) * 4) / 4;
        mFunctionGridView.setAdapter(new HomeAdapter(getActivity(), func_key, "grid", func_drawables, false, icon_height));
    }

    private AdapterView.OnItemClickListener mFunctionGridViewClicked = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            VibrateUtils.vibrate(itemView.getContext());
            switch (position) {
                case 0:
                    Commons.saveStart(
                            getActivity(),
                            IntentFactory.getMMSIntent(getActivity()
                                    .getPackageManager()));
                    break;
                // Opens PasswordActivity with the ENTER_SETTING action; onActivityResult reads its
                // reply and opens the settings screen only on success.
                case 2:
                    final Intent i = new Intent("ENTER_SETTING");
                    i.setClass(getActivity(), PasswordActivity.class);
                    startActivityForResult(i, 0);
                default:
                    break;
            }
        }
    };

    /**
     * Builds an ACTION_CALL intent with a tel: URI and starts it through Commons.saveStart; it is
     * reached only from a contact button's long press.
     */
    private void dial(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        Commons.saveStart(getActivity(), callIntent);
    }

    /**
     * Always reports six cells and reads mContacts by position, so the loaded list must have at
     * least six entries.
     */
    class PhotoDialAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FastDialContactButton btn = null;
            ContactInfo info = mContacts.get(position);
            Context c = getActivity();
            Point screen_size = Commons.getDisplaySize(c);
            int grid_spacing = Commons.dimenToPixel(c, R.dimen.grid_view_spacing);
            // Cell height is the usable height minus three spacings over four rows, and width is
            // the screen width minus two spacings over two columns; e.g. 720x1280 with a 50 px
            // status bar and 10 px spacing gives h = (1280 - 50 - 30) / 4 = 300 and w = (720 - 20)
            // / 2 = 350.
            int h = (screen_size.y - Commons.getStatusBarHeight(c) - grid_spacing * 3) / 4;
            int w = (screen_size.x - grid_spacing * 2) / 2;
            // A missing contact or empty phone number gets the placeholder head image, blank text
            // and no long-press action.
            if (info == null || (info.getPhone() == null) || (info.getPhone().length() == 0)) {
                btn = new FastDialContactButton(getActivity(), R.drawable.img_head, w, h);
                btn.setText("");
            } else {
                // A decoded photo is preferred; without one the button is built from the contact's
                // photo URI.
                if (info.getPhoto() != null) {
                    btn = new FastDialContactButton(c, info.getName(), info.getPhone(), info.getPhoto(), null, false, w, h);
                } else {
                    btn = new FastDialContactButton(c, info.getName(), info.getPhone(), info.getPhotoUri(), null, false,
                            w, h);
                }
                btn.setOnDialButtonLongPressListener(new FastDialContactButton.DialButtonLongPressListener() {
                    @Override
                    public void onLongPress(String phone_number) {
                        Log.e(TAG, phone_number);
                        dial(phone_number);
                    }
                });
            }
            // The explicit size keeps each cell at the computed w by h regardless of the button's
            // own measurements.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
            btn.setLayoutParams(lp);
            return btn;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mSendReceiver);
        getActivity().unregisterReceiver(mDeliveredReceiver);
    }

    @Override
    public void onDestroy() {
        // Releases each contact's resources before the list is dropped; null slots are skipped.
        for (ContactInfo c : mContacts) {
            if (c != null) {
                c.recycle();
            }
        }
        mContacts.clear();
        if (mSendReceiver != null) {
            // onPause has already unregistered both receivers, so these calls normally throw
            // IllegalArgumentException, which is caught and logged.
            try {
                getActivity().unregisterReceiver(mSendReceiver);
            } catch (IllegalArgumentException iae) {
                Log.d(TAG, "sms send reciver is unregistered");
            }
        }
        if (mDeliveredReceiver != null) {
            try {
                getActivity().unregisterReceiver(mDeliveredReceiver);
            } catch (IllegalArgumentException iae) {
                Log.d(TAG, "sms deliver reciver is unregistered");
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPageLoaded(Activity parent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                boolean status = b.getBoolean("ENTER_SETTING_STATUS");
                if (status) {
                    Intent settings = new Intent(getActivity().getApplicationContext(), GenericActivityNoFooter.class);
                    settings.putExtra(GenericActivityNoFooter.KEY_CATEGORY, GenericActivityNoFooter.CATEGORY_CHILD_SETTINGS);
                    settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(settings);
                }
            }
        } else
            Log.e(TAG, "data is null");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The previous contacts are recycled before the list is replaced, so bitmaps from the last
        // load are not held across resumes.
        for (ContactInfo c : mContacts) {
            if (c != null) {
                c.recycle();
            }
        }
        getActivity().registerReceiver(mSendReceiver, new IntentFilter(NDSeniorMenuFragment.SEND));
        getActivity().registerReceiver(mDeliveredReceiver, new IntentFilter(NDSeniorMenuFragment.DELIVERED));
        mContacts.clear();
        mContacts = PreferenceLoader.loadChildStoragedContact(getActivity());
        // A new adapter is set on every resume so the grid redraws from the freshly loaded
        // contacts.
        mIconGridView.setAdapter(new PhotoDialAdapter());
    }
}
