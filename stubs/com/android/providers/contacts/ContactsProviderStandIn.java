/*
 * Keeps phone rows in an in-memory SQLite table and returns a stored photo blob by copying it to a
 * temp file in the cache, opened read-only.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which belongs to
 * the host and which Robolectric lacks. It keeps phone rows in SQLite and serves what the app
 * reads: the phone rows (data/phones) and the photo streams, by contact (contacts/#/display_photo)
 * or by photo row (data/#). Rows and photos come only from what a test or a try inserts into
 * data/phones: contact_id, display_name, data1 (the number), photo_id and photo (PNG bytes).
 */
public class ContactsProviderStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";
    private static final int PHONES = 1;
    private static final int CONTACT_PHOTO = 2;
    private static final int DATA_PHOTO = 3;
    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mMatcher.addURI(AUTHORITY, "data/phones", PHONES);
        mMatcher.addURI(AUTHORITY, "contacts/#/display_photo", CONTACT_PHOTO);
        mMatcher.addURI(AUTHORITY, "data/#", DATA_PHOTO);
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
                        + " display_name TEXT, data1 TEXT, photo_id INTEGER, photo BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (mMatcher.match(uri) != PHONES) {
            return null;
        }
        return mHelper.getReadableDatabase().query("phones", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert("phones", null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        int match = mMatcher.match(uri);
        String column = match == CONTACT_PHOTO ? "contact_id" : match == DATA_PHOTO ? "photo_id" : null;
        if (column == null) {
            throw new FileNotFoundException(uri.toString());
        }
        String id = match == CONTACT_PHOTO ? uri.getPathSegments().get(1) : uri.getLastPathSegment();
        Cursor c = mHelper.getReadableDatabase().query("phones", new String[] {"photo"},
                column + " = ? AND photo IS NOT NULL", new String[] {id}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = File.createTempFile("photo", ".png", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            out.write(c.getBlob(0));
            out.close();
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        } finally {
            c.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports zero, unlike the real contacts provider, which deletes
        // matching rows; update below likewise changes nothing.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type, unlike the real provider, which names one for each URI it serves.
        return null;
    }
}
