/*
 * Static helpers that query the Android contacts provider through the ContentResolver and turn
 * rows into ContactInfo objects, id strings, phone numbers or photo bytes. Each method opens its
 * own cursor, looks up column indexes once, walks the rows and closes the cursor before returning;
 * the calls share no state. Photo references are built from the PHOTO_ID column as URIs that an
 * ImageView can load. getContactsString joins contact ids into one comma-separated string, while
 * getContatInfo and getPhone look a contact up again from a single id.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.galdador.feature.phone.ndmodeswitcher.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactUtils {
	private static final String TAG = "ContactUtils";

	/**
	 * Reads every phone data row and keeps only rows whose ACCOUNT_TYPE is exactly "Local Phone
	 * Account". It yields one ContactInfo per phone row, so a contact with two numbers appears
	 * twice.
	 */
	public static ArrayList<ContactInfo> loadLocalContacts(Context context) {
		ArrayList<ContactInfo> contactInfo = new ArrayList<ContactInfo>();
		
		String[] selectNameColumn = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.RawContacts.ACCOUNT_TYPE };
		
		Cursor cursor_ContactName = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				selectNameColumn, null, null, null);
		// getColumnIndex returns -1 for a column the cursor does not contain.
		int index_id = cursor_ContactName.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID); 
		int index_name = cursor_ContactName.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		int index_number = cursor_ContactName.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		int index_photouri = cursor_ContactName.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
		int index_type = cursor_ContactName.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE);
		
		while (cursor_ContactName.moveToNext()) {
			String contactId = cursor_ContactName.getString(index_id);
			String contactName = cursor_ContactName.getString(index_name);
			String phone = cursor_ContactName.getString(index_number);
			String photo_uri = cursor_ContactName.getString(index_photouri);
			String type = cursor_ContactName.getString(index_type);
			
			// The literal is the receiver of equals, so a row with a null type is simply dropped.
			if ( "Local Phone Account".equals(type) ) {
				Uri uri = null;
				if (null != photo_uri) {
					uri = Uri.parse(photo_uri);
					Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
					uri = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
				}
				
				ContactInfo info = new ContactInfo(contactId, contactName, phone, uri);
				contactInfo.add(info);
			}
			
		}
		
		/* Close cursor. */
		cursor_ContactName.close();
		return contactInfo;
	}

	/**
	 * Load all the contacts that have a phone number
	 */
	public static ArrayList<ContactInfo> loadContacts(Context context) {
		ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
		// Only contacts with HAS_PHONE_NUMBER = 1 are read, sorted by name. Phone is left null,
		// and the PHOTO_ID names the photo's data row.
		String[] selectNameColumn = new String[] {
				ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.PHOTO_ID
		};
		Cursor cursor_ContactName = context
				.getContentResolver()
				.query(ContactsContract.Contacts.CONTENT_URI,
						selectNameColumn,
						ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1",
						null,
						ContactsContract.Contacts.DISPLAY_NAME
						);

		int index_id = cursor_ContactName.getColumnIndex(ContactsContract.Contacts._ID); 
		int index_name = cursor_ContactName.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		int index_photo_uri = cursor_ContactName.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);
		
		Log.e(TAG, "index_photo_uri: " + index_photo_uri);

		// Rows come from the Contacts table, so each contact appears once however many numbers it
		// has.
		while (cursor_ContactName.moveToNext()) {
			String contactId = cursor_ContactName.getString(index_id);
			String contactName = cursor_ContactName.getString(index_name);
			String photoUri = cursor_ContactName.getString(index_photo_uri);		//photoUri maybe null
			ContactInfo info = null;
			if ( photoUri != null ) {
				Log.e(TAG, photoUri);
				info = new ContactInfo(contactId, contactName, null, ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, Long.parseLong(photoUri)));
			} else {
				Log.e(TAG, "photoUri is null");
				info = new ContactInfo(contactId, contactName, null, null);
			}
			
			contacts.add(info);
		}
		
		/* Close cursor. */
		cursor_ContactName.close();
		return contacts;
	}

	/**
	 * Load every phone number entry, sorted by display name
	 */
	public static ArrayList<ContactInfo> loadAllContacts(Context context) {
		ArrayList<ContactInfo> all_contacts = new ArrayList<ContactInfo>();
		// A null projection returns every column; the rows are one per phone number, ordered by
		// display name.
		Cursor phoneCursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,	//返回所有列信息
				null,
				null,
				ContactsContract.Contacts.DISPLAY_NAME);

		int index_indentify = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID); //获取标识  
		int index_phone = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER); //获取电话号码  
		int index_name = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME); //获取名字  
		
		int index_photo = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID); //获取头像  
		
		while (phoneCursor.moveToNext()) {
			//得到手机联系人表中的contact_id  
			int id = phoneCursor.getInt(index_indentify);
			
			//得到手机号码
			String phone = phoneCursor.getString(index_phone); 
			String display_name = phoneCursor.getString(index_name);
			
			//得到头像
			String photo_uri = phoneCursor.getString(index_photo); 	
			Uri uri = null;
			// Entries without a PHOTO_ID keep a null URI, which ContactListAdapter replaces with
			// its default drawable.
			if ( photo_uri != null ) {
				uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, Integer.parseInt(photo_uri));
				Log.e(TAG, "photo_uri " + uri.toString());
			} else {
				Log.e(TAG, "uri is null");
			}
			
			// This URI is only logged and is not stored in the ContactInfo.
			Uri contact_uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
			Log.e(TAG, "contact_uri " + contact_uri.toString());
			
			// The int id becomes a string, e.g. 42 gives "42", which is the id ContactBook returns
			// to its caller.
			ContactInfo info = new ContactInfo(id + "", display_name, phone, uri);
			all_contacts.add(info);
		}
		
		//Close cursor.
		phoneCursor.close();
		
		return all_contacts;
	}

	/**
	 * Get a string from a list of contacts
	 */
	public static String getContactsString(List<ContactInfo> contactInfo) {
		String list = "";
		for (ContactInfo info : contactInfo) {
			list += info.getId() + ",";
		}
		if (!list.equals("")) {
			list = list.substring(0, list.length() - 1);
		}
		return list;
	}

	/**
	 * Get a ContactInfo object from a contact Id
	 */
	public static ContactInfo getContatInfo(Context context, String id) {
		ContactInfo info = null;
		if (id == null || id.length() == 0)
			return info;
		Cursor phoneCursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[] { id }, null);

		int index_phone = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		int index_name = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		int index_photo = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
		
		if (phoneCursor.moveToFirst()) {
			String phone = phoneCursor.getString(index_phone); 
			String display_name = phoneCursor.getString(index_name);
			String photo_uri = phoneCursor.getString(index_photo);
			
			Uri uri = null;
			if ( photo_uri != null ) {
				uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, Integer.parseInt(photo_uri));
			}
			
			info = new ContactInfo(id, display_name, phone, uri);
		}
		phoneCursor.close();
		
		return info;
	}

	/**
	 * Get the phone number of a contact by the specified Id
	 */
	public static String getPhone(Context context, String id) {
		String number = "";
		Cursor phoneCursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[] { id }, null);

		if (phoneCursor.moveToFirst()) {
			int index_phone = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			number = phoneCursor.getString(index_phone);
		}
		
		phoneCursor.close();
		return number;
	}

	/**
	 * Get the photo of a contact
	 */
	public static byte[] getPhoto(Context context, String people_id) {
		byte[] contactIcon = null;

		String photo_id = null;
		String selection1 = ContactsContract.Contacts._ID + " = ?";
		Cursor cur_select_name = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, selection1,
				new String[] { String.valueOf(people_id) },
				null);
		if (cur_select_name.getCount() > 0) {
			cur_select_name.moveToFirst();
			photo_id = cur_select_name
					.getString(cur_select_name
							.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
		}
		cur_select_name.close();

		String[] projection = new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO, };
		// The id is pasted into the selection. With no photo it reads "_id = null", which SQL
		// never matches, so the fallback branch runs.
		String select_photo = ContactsContract.Data._ID + " = " + photo_id;

		Cursor cur_select_photo = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, projection, select_photo,
				null, null);
		cur_select_photo.moveToFirst();
		// The count check comes first, so getBlob is only called when a row exists.
		if ((cur_select_photo.getCount() == 0)
				|| (cur_select_photo.getBlob(0).length == 0)) {
			Bitmap tmp_photoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.android_logo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			tmp_photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			contactIcon = baos.toByteArray();
			
			cur_select_photo.close();
			// The temporary bitmap is recycled after compressing; the PNG bytes in contactIcon do
			// not depend on it.
			tmp_photoBitmap.recycle();
		} else {
			contactIcon = cur_select_photo.getBlob(0);
			cur_select_photo.close();
		}
		return contactIcon;
	}
}
