/*
 * Shows fast-dial slots from a ContactInfo list, one row per slot with a 1-based number, name,
 * phone, photo and edit and delete buttons. Edit reports the slot to the registered listener and
 * then opens ContactBook for a result. Delete empties the slot in place, refreshes the list and
 * reports the slot. The row count is read from the list once in the constructor, and setContact
 * replaces entries without changing it.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class FastDialListAdapter extends BaseAdapter {
    private final String TAG        = getClass().getSimpleName();
    private Context      mContext;
    /**
     * Fixed at construction; getCount returns it even if the list's size changes later.
     */
    private final int    COUNT;

    private ArrayList<ContactInfo> mContacts;
    public FastDialListAdapter(Context context, ArrayList<ContactInfo> contacts) {
        mContext = context;
        mContacts = contacts;
        COUNT = contacts.size();
    }

    private DeleteButtonClickListener mDeleteClickListener;
    public void setDeleteClickListener(DeleteButtonClickListener l) {
        mDeleteClickListener = l;
    }

    static class ViewHolder{
        TextView name;
        ImageView photo;
        TextView serial;
        Button editButton;
        Button deleteButton;
        TextView phone;
    }

    /**
     * Calls recycle on the entry being replaced, so the entry at index must be non-null. A null
     * contact becomes a ContactInfo with empty name and phone, which getView shows as an empty
     * slot.
     */
    public void setContact(int index, ContactInfo contact) {
        ContactInfo new_contact = contact;
        if (contact == null) {
            new_contact = new ContactInfo("", "", null);
        }
        ContactInfo info = mContacts.get(index);
        info.recycle();

        mContacts.set(index, new_contact);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public Object getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its children cached in a ViewHolder tag only when no recycled view
        // is given.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_photo_dial,null);
            holder = new ViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.listview_photo_dial_name_textview);
            holder.photo = (ImageView)convertView.findViewById(R.id.listview_photo_dial_photo_imageview);
            holder.serial = (TextView)convertView.findViewById(R.id.listview_photo_dial_serial_textview);
            holder.editButton = (Button)convertView.findViewById(R.id.listview_photo_dial_edit_button);
            holder.deleteButton = (Button)convertView.findViewById(R.id.listview_photo_dial_delete_button);
            holder.phone = (TextView)convertView.findViewById(R.id.listview_photo_dial_phone_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.serial.setText("" + (position + 1));
        ContactInfo info = mContacts.get(position);
        // A slot counts as empty when either the name or the phone is empty. The row is blanked,
        // delete is hidden and edit shows the add image.
        if (info == null || info.getName().length() == 0 || info.getPhone().length() == 0) {
            holder.name.setText("");
            holder.phone.setText("");
            holder.photo.setImageBitmap(null);
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.editButton.setBackgroundResource(R.drawable.add_contact_button);
        } else {
            holder.name.setText(info.getName());
            holder.phone.setText(info.getPhone());
            Uri photo_uri = info.getPhotoUri();
            
            // A photo bitmap already in memory wins; the default head is used when there is no
            // Uri, and the Uri is loaded only as the last choice.
            if (info.getPhoto() != null) {
                holder.photo.setImageBitmap(info.getPhoto());
            } else if (photo_uri == null) {
                holder.photo.setImageResource(R.drawable.img_head);
            } else {
                holder.photo.setImageURI(photo_uri);
            }
            holder.editButton.setBackgroundResource(R.drawable.edit_contact_button);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Listeners are reset on every call because a recycled row may now show another position,
        // and each one captures the current position.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The slot is reported before the picker starts, so the host can tell which
                    // slot the result is for. mContext must be an Activity for the cast below; the
                    // request code is 1.
                    mListener.onClick(position);
                }
                
                Intent contactBook = new Intent(mContext, ContactBook.class);
                ((Activity)mContext).startActivityForResult(contactBook, 1);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is cleared before notifyDataSetChanged so the redrawn row already shows
                // it empty.
                setContact(position, null);
                notifyDataSetChanged();
                
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onClick(position);
                }
            }
        });

        return convertView;
    }

    private FastDialButtonClickListener mListener;

    public void setOnFastDialButtonClickLisener(FastDialButtonClickListener l) {
        mListener = l;
    }

    public interface FastDialButtonClickListener {
        public void onClick(int slot);
    }
    public interface DeleteButtonClickListener {
        public void onClick(int slot);
    }
}
