/*
 * Persists two fast-dial lists, senior and basic, in one private SharedPreferences file, each as a
 * phone string and a name string of comma-separated slots, where slot i of one pairs with slot i
 * of the other. Save methods join a list into both strings with commas inside values escaped, and
 * load methods split them back, keeping empty slots, into ContactInfo entries. Each slot's photo
 * is a separate PNG whose path comes from a private app directory and the slot index, so photo
 * save and delete calls must use the same index as the list position.
 */
package com.galdador.feature.phone.launcher.switcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PreferenceLoader {
	private static final String TAG = "PreferenceLoader";
    /**
     * Name of the single SharedPreferences file that holds both the senior and the basic strings.
     */
    private static final String KEY = "Preference";
    private static final String KEY_SENIOR_FAST_DIAL_PHONE = "KEY_SENIOR_FAST_DIAL_PHONE";
    private static final String KEY_SENIOR_FAST_DIAL_NAME = "KEY_SENIOR_FAST_DIAL_NAME";

    private static final String KEY_BASIC_FAST_DIAL_PHONE = "KEY_BASIC_FAST_DIAL_PHONE";
    private static final String KEY_BASIC_FAST_DIAL_NAME = "KEY_BASIC_FAST_DIAL_NAME";
    
    /**
     * Directory names given to getDir; photo paths are that directory's path string with the slot
     * index and .png appended.
     */
    private static final String KEY_SENIOR_FAST_DIAL_PHOTO = "senior";
    private static final String KEY_BASIC_FAST_DIAL_PHOTO = "basic";
    private static final String DELIMITER = ",";
    // A comma inside a phone (a dial pause) or a name is stored as this, so it splits no slot.
    private static final String ESCAPED_DELIMITER = "%2C";

    private static final String DEFAULT_SENIOR_PHONE;
    private static final String DEFAULT_SENIOR_NAME;
    private static final String DEFAULT_BASIC_PHONE;
    private static final String DEFAULT_BASIC_NAME;

    // Defaults are empty slots: 10 senior entries and 6 basic entries
    static {
    	int i;
    	StringBuilder sb = new StringBuilder();
    	// Nine commas split with limit -1 give ten empty fields, and five commas give six, so each
    	// slot count is one more than its loop bound.
    	for (i = 0; i < 9; i++) {
    		sb.append(DELIMITER);
    	}
    	DEFAULT_SENIOR_PHONE = sb.toString();
    	DEFAULT_SENIOR_NAME = sb.toString();

    	sb.delete(0, sb.length());
    	for (i = 0; i < 5; i++) {
    		sb.append(DELIMITER);
    	}
    	
    	DEFAULT_BASIC_PHONE = sb.toString();
    	DEFAULT_BASIC_NAME = sb.toString();
    }
    
    private PreferenceLoader() {
    }

    /**
     * Null passes through as null; otherwise every comma is replaced so the value cannot add a
     * slot when split.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace(DELIMITER, ESCAPED_DELIMITER);
    }

    private static String unescape(String value) {
        return value.replace(ESCAPED_DELIMITER, DELIMITER);
    }

    public static ArrayList<ContactInfo> loadSeniorStoragedContact(Context context) {
    	ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>(10);
        SharedPreferences setting = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // Limit -1 keeps trailing empty fields: "555,," splits into three slots, where the default
        // limit would return one and drop the empty slots.
        String[] phones = setting.getString(KEY_SENIOR_FAST_DIAL_PHONE, DEFAULT_SENIOR_PHONE).split(DELIMITER, -1);
        String[] names = setting.getString(KEY_SENIOR_FAST_DIAL_NAME, DEFAULT_SENIOR_NAME).split(DELIMITER, -1);

        File dir = context.getDir(KEY_SENIOR_FAST_DIAL_PHOTO, Context.MODE_PRIVATE);
        // The phone count sets the slot count and names[i] is read at each index, so the name
        // string must hold at least as many slots; the save methods keep both equal by writing
        // them from one list.
        for (int i = 0; i < phones.length; i++) {
            ContactInfo info = new ContactInfo(unescape(names[i]), unescape(phones[i]), dir.toString() + i + ".png");
            contacts.add(info);
        }

        return contacts;
    }
    
    /**
     * Same as the senior load, but reads the basic keys and photo directory, giving six empty
     * slots when nothing is saved.
     */
    public static ArrayList<ContactInfo> loadChildStoragedContact(Context context) {
        ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>(6);
        SharedPreferences setting = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        String[] phones = setting.getString(KEY_BASIC_FAST_DIAL_PHONE, DEFAULT_BASIC_PHONE).split(DELIMITER,-1);
        String[] names = setting.getString(KEY_BASIC_FAST_DIAL_NAME, DEFAULT_BASIC_NAME).split(DELIMITER,-1);
        
        File dir = context.getDir(KEY_BASIC_FAST_DIAL_PHOTO, Context.MODE_PRIVATE);
        for (int i = 0; i < phones.length; i++) {
            ContactInfo info = new ContactInfo(unescape(names[i]), unescape(phones[i]), dir.toString() + i + ".png");
            contacts.add(info);
        }

        return contacts;
    }

    /**
     * Removes the photo for one senior slot, using the same path the loader assigns to that index;
     * a missing file is left alone.
     */
    public static void deleteSeniorStoragedContactPhoto(Context context, int index) {
    	File dir = context.getDir(KEY_SENIOR_FAST_DIAL_PHOTO, Context.MODE_PRIVATE);
    	String filename = dir.toString() + index + ".png";
    	File f = new File(filename);
    	if (f.exists()) {
    		f.delete();
    	}
    }

    public static void deleteChildStoragedContactPhoto(Context context, int index) {
    	File dir = context.getDir(KEY_BASIC_FAST_DIAL_PHOTO, Context.MODE_PRIVATE);
    	String filename = dir.toString() + index + ".png";
    	File f = new File(filename);
    	if (f.exists()) {
    		f.delete();
    	}
    }

    /**
     * Any old file for the slot is removed first, so a contact without a photo URI leaves the slot
     * with no image; otherwise the bitmap from Commons.contactInfoToBitmap is written as PNG.
     */
    public static void saveSeniorPhoto(Context context, int index, ContactInfo contact) {
    	File dir = context.getDir(KEY_SENIOR_FAST_DIAL_PHOTO, Context.MODE_PRIVATE);
    	String filename = dir.toString() + index + ".png";
    	File file = new File(filename);
    	if (file.exists()) {
    		file.delete();
    	}
    	
    	Uri photo_uri = contact.getPhotoUri();
    	if (photo_uri != null) {
        	Bitmap image = Commons.contactInfoToBitmap(context, contact);
        	FileOutputStream out;
        	try {
				out = new FileOutputStream(file);
				image.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
				image.recycle();
			} catch (Exception ex) {
				// A failure while opening or writing is only printed and the method returns
				// normally; the bitmap is recycled only after a successful close.
				ex.printStackTrace();
			}
    	}

    }

    /**
     * Same as saveSeniorPhoto, but writes into the basic photo directory.
     */
    public static void saveChildPhoto(Context context, int index, ContactInfo contact) {
    	File dir = context.getDir(KEY_BASIC_FAST_DIAL_PHOTO, Context.MODE_PRIVATE);
    	String filename = dir.toString() + index + ".png";
    	File file = new File(filename);
    	if (file.exists()) {
    		file.delete();
    	}

    	Uri photo_uri = contact.getPhotoUri();
    	if (photo_uri != null) {
        	Bitmap image = Commons.contactInfoToBitmap(context, contact);
        	FileOutputStream out;
        	try {
				out = new FileOutputStream(file);
				image.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
				image.recycle();
			
			} catch (Exception ex) {
				ex.printStackTrace();
			}
    	}

    }

    /**
     * Writes the list back in order. A null entry becomes an empty slot, so later slots keep their
     * index. A comma inside a phone or name is stored escaped, so it stays in its slot on load.
     */
    public static  void saveSeniorContactsPhonesAndNames(Context context, ArrayList<ContactInfo> contacts) {
    	StringBuilder sb_phone = new StringBuilder();
    	StringBuilder sb_name = new StringBuilder();
    	String phone, name;
    	int len = contacts.size();
    	ContactInfo info;
    	// Example: a contact with phone "555,1" and name "Ann" followed by a null entry builds
    	// "555%2C1,," and "Ann,,", which become "555%2C1," and "Ann," once the last comma is cut;
    	// loading gives back "555,1" and then an empty slot.
    	for (int i = 0; i < len; i++) {
    		info = contacts.get(i);
    		if (info != null) {
    			phone = info.getPhone();
    			name = info.getName();
    		} else {
    			phone = "";
    			name = "";
    		}
       		sb_phone.append(escape(phone));
        	sb_phone.append(DELIMITER);

        	sb_name.append(escape(name));
        	sb_name.append(DELIMITER);
    	}
    	
        // Drops the final delimiter so n entries give n slots; an empty list leaves the builders
        // empty and this delete then throws, so callers must pass at least one entry.
        sb_phone.delete(sb_phone.length() - 1, sb_phone.length());
        sb_name.delete(sb_name.length() - 1, sb_name.length());

        SharedPreferences setting = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // Each key is committed synchronously in its own edit, phones first, then names.
        setting.edit().putString(KEY_SENIOR_FAST_DIAL_PHONE, sb_phone.toString()).commit();
        setting.edit().putString(KEY_SENIOR_FAST_DIAL_NAME, sb_name.toString()).commit();
    }
    
    /**
     * Same format as the senior save, stored under the basic keys.
     */
    public static void saveChildContactsPhonesAndNames(Context context, ArrayList<ContactInfo> contacts) {
        StringBuilder sb_phone = new StringBuilder();
    	StringBuilder sb_name = new StringBuilder();

    	String phone, name;
    	int len = contacts.size();
    	ContactInfo info;
    	for (int i = 0; i < len; i++) {
    		info = contacts.get(i);
    		if (info != null) {
    			phone = info.getPhone();
    			name = info.getName();
    		} else {
    			phone = "";
    			name = "";
    		}
       		sb_phone.append(escape(phone));
        	sb_phone.append(DELIMITER);

        	sb_name.append(escape(name));
        	sb_name.append(DELIMITER);
    	}
    	
        sb_phone.delete(sb_phone.length() - 1, sb_phone.length());
        sb_name.delete(sb_name.length() - 1, sb_name.length());


        SharedPreferences setting = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        setting.edit().putString(KEY_BASIC_FAST_DIAL_PHONE, sb_phone.toString()).commit();
        setting.edit().putString(KEY_BASIC_FAST_DIAL_NAME, sb_name.toString()).commit();
    }
    
    /**
     * Returns just the unescaped senior phone numbers in slot order, with empty strings for empty
     * slots, ten of them when nothing is saved.
     */
    public static ArrayList<String> loadSeniorStoragedPhone(Context context) {
        ArrayList<String> ret = new ArrayList<String>();
        SharedPreferences setting = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        String[] arr = setting.getString(KEY_SENIOR_FAST_DIAL_PHONE, DEFAULT_SENIOR_PHONE).split(DELIMITER, -1);
        for (String phone : arr) {
        	ret.add(unescape(phone));
        }

        return ret;
    }

}
