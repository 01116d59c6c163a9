/*
 * Exercises the providers through the application's content resolver under Robolectric. It covers
 * inserts, row-URI reads, updates and deletes, matcher refusal, change notifications and
 * replace-on-insert. It also covers the dirty and removed filters of likes, and the liked column
 * of social objects. The helper values turns name and value pairs into ContentValues. The helper
 * column reads one column of the matching rows, ordered by _id.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Null stays null, so the column is written as SQL NULL. Other values go in as
            // strings, for example 12 as "12", which an INTEGER column stores as a number.
            values.put((String) pairs[i], pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /** The given column of every row, in _id order. */
    private List<String> column(Uri uri, String column, String selection) {
        List<String> result = new ArrayList<>();
        // A null selection reads every row, and sorting by _id keeps the expected lists in a fixed
        // order.
        try (Cursor cursor = resolver.query(uri, new String[]{column}, selection, null, "_id")) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        }
        return result;
    }

    @Test
    public void storesAndReadsAGatheringsRows() {
        Uri inserted = resolver.insert(PageProvider.getContentUri(1), values("feature_id", 12, "body", "<p>Hi</p>"));

        // Expects the returned URI to be the row URI with the new row id, here 1.
        assertEquals(PageProvider.getContentUri(1, 1), inserted);
        assertEquals(List.of("<p>Hi</p>"), column(PageProvider.getContentUri(1), "body", "feature_id = 12"));
        try (Cursor cursor = resolver.query(PageProvider.getContentUri(1), null, null, null, null)) {
            // The cursor's notification URI is the queried URI itself.
            assertEquals(PageProvider.getContentUri(1), cursor.getNotificationUri());
        }
    }

    @Test
    public void rowUrisTouchOneRowAndGatheringsStayApart() {
        resolver.insert(PageProvider.getContentUri(1), values("body", "a"));
        resolver.insert(PageProvider.getContentUri(1), values("body", "b"));
        resolver.insert(PageProvider.getContentUri(2), values("body", "other"));

        // Row 2 is the second insert into gathering 1. Gathering 2's row lives in another database
        // file, so its id does not collide with gathering 1's rows.
        assertEquals(List.of("b"), column(PageProvider.getContentUri(1, 2), "body", null));
        assertEquals(1, resolver.update(PageProvider.getContentUri(1, 2), values("body", "c"), null, null));
        // Removes row 1, "a", so only the updated "c" is left in gathering 1.
        assertEquals(1, resolver.delete(PageProvider.getContentUri(1, 1), null, null));
        assertEquals(List.of("c"), column(PageProvider.getContentUri(1), "body", null));
        assertEquals(List.of("other"), column(PageProvider.getContentUri(2), "body", null));
    }

    @Test
    public void refusesUrisItsMatcherDoesNotMatch() {
        Uri tracksUnderPages = Uri.parse("content://" + PageProvider.AUTHORITY + "/gatherings/1/tracks");

        // The pages matcher does not accept a tracks path, so match throws before any database
        // work.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(tracksUnderPages, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(tracksUnderPages, values("body", "a")));
    }

    @Test
    public void changesAlsoNotifyTheEventsAndVideosUris() {
        resolver.insert(EventSurveyProvider.getContentUri(3), values("event_id", 1, "survey_id", 2));
        resolver.bulkInsert(EventTrackProvider.getContentUri(3), new ContentValues[]{values("event_id", 1)});
        resolver.insert(VideoTermProvider.getContentUri(3), values("video_id", 1, "term_id", 2));
        resolver.insert(MeetingSurveyProvider.getContentUri(3), values("meeting_id", 1, "survey_id", 2));

        List<Uri> notified = new ArrayList<>();
        for (ShadowContentResolver.NotifiedUri notification : shadowOf(resolver).getNotifiedUris()) {
            notified.add(notification.uri);
        }
        // Each change notifies its own URI first. The event-link providers then also notify the
        // events URI, and the video-term provider the videos URI. The meeting-survey provider
        // notifies only its own URI. bulkInsert notifies once, in the same way.
        assertEquals(List.of(
                EventSurveyProvider.getContentUri(3), EventProvider.getContentUri(3),
                EventTrackProvider.getContentUri(3), EventProvider.getContentUri(3),
                VideoTermProvider.getContentUri(3), VideoProvider.getContentUri(3),
                MeetingSurveyProvider.getContentUri(3)), notified);
    }

    @Test
    public void likingAgainReplacesAndDeletesKeepDirtyLikes() {
        Uri likes = LikeProvider.getContentUri(1);
        resolver.insert(likes, values("entity_id", 5, "kind", "post", "removed_at", 100));
        // Same entity and kind as the first like, so it replaces that row under UNIQUE (entity_id,
        // kind). This clears removed_at, and entity 5 appears once.
        resolver.insert(likes, values("entity_id", 5, "kind", "post"));
        resolver.insert(likes, values("entity_id", 6, "kind", "post", "dirty_at", 200));

        assertEquals(List.of("5", "6"), column(likes, "entity_id", null));
        assertEquals(List.of("5"), column(likes, "entity_id", "removed_at IS NULL AND dirty_at IS NULL"));
        // The provider keeps entity 6 because its dirty_at is set, so only entity 5's like is
        // deleted and the count is 1.
        assertEquals(1, resolver.delete(likes, "kind = ?", new String[]{"post"}));
        assertEquals(List.of("6"), column(likes, "entity_id", null));
        // Insertion on a row URI is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(LikeProvider.getContentUri(1, 6), values()));
    }

    @Test
    public void likedColumnGivesTheIdOfObjectsWithAnUnremovedLike() {
        resolver.insert(SocialObjectProvider.getContentUri(1), values("_id", 1, "kind", "post"));
        resolver.insert(SocialObjectProvider.getContentUri(1), values("_id", 2, "kind", "post"));
        resolver.insert(SocialObjectProvider.getContentUri(1), values("_id", 3, "kind", "post"));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 1, "kind", "post"));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 2, "kind", "post", "removed_at", 100));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 3, "kind", "photo"));

        // Object 1 has an unremoved post like. Object 2's like is removed, and object 3's like has
        // the kind photo, so both read null.
        assertEquals(Arrays.asList("1", null, null),
                column(SocialObjectProvider.getContentUri(1), SocialObjectProvider.Columns.LIKED, null));
    }

    @Test
    public void mediaAndSocialObjectsReplaceOnInsertAndBulkInsert() {
        for (Uri objects : List.of(MediaObjectProvider.getContentUri(1), SocialObjectProvider.getContentUri(1))) {
            // The two tables keep their payload in different columns.
            String column = objects.getLastPathSegment().equals("media_objects") ? "url" : "body";

            // insert returns the row URI built from the given _id.
            assertEquals(Uri.withAppendedPath(objects, "1"), resolver.insert(objects, values("_id", 1, column, "a")));
            resolver.insert(objects, values("_id", 1, column, "b"));
            assertEquals(List.of("b"), column(objects, column, null));

            // bulkInsert replaces too: id 1 is overwritten and id 2 is added, and both count.
            assertEquals(2, resolver.bulkInsert(objects,
                    new ContentValues[]{values("_id", 1, column, "c"), values("_id", 2, column, "d")}));
            assertEquals(List.of("c", "d"), column(objects, column, null));

            Uri one = Uri.withAppendedPath(objects, "1");
            // Both insertion paths refuse a row URI.
            assertThrows(IllegalArgumentException.class, () -> resolver.insert(one, values(column, "e")));
            assertThrows(IllegalArgumentException.class,
                    () -> resolver.bulkInsert(one, new ContentValues[]{values(column, "e")}));
        }
    }
}
