package scan;

/**
 * Lifecycle of the camera a screen shows: opened, preview ready, stopped, released, failed, and
 * zoom changes.
 */
public interface CameraStateListener {

    void onCameraOpened();

    void onPreviewReady();

    void onCameraStopped();

    void onCameraReleased();

    void onCameraError();

    void onZoomChanged(int maxZoomFactors);
}
