/*
 * Holds one contact's id, name, phone and photo for display. The photo is either a decoded Bitmap
 * (first constructor, where id and URI stay null) or a URI that is loaded later (second
 * constructor, where the bitmap stays null).
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.graphics.Bitmap;
import android.net.Uri;

public class ContactInfo {
	private String mContactId;
	private String mContactName;
	private String mPhone;
	private Uri mFullPhotoUri;
	private Bitmap mPhoto;

	public ContactInfo(String name, String phone, String filename) {
		mContactId = null;
		mContactName = name;
		mPhone = phone;
		mFullPhotoUri = null;
		mPhoto = null;
		// A bitmap is decoded through Commons.loadBitmap only when a filename is given; otherwise
		// getPhoto returns null.
		if (filename != null) {
			mPhoto = Commons.loadBitmap(filename);
		}
	}

	public ContactInfo(String contactId, String contactName, String phone,
			Uri photoUri) {
		mContactId = contactId;
		mContactName = contactName;
		mPhone = phone;
		mFullPhotoUri = photoUri;
		mPhoto = null;
	}

	/**
	 * Only the first constructor can set a bitmap, so for URI-based contacts this does nothing.
	 */
	public void recycle() {
		if (mPhoto != null)
			mPhoto.recycle();
	}

	public String getId() {
		return mContactId;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getName() {
		return mContactName;
	}

	public Uri getPhotoUri() {
		return mFullPhotoUri;
	}

	public Bitmap getPhoto() {
		return mPhoto;
	}
}
