package app.scan;

import java.io.File;

import preview.CameraController;

/**
 * A camera screen: it owns the camera engine ({@link #getCameraController()}) and hears from
 * {@link MyApplicationInterface} when the camera is ready and when a photo was taken and saved.
 * The capture pages it hosts (label, wine list) tell it to hide or restore its controls while
 * their guides show. Screens without such controls keep the no-op defaults.
 */
public interface CameraView {

    /** The camera is open and its preview runs. */
    void onCameraReady();

    CameraController getCameraController();

    default boolean hasPreview() {
        return false;
    }

    /** Fades the screen's controls out ({@code true}) or back in. */
    default void setControlsVisible(boolean visible) {
    }

    /** Flashes the screen white as a shutter effect. */
    default void flashScreen() {
    }

    /** The shutter fired; the picture is being saved. */
    default void onPhotoTaken() {
        flashScreen();
    }

    /** The picture was written to {@code photo}; null when writing failed. */
    default void onPhotoSaved(File photo) {
    }

    default boolean isInVideoMode() {
        return false;
    }

    /** The engine locked or unlocked focus. */
    default void setFocusLocked(boolean locked) {
    }

    /** A capture page shows its guide: hide the controls over the preview. */
    default void hideControls() {
    }

    /** A capture page shows its guide: no capturing or paging until it is dismissed. */
    default void pauseCapture() {
    }

    /** A capture page's guide is gone: controls back as for a fresh shot. */
    default void resetControls() {
    }

    /** The user dismissed a capture page's guide. */
    default void onGuideDismissed() {
        resetControls();
    }

    /** A capture page opened with its guide showing. */
    default void onGuideShown() {
        hideControls();
        pauseCapture();
    }

    /** A page whose guide was never dismissed became visible. */
    default void onGuidePageVisible() {
        hideControls();
    }

    /** A page whose guide was never dismissed became the current page. */
    default void onGuidePageActive() {
        pauseCapture();
    }
}
