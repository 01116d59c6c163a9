/*
 * Builds a gathering's videos content URI, such as gatherings/3/videos under this authority.
 */
package com.zenmebex.android.data.providers;

import android.net.Uri;

public class VideoProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.VideoProvider";

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos");
    }
}
