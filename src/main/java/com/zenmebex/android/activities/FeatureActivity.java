/*
 * Base for screens that each show one feature of the active gathering. On creation it reads the
 * feature's label through the feature provider. It builds that provider's URI from the gathering
 * id kept in default shared preferences and the feature id given to the constructor. Subclasses
 * supply the tracking screen, title and path that trackView reports.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import analytics.Tracker;

import com.zenmebex.android.data.models.Feature;
import com.zenmebex.android.data.models.Gathering;
import com.zenmebex.android.data.providers.FeatureProvider;

/**
 * An activity that shows one feature of the active gathering.
 */
public abstract class FeatureActivity extends FragmentActivity {

    long featureId;
    final String featureType;
    private Feature feature;

    public FeatureActivity(long featureId, String featureType, boolean unused) {
        this.featureId = featureId;
        this.featureType = featureType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (Cursor cursor = getContentResolver().query(
                FeatureProvider.getContentUri(getActiveGathering().getId(), featureId),
                new String[]{"label"}, null, null, null)) {
            // With no matching row the feature stays null, so getFeature then returns null.
            if (cursor.moveToFirst()) {
                feature = new Feature(cursor.getString(0));
            }
        }
    }

    Feature getFeature() {
        return feature;
    }

    Gathering getActiveGathering() {
        // With no stored id, the gathering id read here is 0.
        return new Gathering(PreferenceManager.getDefaultSharedPreferences(this).getLong("active_gathering_id", 0L));
    }

    LoaderManager getLoaderManagerInstance() {
        return LoaderManager.getInstance(this);
    }

    int generateLoaderId() {
        // The loader id is the feature id narrowed to int; for example, feature 12 gives loader id
        // 12.
        return (int) featureId;
    }

    abstract String getTrackingScreen();

    abstract String getTrackingTitle();

    abstract String getTrackingPath();

    /**
     * Calls the three abstract getters, then reports the view.
     */
    void trackView() {
        Tracker.trackView(getTrackingScreen(), getTrackingTitle(), getTrackingPath());
    }
}
