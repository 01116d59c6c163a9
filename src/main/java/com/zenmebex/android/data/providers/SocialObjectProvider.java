/*
 * Content provider for a gathering's social_objects table. Single and bulk inserts both use
 * REPLACE, so incoming rows overwrite any existing rows that conflict with them. Single inserts
 * notify only when a positive row id is returned. Bulk inserts run in one transaction via
 * InsertHelper. Columns supplies projection expressions that add a computed "liked" column, either
 * a constant 0 or a lookup into the likes table.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.SocialObjectProvider";

    public static UriMatcher URI_MATCHER;

    private static final int SOCIAL_OBJECTS = 0x01;
    private static final int ONE_SOCIAL_OBJECT = 0x02;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", SOCIAL_OBJECTS);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", ONE_SOCIAL_OBJECT);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/social_objects");
    }

    public static Uri getContentUri(long gatheringId, long socialObjectId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), socialObjectId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int matchedUri = getUriMatcher().match(uri);
        long rowId = replace(matchedUri, uri, values);
        // On -1 (failure) or 0, null is returned and no observer is notified.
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
            case SOCIAL_OBJECTS:
                db = getDatabase(getGatheringId(uri));
                // One prepared REPLACE statement for the table, reused for every row.
                DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        inserter.replace(value);
                    }
                    // Committed only after the whole loop succeeds; any exception leaves the
                    // transaction unmarked, so endTransaction rolls every row back.
                    db.setTransactionSuccessful();
                    // Returns the input count, not the number of rows the helper reported as
                    // written.
                    return values.length;
                } finally {
                    db.endTransaction();
                    inserter.close();
                }
        }
        // Reached for ONE_SOCIAL_OBJECT or an unmatched URI; only the collection URI accepts bulk
        // inserts.
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }

    String getPrimaryTableName() {
        return "social_objects";
    }

    /**
     * Entries are whole projection expressions with aliases, meant to be placed directly in a
     * query's column list.
     */
    public interface Columns extends BaseColumns {
        /**
         * Gives every row liked = 0 without touching the likes table.
         */
        public static final String NOT_LIKED = "0 AS liked";
        /**
         * A correlated subquery: liked is the entity_id of one active like (removed_at IS NULL)
         * with the same _id and kind, or NULL if there is none. LIMIT 1 keeps the result to a
         * single value even when several likes match.
         */
        public static final String LIKED =
                "(SELECT entity_id" +
                    " FROM likes" +
                    " WHERE likes.removed_at IS NULL" +
                        " AND likes.entity_id = social_objects._id" +
                        " AND likes.kind = social_objects.kind" +
                        " LIMIT 1)" +
                " AS liked";
    }
}
