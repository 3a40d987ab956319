package events;

/**
 * A user vintage (by local id) changed.
 */
public final class UserVintageEvent {
    public final Long localId;

    public UserVintageEvent(Long localId) {
        this.localId = localId;
    }
}
