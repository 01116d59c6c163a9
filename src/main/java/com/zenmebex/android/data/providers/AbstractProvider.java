/*
 * Runs each content-provider operation the same way for every table. A request is first checked
 * against the subclass's matcher. It is then sent to the database of the gathering named in the
 * URI's second path segment and run against the subclass's primary table. A change notification
 * follows when rows changed. Databases open lazily in getDatabase and are cached statically, so
 * every provider instance and thread shares one handle per file. Row URIs, which have more than
 * three path segments, narrow query, update and delete to one _id and are refused for insertion.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the content providers. Each gathering has its own database, file gathering_<id>.db,
 * opened once and shared by every provider. URIs have the form gatherings/<id>/<table>, with a
 * row id appended for one row.
 */
public abstract class AbstractProvider extends ContentProvider {

    private static final String PASSPHRASE = "gatherings";

    /**
     * Run in order only when the database file did not exist before opening, so a database already
     * on disk never receives statements added here later.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE features (_id INTEGER PRIMARY KEY, label TEXT)",
            "CREATE TABLE pages (_id INTEGER PRIMARY KEY, feature_id INTEGER, body TEXT)",
            "CREATE TABLE tracks (_id INTEGER PRIMARY KEY, track_id INTEGER, name TEXT, color TEXT, position INTEGER)",
            "CREATE TABLE events_tracks (_id INTEGER PRIMARY KEY, event_id INTEGER, track_id INTEGER)",
            "CREATE TABLE events_surveys (_id INTEGER PRIMARY KEY, event_id INTEGER, survey_id INTEGER)",
            "CREATE TABLE meetings_surveys (_id INTEGER PRIMARY KEY, meeting_id INTEGER, survey_id INTEGER)",
            "CREATE TABLE videos_terms (_id INTEGER PRIMARY KEY, video_id INTEGER, term_id INTEGER)",
            "CREATE TABLE likes (_id INTEGER PRIMARY KEY, entity_id INTEGER, kind TEXT, removed_at INTEGER,"
                    + " dirty_at INTEGER, UNIQUE (entity_id, kind))",
            "CREATE TABLE social_objects (_id INTEGER PRIMARY KEY, kind TEXT, body TEXT)",
            "CREATE TABLE media_objects (_id INTEGER PRIMARY KEY, url TEXT)",
    };

    /** The open databases, by file path. */
    private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<>();

    /**
     * The matcher that decides which URIs this provider accepts; a NO_MATCH result makes match
     * throw IllegalArgumentException.
     */
    abstract UriMatcher getUriMatcher();

    /**
     * The one table that every operation of the subclass reads and writes; its name also ends the
     * MIME type.
     */
    abstract String getPrimaryTableName();

    @Override
    public boolean onCreate() {
        // Nothing is opened here; each gathering's database opens on its first use.
        return true;
    }

    SQLiteDatabase getDatabase(long gatheringId) {
        File file = getContext().getDatabasePath("gathering_" + gatheringId + ".db");
        // The lock covers lookup, opening, schema creation and caching, so two threads asking for
        // the same gathering get one handle and the schema runs once.
        synchronized (DATABASES) {
            SQLiteDatabase db = DATABASES.get(file.getPath());
            if (db == null) {
                // Checked before opening, because openOrCreateDatabase creates the file.
                boolean created = !file.exists();
                file.getParentFile().mkdirs();
                SQLiteDatabase.loadLibs(getContext());
                db = SQLiteDatabase.openOrCreateDatabase(file, PASSPHRASE, null);
                if (created) {
                    for (String sql : SCHEMA) {
                        db.execSQL(sql);
                    }
                }
                DATABASES.put(file.getPath(), db);
            }
            return db;
        }
    }

