package app.holders;

/** Tells that the user vintage with this local id was updated on the device. */
public final class LocalUserVintageUpdatedEvent {
    public final Long localId;

    public LocalUserVintageUpdatedEvent(Long localId) {
        this.localId = localId;
    }
}
