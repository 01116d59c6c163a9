/*
 * Robolectric tests for the page screen. Before each test, the active gathering is set to 7 and
 * feature 12, labelled Welcome, is stored through the feature provider. Each test starts the
 * activity with that feature id and waits for a Tracker log line. It then checks the title, the
 * HTML loaded into the page's web view, and the tracked view string.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.FeatureProvider;
import com.zenmebex.android.data.providers.PageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void storeFeature() {
        // The activity reads this key to build its provider URIs, so it must be stored before any
        // page is started.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("active_gathering_id", 7L).commit();
        ContentValues feature = new ContentValues();
        feature.put("_id", 12L);
        feature.put("label", "Welcome");
        context.getContentResolver().insert(FeatureProvider.getContentUri(7), feature);
    }

    /** Starts the page as the device does, and waits until its loader has delivered and the view is tracked. */
    static ActivityController<PageActivity> startPage(long featureId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("feature_id", featureId);
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class, intent).setup();
        // Polls up to 500 times, 10 ms apart, which is about 5 seconds, and stops once a Tracker
        // line exists. If none appears, the controller is still returned and the assertions fail
        // instead.
        for (int i = 0; i < 500 && trackedViews().isEmpty(); i++) {
            Thread.sleep(10);
            // Runs the tasks queued on the main looper, which Robolectric's paused looper
            // otherwise holds back.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    static List<ShadowLog.LogItem> trackedViews() {
        return ShadowLog.getLogsForTag("Tracker");
    }

    @Test
    public void showsTheStoredPageAndTracksTheView() throws InterruptedException {
        ContentValues page = new ContentValues();
        page.put("feature_id", 12L);
        page.put("body", "<p>Doors open at nine.</p>");
        context.getContentResolver().insert(PageProvider.getContentUri(7), page);

        PageActivity activity = startPage(12L).get();

        assertEquals("Welcome", activity.getTitle().toString());
        WebView body = activity.findViewById(R.id.page_body);
        assertEquals("<p>Doors open at nine.</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
        // The title comes from the stored label, and the path carries gathering 7 and feature 12.
        assertEquals(List.of("view screen=pages/show title=Welcome path=/apps/2806/gatherings/7/pages/12"),
                trackedViews().stream().map(item -> item.msg).toList());
    }

    @Test
    public void withNoPageShowsNothingButTracksTheView() throws InterruptedException {
        PageActivity activity = startPage(12L).get();

        // No page row exists for feature 12, so nothing was ever loaded into the web view.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.page_body)).getLastLoadDataWithBaseURL());
        assertEquals(1, trackedViews().size());
    }

    @Test
    public void savesAndRestoresItsState() throws InterruptedException {
        // Passes if recreating the activity, which saves and restores its state, throws nothing.
        startPage(12L).recreate();
    }
}
