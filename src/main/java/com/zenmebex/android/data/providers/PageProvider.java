/*
 * Content provider for a gathering's pages table, addressed as gatherings/<id>/pages or
 * gatherings/<id>/pages/<row>. Everything else is inherited from AbstractProvider; PageActivity
 * queries the collection URI filtered by feature_id.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class PageProvider extends AbstractProvider {
    public static String AUTHORITY = "org.vafp.gd.cmeevents.PageProvider";
    public static UriMatcher URI_MATCHER;

    private static final int PAGES = 0x01;
    private static final int ONE_PAGE = 0x02;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/pages", PAGES);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/pages/#", ONE_PAGE);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/pages");
    }

    public static Uri getContentUri(long gatheringId, long pageId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), pageId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "pages";
    }
}
