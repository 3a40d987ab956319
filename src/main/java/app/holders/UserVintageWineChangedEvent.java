package app.holders;

/** Tells that the wine of the user vintage with this local id was changed. */
public final class UserVintageWineChangedEvent {
    public final Long localId;

    public UserVintageWineChangedEvent(Long localId) {
        this.localId = localId;
    }
}
