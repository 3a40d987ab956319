package app.holders;

/** Tells that the user vintage with this local id was synced with the server. */
public final class UserVintageSyncedEvent {
    public final Long localId;

    public UserVintageSyncedEvent(Long localId) {
        this.localId = localId;
    }
}
