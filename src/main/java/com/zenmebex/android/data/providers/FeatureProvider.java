/*
 * Serves the features table through the shared provider logic. It accepts a gathering's features
 * collection and single features under it. Its URI builders produce the two matched shapes; for
 * example, getContentUri(7, 12) gives gatherings/7/features/12, which is a row URI.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class FeatureProvider extends AbstractProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.FeatureProvider";
    public static UriMatcher URI_MATCHER;

    private static final int FEATURES = 0x01;
    private static final int ONE_FEATURE = 0x02;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // The # wildcard matches only numeric segments, so a non-numeric gathering id is refused
        // before parseLong is reached.
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/features", FEATURES);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/features/#", ONE_FEATURE);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/features");
    }

    public static Uri getContentUri(long gatheringId, long featureId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), featureId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "features";
    }
}
