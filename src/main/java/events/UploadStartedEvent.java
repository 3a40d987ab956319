package events;

/**
 * The upload of a retaken photo started.
 */
public final class UploadStartedEvent {
}
