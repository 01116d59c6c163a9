/*
 * Builds a gathering's events content URI, such as gatherings/3/events under this authority.
 */
package com.zenmebex.android.data.providers;

import android.net.Uri;

public class EventProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.EventProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events");
    }
}
