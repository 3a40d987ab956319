/*
 * Declares what a camera engine reads from and reports to the app that hosts it. In the
 * CameraController shown, settings come in through getters such as getCameraId, getFlashSetting
 * and getJpegQuality when the camera opens, and choices go back through setters such as
 * setCameraId and setFlashSetting. The callbacks arrive in a fixed order: onCameraStart right
 * after the camera opens and before its settings are applied, onPreviewStarted once frames run,
 * and onCameraOpened last. On closing, onPreviewStopped comes and then onCameraStop after the
 * camera is released.
 */
package preview;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import camera.AddToCartClickListener;
import camera.CameraApi;

/**
 * What the camera engine ({@link CameraController}) asks of the app that embeds it: the stored
 * camera settings (flash, focus, preview size, scene, ISO, white balance ...), what the app
 * supports, where captures go (saveImage gets each JPEG), and the lifecycle callbacks of the
 * camera and its preview.
 */
public interface CameraAppInterface {

    /** The time a capture is stamped with. */
    class TimeInfo {
        public long time;
    }

    /** A file the app saved a capture or recording to. */
    class SaveTarget {
        public final File file;
        public final Uri uri;

        public SaveTarget(File file, Uri uri) {
            this.file = file;
            this.uri = uri;
        }
    }

    /** Which size a size query is about. */
    enum SizeType {
        PREVIEW,
        PHOTO,
        VIDEO
    }

