/*
 * Immutable holder for a single Retrofit Response, stored as passed.
 */
package app.holders;

import retrofit2.Response;

public final class ClassRefHolder {
    public final Response classRef;

    public ClassRefHolder(final Response classRef) {
        this.classRef = classRef;
    }
}
