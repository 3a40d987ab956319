/*
 * Marker interface that types a listener by its session type; it declares no methods.
 */
package app.session;

public interface SessionListener<T extends com.twitter.sdk.android.core.Session> {
}