    long getGatheringId(Uri uri) {
        // The id is the second path segment; for example, gatherings/7/features gives 7, and a
        // non-numeric segment makes parseLong throw NumberFormatException.
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    void notifyChange(int delta, Uri uri) {
        // Only positive counts notify, so an update or delete that touches no row sends nothing.
        if (delta > 0) {
            getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Keeps rows that have a pending local change out of the selection.
     */
    String addDirtyAtCondition(String selection) {
        // concatenateWhere joins the two sides as (a) AND (b); a null or empty selection yields
        // only the dirty_at condition.
        return DatabaseUtils.concatenateWhere(selection, "dirty_at IS NULL");
    }

    long insert(int matchedUri, Uri uri, ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the row.
        return getDatabase(getInsertGatheringId(matchedUri, uri)).insert(getPrimaryTableName(), null, values);
    }

    /**
     * Inserts, overwriting a row with the same key.
     */
    long replace(int matchedUri, Uri uri, ContentValues values) {
        return getDatabase(getInsertGatheringId(matchedUri, uri)).replace(getPrimaryTableName(), null, values);
    }

    Uri notifyInserted(int matchedUri, Uri uri, long rowId) {
        // Always notifies the collection URI that was passed in, not the row URI that is returned.
        notifyChange(1, uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    int bulkInsert(int matchedUri, Uri uri, ContentValues[] values) {
        // The inner insert calls getDatabase again and gets this same cached handle, so every row
        // joins this transaction. An exception skips setTransactionSuccessful, and endTransaction
        // then rolls all rows back. The inner insert is the overload that subclasses may override,
        // for example with replace.
        SQLiteDatabase db = getDatabase(getInsertGatheringId(matchedUri, uri));
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (insert(matchedUri, uri, value) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Called only for its check, so an unmatched URI throws before any database is opened.
        match(uri);
        Cursor cursor = getDatabase(getGatheringId(uri)).query(getPrimaryTableName(), projection,
                getRowSelection(uri, selection), getRowSelectionArgs(uri, selectionArgs), null, null, sortOrder);
        // Lets whoever holds the cursor hear notifyChange calls on this same URI.
        cursor.setNotificationUri(getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int matchedUri = match(uri);
        long rowId = insert(matchedUri, uri, values);
        // A failed insert returns null and sends no notification.
        if (rowId > 0) {
            return notifyInserted(matchedUri, uri, rowId);
        }
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = bulkInsert(match(uri), uri, values);
        // Notifies once, after the transaction, and only if at least one row was inserted.
        notifyChange(count, uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        match(uri);
        int count = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values,
                getRowSelection(uri, selection), getRowSelectionArgs(uri, selectionArgs));
        notifyChange(count, uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        match(uri);
        int count = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(),
                getRowSelection(uri, selection), getRowSelectionArgs(uri, selectionArgs));
        notifyChange(count, uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        match(uri);
        // For example, a row URI of the features provider gives
        // vnd.android.cursor.item/vnd.features.
        return (isRowUri(uri) ? "vnd.android.cursor.item/vnd." : "vnd.android.cursor.dir/vnd.") + getPrimaryTableName();
    }

    private int match(Uri uri) {
        int matchedUri = getUriMatcher().match(uri);
        if (matchedUri == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return matchedUri;
    }

    private boolean isRowUri(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    private long getInsertGatheringId(int matchedUri, Uri uri) {
        if (matchedUri == UriMatcher.NO_MATCH || isRowUri(uri)) {
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
        return getGatheringId(uri);
    }

    /** On a row URI, the caller's selection is narrowed to that row. */
    private String getRowSelection(Uri uri, String selection) {
        // For example, features/12 with selection label = ? becomes (label = ?) AND (_id = ?), and
        // getRowSelectionArgs adds 12 as the last argument.
        return isRowUri(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private String[] getRowSelectionArgs(Uri uri, String[] selectionArgs) {
        // The row id goes after the caller's arguments, matching the _id placeholder that
        // getRowSelection adds last.
        return isRowUri(uri)
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }
}
