package app.events;

/**
 * Progress of syncing the user's settings with the server.
 */
public final class UserSyncEvent {
    /** STARTED while the sync runs, COMPLETED once the settings came back, FAILED otherwise. */
    public enum Status {
        STARTED,
        COMPLETED,
        FAILED
    }

    public final Status status;

    public UserSyncEvent(Status status) {
        this.status = status;
    }
}
