package events;

/**
 * A user vintage changed (its place, vintage or note); localId names it, or is null when the
 * sender doesn't say which.
 */
public final class UserVintageUpdatedEvent {
    public final Long localId;

    public UserVintageUpdatedEvent() {
        this(null);
    }

    public UserVintageUpdatedEvent(Long localId) {
        this.localId = localId;
    }
}
