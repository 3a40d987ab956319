package app.holders;

/** Asks the camera screen to take a picture now. */
public final class CaptureRequestEvent {
}
