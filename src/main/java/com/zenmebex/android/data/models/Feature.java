package com.zenmebex.android.data.models;

/**
 * A feature of a gathering, such as one of its pages, as stored in the features table.
 */
public class Feature {
    /**
     * Null when the row's label column is NULL.
     */
    private final String label;

    public Feature(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
