package app.holders;

/** Tells that the camera preview is running and can take pictures. */
public final class CameraReadyEvent {
}
