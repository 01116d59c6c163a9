/*
 * Content provider for a gathering's tracks table, addressed as gatherings/<id>/tracks with an
 * optional row id. Columns gives table-qualified column names for queries that join tracks to
 * other tables.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class TrackProvider extends AbstractProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.TrackProvider";
    public static UriMatcher URI_MATCHER;

    private static final int TRACKS = 0x01;
    private static final int ONE_TRACK = 0x02;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks", TRACKS);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks/#", ONE_TRACK);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/tracks");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    String getPrimaryTableName() {
        return "tracks";
    }

    /**
     * Each name is prefixed with "tracks.", so it stays unambiguous in joins where other tables
     * have columns with the same name.
     */
    public interface Columns extends BaseColumns {
        /**
         * This hides BaseColumns._ID, so Columns._ID resolves to "tracks._id" and not to "_id".
         */
        public static final String _ID = "tracks._id";
        public static final String TRACK_ID = "tracks.track_id";
        public static final String NAME = "tracks.name";
        public static final String COLOR = "tracks.color";
        public static final String POSITION = "tracks.position";
    }
}
