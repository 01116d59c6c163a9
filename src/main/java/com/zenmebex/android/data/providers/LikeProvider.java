/*
 * Content provider for a gathering's likes table. Inserts on the collection URI use SQLite
 * REPLACE, so a row that conflicts on a unique key is overwritten rather than rejected. Every
 * delete first passes its selection through addDirtyAtCondition before the base provider handles
 * it.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

public class LikeProvider extends AbstractProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.LikeProvider";

    public static UriMatcher URI_MATCHER;
    private static final int LIKES = 0x01;
    private static final int ONE_LIKE = 0x02;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", LIKES);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", ONE_LIKE);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
    }

    /**
     * Appends the like id, e.g. gathering 4 and like 15 give ".../gatherings/4/likes/15".
     */
    public static Uri getContentUri(long gatheringId, long likeId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), likeId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    /**
     * Inserts by replacing any existing row.
     */
    @Override
    long insert(int matchedUri, Uri uri, ContentValues values) {
        SQLiteDatabase db;

        // Only the collection URI is accepted; ONE_LIKE and unmatched URIs fall through to the
        // exception.
        switch (matchedUri) {
            case LIKES:
                db = getDatabase(getGatheringId(uri));
                // replace returns the new row id, or -1 if the statement fails.
                return db.replace(getPrimaryTableName(), null, values);
        }

        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The selection is rewritten here, so callers of delete cannot bypass the condition
        // addDirtyAtCondition adds.
        selection = addDirtyAtCondition(selection);
        return super.delete(uri, selection, selectionArgs);
    }

    String getPrimaryTableName() {
        return "likes";
    }
}
