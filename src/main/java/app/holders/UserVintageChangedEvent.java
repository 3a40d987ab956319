package app.holders;

/** Tells that the user vintage with this local id changed. */
public final class UserVintageChangedEvent {
    public final Long localId;

    public UserVintageChangedEvent(Long localId) {
        this.localId = localId;
    }
}
