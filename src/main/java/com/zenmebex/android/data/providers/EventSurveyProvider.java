/*
 * Content provider for a gathering's events_surveys table, addressed as
 * gatherings/<id>/events_surveys with an optional trailing row id. Every change it reports is also
 * announced on EventProvider's URI for the same gathering, so observers of event data are told as
 * well.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class EventSurveyProvider extends AbstractProvider {

    public static String AUTHORITY = "org.vafp.gd.cmeevents.EventSurveyProvider";
    public static UriMatcher URI_MATCHER;

    private static final int SURVEYS = 0x01;
    private static final int ONE_SURVEY = 0x02;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys", SURVEYS);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys/#", ONE_SURVEY);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_surveys");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void notifyChange(int delta, Uri uri) {
        super.notifyChange(delta, uri);
        // The gathering id parsed from the changed URI picks which EventProvider URI is notified.
        getContentResolver().notifyChange(EventProvider.getContentUri(getGatheringId(uri)), null);
    }

    String getPrimaryTableName() {
        return "events_surveys";
    }

}
