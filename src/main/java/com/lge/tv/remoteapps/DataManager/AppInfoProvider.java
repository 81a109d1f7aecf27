/*
 * Answers queries about NFC support and the app's major release version through a read-only
 * content provider. A UriMatcher, built once in the static block, sends each content URI either to
 * the full info set or to a single item. query then returns a one-row MatrixCursor for the matched
 * case. Insert, update and delete change nothing and report null or zero rows.
 */
package com.lge.tv.remoteapps.DataManager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.lge.tv.remoteapps.Base.ReleaseInfo;

public class AppInfoProvider extends ContentProvider {
    final static String PATH           = "info";
    final static String NFC            = "nfc";
    final static String VERSION        = "version";

    /**
     * Each response is a "key:value" string; the version value comes from
     * ReleaseInfo.majorVersion.
     */
    final static String RESPONSE_NFC       = NFC + ":" + "support";
    final static String RESPONSE_VERSION   = VERSION + ":" + ReleaseInfo.majorVersion;
    final static String AUTHORITY      = "com.lge.tv.remoteapps";
    final static Uri CONTENT_URI       = Uri.parse("content://" + AUTHORITY + "/" + PATH);


    /**
     * Match codes for the two URI shapes; any other URI matches as UriMatcher.NO_MATCH.
     */
    final static int  ALL_INFO         = 1;
    final static int  ONE_INFO         = ALL_INFO + 1;

    static final UriMatcher _matcher;

    static {
        _matcher = new UriMatcher(UriMatcher.NO_MATCH);
        _matcher.addURI(AUTHORITY, PATH, ALL_INFO);
        // "*" matches any single segment, so info/anything yields ONE_INFO even for unknown keys,
        // which query then answers with a null cursor.
        _matcher.addURI(AUTHORITY, PATH + "/*", ONE_INFO);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Unmatched URIs get a null type.
        return _matcher.match(uri) == ALL_INFO ? "vnd.lge.cursor.dir/" : _matcher.match(uri) == ONE_INFO ? "vnd.lge.cursor.item" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = null;

        // A null URI gives a null cursor rather than an exception.
        if (uri == null) {
            return cursor;
        }

        try {
            String[] cursorArray = null;
            String   path        = null;

            if (_matcher.match(uri) == ONE_INFO) {
                path = uri.getPathSegments().get(0);
                String infoType = uri.getPathSegments().get(1);
                Log.e("lg", "[ONE_INFO] uri: " + uri.toString() + " , path : " + path + " , id : " + infoType);
                if (path.equals(PATH)) {
                    if (infoType.equals(NFC)) {
                        cursorArray = new String[] { RESPONSE_NFC };
                    }
                    if (infoType.equals(VERSION)) {
                        cursorArray = new String[] { RESPONSE_VERSION };
                    }
                }
            }

            // The bare info path returns both responses, as two columns in a single row.
            if (_matcher.match(uri) == ALL_INFO) {
                path = uri.getPathSegments().get(0);
                Log.e("lg", "[ALL_INFO] uri: " + uri.toString() + " , path : " + path);
                if (path.equals(PATH)) {
                    cursorArray = new String[] { RESPONSE_NFC, RESPONSE_VERSION };
                }
            }
            // An unknown key leaves cursorArray null, so the caller receives a null cursor.
            if (cursorArray != null) {
                // The info strings serve both as column names and as the single row
                cursor = new MatrixCursor(cursorArray);
                cursor.addRow(cursorArray);
            } else {
                Log.e("lg", "cursor is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
