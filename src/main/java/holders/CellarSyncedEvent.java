package holders;

/**
 * Posted when the cellar has been synced with the server.
 */
public final class CellarSyncedEvent {
}
