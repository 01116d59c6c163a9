/*
 * Content provider for a gathering's meetings_surveys table, addressed as
 * gatherings/<id>/meetings_surveys with an optional trailing row id. Querying, inserting and
 * notifying are left entirely to AbstractProvider, with no extra notifications.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class MeetingSurveyProvider extends AbstractProvider {

    public static String AUTHORITY = "org.vafp.gd.cmeevents.MeetingSurveyProvider";
    public static UriMatcher URI_MATCHER;

    private static final int SURVEYS = 0x01;
    private static final int ONE_SURVEY = 0x02;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys", SURVEYS);
        // The # wildcards accept digits only, e.g. gatherings/3/meetings_surveys/8.
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys/#", ONE_SURVEY);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/meetings_surveys");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    String getPrimaryTableName() {
        return "meetings_surveys";
    }

}
