/*
 * Immutable holder for a single Retrofit Response, stored as passed.
 */
package app.holders;

import retrofit2.Response;

public final class ClassRefParamV {
    public final Response classRef;

    public ClassRefParamV(final Response classRef) {
        this.classRef = classRef;
    }
}
