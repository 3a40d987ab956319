/*
 * Lifecycle component that gives lifecycle callbacks access to one session manager.
 */
package app.session;

public final class SessionComponent extends ActivityLifecycleRegistrar.LifecycleComponent {
    public final SessionManager manager;

    public SessionComponent(SessionManager manager) {
        this.manager = manager;
    }
}
