/*
 * Stand-in for the analytics service that the app reports its screen views to. There is no such
 * service here, so each view is written to the log.
 */
package analytics;

import android.util.Log;

public class Tracker {

    public static void trackView(String screen, String title, String path) {
        Log.i("Tracker", "view screen=" + screen + " title=" + title + " path=" + path);
    }
}