    boolean isRawSupported();
    double getMaxZoom();
    float getVideoZoom();
    float getFocusDistance();
    void setZoomFactor(int factor);
    int getZoomFactor();
    /**
     * The controller calls onPreviewStarted only after startPreview succeeds, and onPreviewStopped
     * only when a running preview is stopped, so the two pair up with its previewRunning flag.
     */
    void onPreviewStarted();
    void onPreviewStopped();
    float getAspectRatio(boolean isVideo);
    boolean isExposureSupported();
    boolean isExposureLocked();
    int getExposureCompensation();
    /**
     * Called after every pause, whether or not the camera was released.
     */
    void onPreviewPaused();
    String getSceneModeSetting();
    void clearSceneMode();
    int getDisplayRotation();
    float getDisplayScale();
    String getColorEffect();
    void setSceneMode(String value);
    boolean isHdrEnabled();
    void clearColorEffect();
    void setColorEffect(String value);
    boolean isSharpeningEnabled();
    String getIsoSetting();
    void setIsoSetting(String value);
    void clearIso();
    long getMaxExposureTime();
    void setExposureTimeLong(long time);
    void setExposureTimeNanos(long time);
    void clearExposureTime();
    void setExposureTime(int time);
    void clearExposureTimeSetting();
    TimeInfo getTimeInfo();
    String getExposureDefault();
    SaveTarget getLastSavedFile();
    float getFocusTime();
    Uri getAudioUri(String name) throws IOException;
    boolean isSaveAllowed(ArrayList<byte[]> images, Date date);
    boolean isRawSaveAllowed(ArrayList<AddToCartClickListener> images, Date date);
    Uri getSavedUri(String name);
    int getBurstCount();
    Pair<Integer, Integer> getPreviewSize(SizeType sizeType);
    void onFocusChanged();
    void onFocusUnlocked();
    int getNumberOfCameras();
    /**
     * The controller calls this when there is no camera, when opening the camera fails, when
     * starting the preview throws, or when taking a picture throws.
     */
    void onCameraError();
    boolean isTimerEnabled();
    void onCameraStart();
    void onCameraStop();
    void onCameraOpened();
    /**
     * An id outside 0..count-1 makes the controller open camera 0 and store 0 through setCameraId.
     * The id also picks the preference key of the stored preview size.
     */
    int getCameraId();
    String getPreviewSizeSetting();
    void savePreviewSize(int width, int height);
    String getWhiteBalance();
    void setWhiteBalance(String value);
    void clearWhiteBalance();
    boolean isZoomSupported();
    boolean isAutoFocusEnabled();
    /**
     * Tap focus calls this with (true, true) before autofocus starts, and with (false, true) when
     * autofocus ends or fails to start.
     */
    void setFocusLock(boolean locked, boolean manual);
    String getCustomTitle();
    /**
     * Consulted only when the open camera reports that its shutter sound can be disabled.
     */
    boolean isShutterSoundEnabled();
    boolean isPhotoSupported();
    /**
     * False keeps the controller from opening any camera.
     */
    boolean isCameraEnabled();
    void onSwitchCamera();
    void onVideoDeleted(SaveTarget target, Uri uri, String name);
    int getExposureMax();
    long getVideoStartTime();
    boolean isDisplayRotationLocked();
    boolean isFocusSupported();
    boolean isSizeSupported(int width, int height);
    boolean isTouchFocusEnabled();
    boolean isVideoMode();
    boolean isFaceDetectionEnabled();
    boolean isZoomable();
    void onFileDeleted(SaveTarget target, Uri uri, String name);
    void onFileSaved(SaveTarget target, Uri uri, String name);
    void onPhotoStart();
    boolean isLocationEnabled();
    Location getLocation();
    /**
     * A stored value that the open camera lacks is replaced by "flash_off" for the session. The
     * stored setting itself is left unchanged.
     */
    String getFlashSetting();
    /**
     * The controller calls this only with "flash_off" or a value that the open camera supports.
     */
    void setFlashSetting(String value);
    boolean isZoomReady();
    boolean isRequireLocation();
    void onVideoPaused();
    void onVideoStopped();
    void addPreviewListener(LearnMoreClickListener listener);
    boolean isFlashSupported();
    boolean isGeoDirectionEnabled();
    boolean isMirrorPreview();
    boolean isPrintDateEnabled();
    boolean isSingleTapCapture();
    void onPreviewChanged(boolean changed);
    void removePreviewListener(LearnMoreClickListener listener);
    void setDisplayMirrored(boolean mirrored);
    void setFocusArea(int x, int y);
    void setAudioLevel(int level);
    /**
     * Called only when the snapped value changes. Values are 0, 90, 180 or 270.
     */
    void onOrientationChanged(int orientation);
    void setCameraId(int id);
    void setPreviewSize(int width, int height);
    void onVideoRecordStart();
    void onVideoRecorded();
    String getAudioDefault();
    String getAudioSource();
    double getBurstSpeed();
    File getOutputFile(String name);
    String getFilePrefix();
    /**
     * Clamped to 1..100 before use, so 0 becomes 1 and 120 becomes 100.
     */
    int getJpegQuality();
    int getMaxBurst();
    String getPhotoSizeRatio();
    /**
     * Called on every draw of the focus view. For the first 500 ms after a tap the view redraws
     * every frame.
     */
    void drawFocusOverlay(Canvas canvas);
    String getOrientation();
    int getPreviewFps();
    String getRotationSetting();
    long getTimeStamp();
    String getVideoFormatDefault();
    int getVideoBitrate();
    Uri getVideoOutputUri();
    long getVideoMaxDuration();
    String getCustomTag();
    String getCustomLabel();
    CameraApi.Features getZoomData();
    int getFocusAreaCount();
    /**
     * Used for the default SharedPreferences and for the window manager that gives the display
     * rotation.
     */
    Context getContext();
    boolean isRecordingPaused();
    boolean isVideoStabilized();
    boolean isDoubleTapCapture();
    /**
     * Called from the picture callback after takingPicture and previewRunning are cleared and
     * before the preview restarts. The returned value is not used by the controller.
     */
    boolean saveImage(byte[] data, Date date);
    boolean isVideoSaveEnabled(AddToCartClickListener listener, Date date);
    boolean isRecordingVideo();
    void setVideoMode(boolean isVideo);
    void onZoomChanged(float zoom, boolean fromUser);
    void onSettingsChanged();
    void onVideoStarted();
    void setFocusModeValue(String value);
    /**
     * Returned as the focus mode while no camera is open.
     */
    String getFocusModeDefault();
    String getSettingValue(boolean isVideo);
    void setSettingValue(String value, boolean isVideo);
    boolean isFullscreen();
}
