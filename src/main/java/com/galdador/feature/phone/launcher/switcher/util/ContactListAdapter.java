/*
 * Adapts a list of ContactInfo to ListView rows built from R.layout.listitem_contact, each showing
 * a name, a photo and a button. Rows are recycled: a ViewHolder stored in the row view's tag keeps
 * the looked-up child views. The row count is fixed when the adapter is built. Each button press
 * forwards the row's contact id to the listener given in setAddButtonClickListener. That listener
 * is read at click time, so it may be set after construction, as ContactBook does.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.feature.phone.ndmodeswitcher.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	private List<ContactInfo> mContacts;
	private ContactAddButtonClickListener mListener;
	/**
	 * Captured once in the constructor; items added to or removed from the list later do not
	 * change getCount.
	 */
	private final int COUNT;

	/**
	 * Click listener helper class
	 */
	public interface ContactAddButtonClickListener {
		public void onClick(String id);
	}

	public ContactListAdapter(Context context, ArrayList<ContactInfo> contacts) {
		mContext = context;
		mContacts = contacts;
		COUNT = contacts.size();
	}

	public int getCount() {
		return COUNT;
	}

	public Object getItem(int position) {
		return mContacts.get(position);
	}

	/**
	 * The row position doubles as the item id, so ids are not stable contact ids.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get the content view of each row
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and findViewById run only for a new row view; a recycled view reuses its
		// cached ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_contact, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.listview_contact_photo_textview);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.listview_contact_photo_imageview);
			holder.button = (Button) convertView
					.findViewById(R.id.listview_contact_edit_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ContactInfo info = mContacts.get(position);
		// A null entry skips binding, so the row keeps whatever a recycled view last showed.
		if (info != null) {
			holder.name.setText(info.getName());
			Uri uri = info.getPhotoUri();
			// A contact without a photo URI gets the img_head drawable; otherwise the ImageView
			// loads the URI itself on the UI thread.
			if ( uri == null ) {
				holder.photo.setImageResource(R.drawable.img_head);
			} else {
				holder.photo.setImageURI(uri);
			}
			// The id is captured in a final local so the click handler sees this row's contact;
			// each bind replaces the listener left by the row's previous use.
			final String id = info.getId();

			holder.button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no listener set, presses are ignored.
					if (mListener != null)
						mListener.onClick(id);
				}
			});
		}

		return convertView;
	}

	static class ViewHolder {
		Button button;
		TextView name;
		ImageView photo;
	}

	public void setAddButtonClickListener(ContactAddButtonClickListener listener) {
		mListener = listener;
	}
}
