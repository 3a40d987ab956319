/*
 * Immutable bundle of a Retrofit Response with two strings, a name and a code. All three are
 * stored unchecked, in constructor order.
 */
package app.holders;

import retrofit2.Response;

public final class ClassNameParams {
    public final Response classRef;
    public final String name;
    public final String code;

    public ClassNameParams(final Response classRef, final String name, final String code) {
        this.classRef = classRef;
        this.name = name;
        this.code = code;
    }
}
