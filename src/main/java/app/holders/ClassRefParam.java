/*
 * Immutable holder for a single Retrofit Response, stored as passed.
 */
package app.holders;

import retrofit2.Response;

public final class ClassRefParam {
    public final Response classRef;

    public ClassRefParam(final Response classRef) {
        this.classRef = classRef;
    }
}
