// Stand-in for the device's contacts database (a device part): one SQLite table of data rows behind the com.android.contacts authority.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class ContactsStandInProvider extends ContentProvider {
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, lost with the process, unlike the device
        // provider.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " data1 TEXT, data2 INTEGER, mimetype TEXT, account_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int from, int to) {
            }
        };
        return true;
    }

    /** data/phones sees only phone rows; data and raw_contacts see every row. */
    private static boolean phones(Uri uri) {
        return uri.getPathSegments().contains("phones");
    }

    private static String where(Uri uri, String selection) {
        return phones(uri) ? DatabaseUtils.concatenateWhere("mimetype = ?", selection) : selection;
    }

    private static String[] args(Uri uri, String[] args) {
        if (!phones(uri)) {
            return args;
        }
        return args == null ? new String[]{PHONE} : DatabaseUtils.appendSelectionArgs(new String[]{PHONE}, args);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Every URI, including raw_contacts, reads the single data table, unlike the device
        // provider's separate tables.
        return helper.getReadableDatabase().query("data", projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (phones(uri) && !row.containsKey("mimetype")) {
            row.put("mimetype", PHONE);
        }
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insertOrThrow("data", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return helper.getWritableDatabase().delete("data", where(uri, selection), args(uri, args));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return helper.getWritableDatabase().update("data", values, where(uri, selection), args(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        // Always null, unlike the device provider, which returns MIME types for its URIs.
        return null;
    }
}
