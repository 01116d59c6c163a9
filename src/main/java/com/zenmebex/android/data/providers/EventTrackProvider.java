/*
 * Content provider for a gathering's events_tracks table. Only the collection URI
 * gatherings/<id>/events_tracks is matched, and each change is also announced on EventProvider's
 * URI for the same gathering.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class EventTrackProvider extends AbstractProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.EventTrackProvider";
    public static UriMatcher URI_MATCHER;

    private static final int TRACKS = 0x01;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // No row-id pattern is registered, so a URI with a trailing id matches nothing
        // (UriMatcher.NO_MATCH).
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_tracks", TRACKS);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_tracks");
    }

    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void notifyChange(int delta, Uri uri) {
        super.notifyChange(delta, uri);
        getContentResolver().notifyChange(EventProvider.getContentUri(getGatheringId(uri)), null);
    }

    String getPrimaryTableName() {
        return "events_tracks";
    }
}
