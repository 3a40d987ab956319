package scan;

/**
 * The host of the camera's capture button.
 */
public interface CameraActions {
    /** The capture button was tapped. */
    void onCaptureClicked();
}
