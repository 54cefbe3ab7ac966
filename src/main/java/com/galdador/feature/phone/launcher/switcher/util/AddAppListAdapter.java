/*
 * Shows a list of application entries as rows with a 1-based serial number, a name, an icon and a
 * radio button. The checked button marks the app whose name is stored under "application" in the
 * "preference" shared preferences. Each getView rereads that stored name, so binding follows the
 * last saved choice. A tap on a row's button goes through saveApp to store the choice, then
 * through notifyDataSetChanged to redraw the rows, then to the optional AddAppClickListener with
 * the activity name. addIconApp separately stores one icon as Base64 PNG text in the "icon"
 * preferences.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdador.feature.phone.launcher.quick.ApplicationInfo;
import com.galdador.feature.phone.ndmodeswitcher.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class AddAppListAdapter extends ArrayAdapter<ApplicationInfo>{
	private static final String TAG = AddAppListAdapter.class.getSimpleName();
	private Context context = null;
	private ArrayList<ApplicationInfo> mApplications = null;
	private String layout = "list";
	/**
	 * Refreshed from preferences at the start of every getView, so it always holds the name stored
	 * when the latest row was bound.
	 */
	private String mApplication;
	/**
	 * Set to the position of the last tapped row.
	 */
	private int mAdd;
	private int mIconSize;
	private int mGridIconHeight;
	private int mListHeight;
	private boolean mUseSmallText = false;
	private Paint mPainter;
	HashMap<String, Boolean> states=new HashMap<String, Boolean>();
	private int mInstalledAppIconSize;
	
	
	/**
	 * List rows take the grid icon height as their height. The icon size comes from
	 * Commons.getIconSize, so it matches the launcher's icon dimension.
	 */
	public AddAppListAdapter(Context context, ArrayList<ApplicationInfo> objects , String layout , boolean use_small_text , int grid_icon_height){
		super(context, 0, objects);
		this.context = context;
		this.mApplications = objects;
		this.layout = layout;
		
		mPainter = new Paint();
		mPainter.setAlpha(220);
		mUseSmallText = use_small_text;
		
		mGridIconHeight = grid_icon_height;
		mListHeight = mGridIconHeight;
		
		mInstalledAppIconSize = Commons.getIconSize(context);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Preferences are read per row rather than cached, so a choice saved by any row shows on
		// the next redraw.
		SharedPreferences tokenPreference = context.getSharedPreferences("preference",Context.MODE_PRIVATE);
		mApplication = tokenPreference.getString("application", "");
		ViewHolder holder = null;
		// A recycled view already carries its ViewHolder in the tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_all_app, null);
			holder = new ViewHolder();
			holder.packagename =(TextView) convertView.findViewById(R.id.listview_all_app_packagename_textview);
			holder.photo = (ImageView) convertView.findViewById(R.id.listview_all_app_icon);
			holder.serial = (TextView) convertView.findViewById(R.id.listview_all_app_serial_textview);
			holder.editButton = (RadioButton) convertView.findViewById(R.id.listview_all_app_edit_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final ApplicationInfo info = mApplications.get(position);
		// The serial is 1-based: position 0 shows "1".
		holder.serial.setText("" + (position + 1)); 
		// An entry that is null or has an empty activity name is drawn as a blank row with no
		// icon.
		if (info == null || info.activityName.length()==0 ) {
				holder.packagename.setText("");
				holder.photo.setImageBitmap(null);
				holder.editButton.setBackgroundResource(R.drawable.add_app_button);			
		}else{
			 
                 		holder.packagename.setText(info.applicationName);
                                Log.d("ADAPTER",info.activityName);
	                if(info.getIcon() != null ){
				holder.photo.setImageDrawable(info.getIcon());
		        }else{
				holder.photo.setImageResource(R.drawable.img_head);
			}
				holder.editButton.setBackgroundResource(R.drawable.add_app_button);
		}
                // setImageDrawable makes the ImageView the drawable's callback. Clearing it here
                // means the shared icon drawable no longer refers to this row's view.
                if (info != null && info.getIcon() != null) {
                  info.getIcon().setCallback(null);
                }

              // Matching here is case-sensitive, while saveApp skips its write when the names
              // match ignoring case.
              if(info != null && mApplication.equals(info.applicationName)){
                holder.editButton.setChecked(true);
              }else{
                holder.editButton.setChecked(false);
              }

		// A new listener is set on every bind, so it captures this bind's position and info even
		// when the view is recycled for another row.
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdd = position;
				saveApp(info.applicationName,info.activityName,info.packageName);
				// Rebinds the visible rows so that each radio button is rechecked against the name
				// just saved.
				notifyDataSetChanged();
                                if (mListener != null) {
                                  mListener.onClick(info.activityName);
                                }
			}

		});

		return convertView;
	}

	/**
	 * Writes name, activity and package together, and only when no name is stored or the stored
	 * name differs ignoring case. For example, with "Maps" stored, saving "maps" writes nothing,
	 * so activity and package keep their old values. commit writes synchronously before returning.
	 */
	public void saveApp(String mApplicationName, String mActivity, String mPackageName) {
		SharedPreferences tokenPreference = context.getSharedPreferences("preference",Context.MODE_PRIVATE);
		if (tokenPreference.getString("application", "").equals("") || !tokenPreference.getString("application", "").equalsIgnoreCase(mApplicationName)) {
			SharedPreferences.Editor NameEditor = context.getSharedPreferences("preference", Context.MODE_PRIVATE).edit();
			NameEditor.putString("application", mApplicationName);
			NameEditor.putString("activity",mActivity);
			NameEditor.putString("package",mPackageName);
			NameEditor.commit();
		}
	}
	/**
	 * Needs an icon that is a BitmapDrawable; any other drawable type makes the cast throw
	 * ClassCastException. PNG is lossless, so the quality 100 has no effect. trim drops the line
	 * break that Base64.DEFAULT appends. Each call overwrites the single "iconBase64" key.
	 */
	public void addIconApp(ApplicationInfo info){
				SharedPreferences mIconPreferences = context.getSharedPreferences("icon", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor = mIconPreferences.edit();
				
				BitmapDrawable drawable = (BitmapDrawable)info.getIcon();
				Bitmap bmap = drawable.getBitmap();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			     bmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
			     byte[] bb = baos.toByteArray();  
				String iconBase64 = Base64.encodeToString(bb, Base64.DEFAULT).trim();
				
				mEditor.putString("iconBase64", iconBase64);
				mEditor.commit();			
		
	}
	 public interface AddAppClickListener {
	    public void onClick(String activityName);
	  }
	 private AddAppClickListener mListener;
	public void setAddAppClickListener(AddAppClickListener l) {
	    mListener = l;
	  } 
	/**
	 * The row count follows the backing list, so null entries still take a row.
	 */
	public int getCount() {
		return mApplications.size();
	}

	static class ViewHolder {
		TextView packagename;
		ImageView photo;
		TextView serial;
		RadioButton editButton;
	}
	
	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}
	
}
