/*
 * Immutable value holding a gathering's numeric id.
 */
package com.zenmebex.android.data.models;

public class Gathering {
    private final long id;

    public Gathering(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
