/*
 * Content provider for a gathering's videos_terms table. Only the collection URI
 * gatherings/<id>/videos_terms is matched, and each change is also announced on VideoProvider's
 * URI for the same gathering.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoTermProvider extends AbstractProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.VideoTermProvider";
    public static UriMatcher URI_MATCHER;

    private static final int VIDEO_TERMS = 0x01;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos_terms", VIDEO_TERMS);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos_terms");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void notifyChange(int delta, Uri uri) {
        super.notifyChange(delta, uri);
        // The gathering id is taken from the changed URI, so only that gathering's VideoProvider
        // observers are notified.
        getContentResolver().notifyChange(VideoProvider.getContentUri(getGatheringId(uri)), null);
    }

    @Override
    String getPrimaryTableName() {
        return "videos_terms";
    }
}
