package com.zenmebex.android.util;

import android.app.Activity;
import android.webkit.WebView;

public class WebViews {

    /**
     * Shows an HTML fragment in the activity's WebView with the given id.
     */
    public static void displayFragment(Activity activity, int viewId, String html) {
        WebView webView = activity.findViewById(viewId);
        // The view must be a WebView. With no base URL, relative links resolve against
        // about:blank.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
