package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Content provider for a gathering's media_objects table in which both single and bulk inserts use
 * REPLACE semantics. insert matches the URI, calls replace, and notifies only when a positive row
 * id comes back. bulkInsert writes every row inside one transaction through a reusable
 * InsertHelper.
 */
public class MediaObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.MediaObjectProvider";
    public static UriMatcher URI_MATCHER;

    private static final int MEDIA_OBJECTS = 0x01;
    private static final int ONE_MEDIA_OBJECT = 0x02;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", MEDIA_OBJECTS);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", ONE_MEDIA_OBJECT);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
    }

    public static Uri getContentUri(long gatheringId, long mediaObjectId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), mediaObjectId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int matchedUri = getUriMatcher().match(uri);
        long rowId = replace(matchedUri, uri, values);
        // A result of -1 (failure) or 0 returns null and sends no change notification.
        if (rowId > 0) {
            return notifyInserted(matchedUri, uri, rowId);
        }
        return null;
    }

    /**
     * Inserts by replacing any existing rows.
     */
    @Override
    int bulkInsert(int matchedUri, Uri uri, ContentValues[] values) {
        SQLiteDatabase db;

        switch (matchedUri) {
            // Only the collection URI supports bulk insertion; ONE_MEDIA_OBJECT or an unmatched
            // URI reaches the exception below.
            case MEDIA_OBJECTS:
                db = getDatabase(getGatheringId(uri));
                // The helper prepares its statement for this table once and reuses it for each row
                // in the loop.
                DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        inserter.replace(value);
                    }
                    // This line is reached only after every row has been written; an exception
                    // inside the loop skips it, and endTransaction then rolls back the whole
                    // batch.
                    db.setTransactionSuccessful();
                    // This is the size of the input array, not a count of rows the helper
                    // confirmed.
                    return values.length;
                } finally {
                    // Both steps run even on exception, so the transaction is ended and the
                    // helper's statement is released.
                    db.endTransaction();
                    inserter.close();
                }
        }
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }

    String getPrimaryTableName() {
        return "media_objects";
    }
}
