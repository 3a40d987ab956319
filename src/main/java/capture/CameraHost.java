package capture;

import java.io.File;

import app.scan.CameraView;

/**
 * The capture screen that hosts the capture pager (label, wine list and compare pages) over the
 * camera preview. Saved photos arrive as {@link #onPhotoCaptured(File)}; the pages' guide calls of
 * {@link CameraView} map onto the mode selector and paging.
 */
public interface CameraHost extends CameraView {

    void onPhotoCaptured(File imageFile);

    /** The camera came up: reset the capture UI and show the preview. */
    void onCameraInitialized();

    void updateScanCount(int count);

    void disablePaging();

    /** Mode selector, medal and flash back, capture enabled. */
    void restoreCaptureUi();

    void setControlsFaded(boolean on);

    void showFlashOverlay();

    boolean isTorchSupported();

    void showModeSelector();

    void hideModeSelector();

    @Override
    default void onPhotoSaved(File photo) {
        onPhotoCaptured(photo);
    }

    @Override
    default void flashScreen() {
        showFlashOverlay();
    }

    @Override
    default void setControlsVisible(boolean visible) {
        setControlsFaded(visible);
    }

    @Override
    default void hideControls() {
        hideModeSelector();
    }

    @Override
    default void pauseCapture() {
        disablePaging();
    }

    @Override
    default void resetControls() {
        restoreCaptureUi();
    }
}
