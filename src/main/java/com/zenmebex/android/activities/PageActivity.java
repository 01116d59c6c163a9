/*
 * Shows one page's HTML body in a WebView. onCreate takes the feature id from the intent when the
 * constructor left it at zero, then starts a cursor loader over the active gathering's page rows,
 * filtered by that id. onLoadFinished renders the first row's body and then records the view for
 * tracking. The WebView's own state is saved and restored along with the activity's instance
 * state.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.PageProvider;
import com.zenmebex.android.util.WebViews;

public class PageActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    WebView webView;

    public PageActivity() {
        super(0L, "pages", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The constructor passes 0L, so the id normally comes from the "feature_id" extra; if that
        // extra is absent the id stays 0.
        if( this.featureId == 0L ) {
            this.featureId = getIntent().getLongExtra("feature_id", 0L);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_view);
        webView = findViewById(R.id.page_body);

        setTitle(getFeature().getLabel());
        // The extras are handed to the loader as args, but onCreateLoader ignores them and filters
        // on featureId instead.
        getLoaderManagerInstance().initLoader(generateLoaderId(), getIntent().getExtras(), this);
    }

    @Override
    protected void onSaveInstanceState(Bundle state){
        super.onSaveInstanceState(state);
        webView.saveState(state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state){
        super.onRestoreInstanceState(state);
        webView.restoreState(state);
    }

    @Override
    String getTrackingScreen() {
        return String.format("%s/show", featureType);
    }

    @Override
    String getTrackingTitle() {
        return String.format("%s", getTitle());
    }

    @Override
    String getTrackingPath() {
        // For gathering 7 and feature 12 this yields "/apps/2806/gatherings/7/pages/12".
        return String.format("/apps/%d/gatherings/%d/pages/%d",
                2806, getActiveGathering().getId(), this.featureId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The column order matters: onLoadFinished reads the body at index 1.
        String[] projection = {"_id", "body"};
        return new CursorLoader(this,
                PageProvider.getContentUri(getActiveGathering().getId()),
                projection,
                "feature_id = ?",
                new String[]{String.valueOf(this.featureId)},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // With no matching row nothing is displayed, but trackView still runs.
        if (data.moveToFirst()) {
            String pageBody = data.getString(1);
            WebViews.displayFragment(this, R.id.page_body, pageBody);
        }
        trackView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
