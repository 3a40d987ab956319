/*
 * Adapts the scan screen to the camera preview's callback interface. Most capability queries
 * return fixed answers, camera settings are kept in the activity's default SharedPreferences, and
 * a few callbacks are forwarded to the CameraView while the rest have empty bodies. A preview
 * resolution is chosen per device at construction and again by setPhotoMode, which stores a "width
 * height" string under a per-camera key before resetting and reopening the preview. saveImage
 * hands the captured bytes to a background thread that writes a cache file, passes it to
 * ScanImageSaver with the mode read at capture time, and reports back to the CameraView on the UI
 * thread. drawFocusOverlay paints an animated corner-bracket marker from the preview's focus
 * state. Per-camera keys are derived from cameraId at call time, so it must hold the intended
 * index before those keys are read or written.
 */
package app.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Mode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import camera.AddToCartClickListener;
import camera.CameraApi;

import preview.CameraAppInterface;
import preview.LearnMoreClickListener;
import preview.CameraController;

import net.sourceforge.ralsario.R;

import app.ui2.CacheFiles;

import common.PreferenceKeys;

import androidx.core.content.ContextCompat;

import cameraapi.CameraSizes;

public final class MyApplicationInterface implements CameraAppInterface {
    /**
     * Device models checked together with Build.BRAND "htc". On a match, a default preview size of
     * 800x600 is saved instead of 640x480, both in the constructor when there is no saved state
     * and when setPhotoMode leaves WINE_LIST. The list is fixed-size and is only queried with
     * contains.
     */
    public static final List<String> PREVIEW_WORKAROUND_MODELS = Arrays.asList("HTC One M9", "HTC_M9u", "0PJA2", "0PJA10", "HTC6535LVW");
    /**
     * Camera index that selects the per-camera preference keys for resolution, flash, focus mode
     * and the generic setting value. It starts at 0 and changes only through the bundle restore
     * and setCameraId, so values written earlier stay under the old index.
     */
    public int cameraId;
    public final CameraView controller;
    /**
     * Only held so that getZoomFactor can return what setZoomFactor or the saved bundle put here;
     * nothing in this class applies it to the camera.
     */
    public int zoomFactor;
    public final FragmentActivity activity;
    /**
     * Drawing helper built from the activity and the CameraView; drawFocusOverlay takes its
     * context, paint and settings from it.
     */
    public final OverlayPaint overlay;
    /**
     * Null until setPhotoMode is first called; saveImage treats null like any mode other than
     * SINGLE.
     */
    public ScanType photoMode;

    public MyApplicationInterface(FragmentActivity fragmentActivity, Bundle bundle, CameraView cameraController) {
        cameraId = 0;
        zoomFactor = 0;
        controller = cameraController;
        activity = fragmentActivity;
        overlay = new OverlayPaint(fragmentActivity, cameraController);
        // With saved state, the camera index and zoom are restored and no preview size is written,
        // so the size saved earlier stays in effect. Without it, a device-specific default is
        // written, and because cameraId is still 0 at this point, that default lands under the key
        // for camera 0.
        if (bundle != null) {
            cameraId = bundle.getInt("cameraId", 0);
            zoomFactor = bundle.getInt("zoom_factor", 0);
            bundle.getFloat("focus_distance", 0.0f);
        } else if ((("htc".equals(Build.BRAND) && PREVIEW_WORKAROUND_MODELS.contains(Build.MODEL)) || ("Sony".equals(Build.BRAND) && "G8441".equals(Build.MODEL)))) {
            savePreviewSize(800, 600);
        } else {
            savePreviewSize(640, 480);
        }
    }

    /**
     * Like most capability queries in this class, this returns a constant that does not depend on
     * the hardware.
     */
    @Override
    public final boolean isRawSupported() {
        return false;
    }

    @Override
    public final double getMaxZoom() {
        return 2.0d;
    }

    @Override
    public final float getVideoZoom() {
        return 0.0f;
    }

    @Override
    public final float getFocusDistance() {
        return 0.0f;
    }

    @Override
    public final void setZoomFactor(int factor) {
        zoomFactor = factor;
    }

    @Override
    public final int getZoomFactor() {
        return zoomFactor;
    }

    @Override
    public final void onPreviewStarted() {
    }

    @Override
    public final void onPreviewStopped() {
    }

    @Override
    public final float getAspectRatio(boolean isVideo) {
        return 0.0f;
    }

    @Override
    public final boolean isExposureSupported() {
        return false;
    }

    @Override
    public final boolean isExposureLocked() {
        return false;
    }

    @Override
    public final int getExposureCompensation() {
        int i;
        // The compensation is stored as a string. An absent key gives "0", and a value that is not
        // a whole number, such as "1.5", also yields 0, so this never throws. There is no range
        // check, so a stored "7" returns 7.
        String string = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_exposure", "0");
        try {
            i = Integer.parseInt(string);
        } catch (NumberFormatException ignored) {
            i = 0;
        }
        return i;
    }

    @Override
    public final void onPreviewPaused() {
    }

    @Override
    public final String getSceneModeSetting() {
        // Falls back to "auto" both when the key was never set and after clearSceneMode removes
        // it.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_scene_mode", "auto");
    }

    @Override
    public final void clearSceneMode() {
        // Removing the key rather than writing a value makes the getter fall back to its default.
        // apply updates the in-memory preferences at once and writes to disk asynchronously, a
        // pattern every setter and clear method here shares.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.remove("preference_scene_mode");
        edit.apply();
    }

    @Override
    public final int getDisplayRotation() {
        return 0;
    }

    @Override
    public final float getDisplayScale() {
        return 0.0f;
    }

    @Override
    public final String getColorEffect() {
        // The "none" default is what clearColorEffect restores.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_color_effect", "none");
    }

    @Override
    public final void setSceneMode(String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.putString("preference_scene_mode", value);
        edit.apply();
    }

    @Override
    public final boolean isHdrEnabled() {
        return false;
    }

    @Override
    public final void clearColorEffect() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.remove("preference_color_effect");
        edit.apply();
    }

    @Override
    public final void setColorEffect(String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.putString("preference_color_effect", value);
        edit.apply();
    }

    @Override
    public final boolean isSharpeningEnabled() {
        return false;
    }

    @Override
    public final String getIsoSetting() {
        // "auto" is returned until setIsoSetting stores a value, and again after clearIso.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_iso", "auto");
    }

    @Override
    public final void setIsoSetting(String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.putString("preference_iso", value);
        edit.apply();
    }

    @Override
    public final void clearIso() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.remove("preference_iso");
        edit.apply();
    }

    @Override
    public final long getMaxExposureTime() {
        return 0;
    }

    @Override
    public final void setExposureTimeLong(long time) {
        // Stores a long under the same key that setExposureTime writes as a string.
        // clearExposureTime and clearExposureTimeSetting both remove that one key, whichever type
        // it holds.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.putLong("preference_exposure_time", time);
        edit.apply();
    }

    @Override
    public final void setExposureTimeNanos(long time) {
        throw new RuntimeException();
    }

    @Override
    public final void clearExposureTime() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.remove("preference_exposure_time");
        edit.apply();
    }

    @Override
    public final void setExposureTime(int time) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // The int is stored as its decimal text, so 30 becomes "30".
        StringBuilder sb = new StringBuilder();
        sb.append(time);
        edit.putString("preference_exposure_time", sb.toString());
        edit.apply();
    }

    @Override
    public final void clearExposureTimeSetting() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.remove("preference_exposure_time");
        edit.apply();
    }

    @Override
    public final TimeInfo getTimeInfo() {
        // A new instance is built on every call, with its time set to 0.
        TimeInfo timeInfo = new TimeInfo();
        timeInfo.time = 0;
        return timeInfo;
    }

    @Override
    public final String getExposureDefault() {
        return "default";
    }

    @Override
    public final SaveTarget getLastSavedFile() {
        return null;
    }

    @Override
    public final float getFocusTime() {
        return 0.0f;
    }

    @Override
    public final Uri getAudioUri(String name) throws IOException {
        return null;
    }

    /**
     * Both save checks answer false for any list and date.
     */
    @Override
    public final boolean isSaveAllowed(ArrayList list, Date date) {
        return false;
    }

    @Override
    public final boolean isRawSaveAllowed(ArrayList list, Date date) {
        return false;
    }

    @Override
    public final Uri getSavedUri(String name) {
        return null;
    }

    @Override
    public final int getBurstCount() {
        return 0;
    }

    @Override
    public final Pair<Integer, Integer> getPreviewSize(SizeType sizeType) {
        return null;
    }

    @Override
    public final void onFocusChanged() {
    }

    @Override
    public final void onFocusUnlocked() {
    }

    @Override
    public final int getNumberOfCameras() {
        // Reports a single camera whatever the device has; setCameraId still accepts any index.
        return 1;
    }

    @Override
    public final void onCameraError() {
    }

    @Override
    public final boolean isTimerEnabled() {
        return false;
    }

    @Override
    public final void onCameraStart() {
    }

    @Override
    public final void onCameraStop() {
    }

    @Override
    public final void onCameraOpened() {
        // Camera-opened events are forwarded to the CameraView, unlike onCameraStart, onCameraStop
        // and onCameraError, whose bodies are empty.
        controller.onCameraReady();
    }

    @Override
    public final int getCameraId() {
        return cameraId;
    }

    @Override
    public final String getPreviewSizeSetting() {
        // Reads a key separate from the per-camera resolution key that savePreviewSize writes; the
        // "preference_preview_size_wysiwyg" string is returned when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_preview_size", "preference_preview_size_wysiwyg");
    }

    @Override
    public final void savePreviewSize(int width, int height) {
        // Encodes the size as width, a space, then height, so 640 and 480 become "640 480". The
        // key is taken from the current cameraId, so a later setCameraId does not move a size that
        // is already saved.
        String sb = width + " " + height;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        String key = PreferenceKeys.resolutionKey(cameraId);
        edit.putString(key, sb);
        edit.apply();
    }

    @Override
    public final String getWhiteBalance() {
        // Defaults to "auto", which is also what clearWhiteBalance falls back to.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_white_balance", "auto");
    }

    @Override
    public final void setWhiteBalance(String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.putString("preference_white_balance", value);
        edit.apply();
    }

    @Override
    public final void clearWhiteBalance() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.remove("preference_white_balance");
        edit.apply();
    }

    @Override
    public final boolean isZoomSupported() {
        return false;
    }

    @Override
    public final boolean isAutoFocusEnabled() {
        return false;
    }

    @Override
    public final void setFocusLock(boolean locked, boolean manual) {
        // Only the locked flag reaches the CameraView; the manual flag is not used.
        controller.setFocusLocked(locked);
    }

    @Override
    public final String getCustomTitle() {
        return "";
    }

    @Override
    public final boolean isShutterSoundEnabled() {
        // Shutter sound, location and require-location preferences all default to false when
        // unset.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_shutter_sound", false);
    }

    @Override
    public final boolean isPhotoSupported() {
        return true;
    }

    @Override
    public final boolean isCameraEnabled() {
        return true;
    }

    @Override
    public final void onSwitchCamera() {
    }

    @Override
    public final void onVideoDeleted(SaveTarget target, Uri uri, String name) {
    }

    @Override
    public final int getExposureMax() {
        return 0;
    }

    @Override
    public final long getVideoStartTime() {
        return 0;
    }

    @Override
    public final boolean isDisplayRotationLocked() {
        return false;
    }

    @Override
    public final boolean isFocusSupported() {
        return true;
    }

    @Override
    public final boolean isSizeSupported(int width, int height) {
        return false;
    }

    @Override
    public final boolean isTouchFocusEnabled() {
        return false;
    }

    @Override
    public final boolean isVideoMode() {
        return false;
    }

    @Override
    public final boolean isFaceDetectionEnabled() {
        return false;
    }

    @Override
    public final boolean isZoomable() {
        return true;
    }

    @Override
    public final void onFileDeleted(SaveTarget target, Uri uri, String name) {
    }

    @Override
    public final void onFileSaved(SaveTarget target, Uri uri, String name) {
    }

    @Override
    public final void onPhotoStart() {
    }

    @Override
    public final boolean isLocationEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_location", false);
    }

    @Override
    public final Location getLocation() {
        throw new RuntimeException();
    }

    @Override
    public final String getFlashSetting() {
        // Flash mode is stored per camera. Without a saved value "flash_off" is returned,
        // independently of isFlashSupported answering false.
        String key = PreferenceKeys.flashKey(cameraId);
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(key, "flash_off");
    }

    @Override
    public final void setFlashSetting(String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        String key = PreferenceKeys.flashKey(cameraId);
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public final boolean isZoomReady() {
        return true;
    }

    @Override
    public final boolean isRequireLocation() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_require_location", false);
    }

    @Override
    public final void onVideoPaused() {
    }

    @Override
    public final void onVideoStopped() {
    }

    @Override
    public final void addPreviewListener(final LearnMoreClickListener listener) {
    }

    @Override
    public final boolean isFlashSupported() {
        return false;
    }

    @Override
    public final boolean isGeoDirectionEnabled() {
        return false;
    }

    @Override
    public final boolean isMirrorPreview() {
        return false;
    }

    @Override
    public final boolean isPrintDateEnabled() {
        return false;
    }

    @Override
    public final boolean isSingleTapCapture() {
        // Both tap-capture checks read the same "preference_touch_capture" string, so at most one
        // of them is true. "single" enables this one, "double" enables isDoubleTapCapture, and the
        // "none" default or any other value enables neither.
        String string = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_touch_capture", "none");
        return string.equals("single");
    }

    @Override
    public final void onPreviewChanged(boolean changed) {
    }

    @Override
    public final void removePreviewListener(final LearnMoreClickListener listener) {
    }

    @Override
    public final void setDisplayMirrored(boolean mirrored) {
    }

    @Override
    public final void setFocusArea(int x, int y) {
        throw new RuntimeException();
    }

    @Override
    public final void setAudioLevel(int level) {
    }

    @Override
    public final void onOrientationChanged(int orientation) {
    }

    @Override
    public final void setCameraId(int id) {
        cameraId = id;
    }

    @Override
    public final void setPreviewSize(int width, int height) {
        // Delegates so that sizes set from outside use the same per-camera "width height" format
        // as the defaults.
        savePreviewSize(width, height);
    }

    @Override
    public final void onVideoRecordStart() {
    }

    @Override
    public final void onVideoRecorded() {
    }

    @Override
    public final String getAudioDefault() {
        return "audio_default";
    }

    @Override
    public final String getAudioSource() {
        return "audio_src_camcorder";
    }

    @Override
    public final double getBurstSpeed() {
        return 0.0d;
    }

    @Override
    public final File getOutputFile(String name) {
        return null;
    }

    @Override
    public final String getFilePrefix() {
        return null;
    }

    @Override
    public final int getJpegQuality() {
        String string;
        int i;
        // The quality is stored as a string with a default of "95". A parse failure falls back to
        // 95, and there is no clamp, so a stored "120" returns 120.
        string = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_quality", "95");
        try {
            i = Integer.parseInt(string);
        } catch (NumberFormatException ignored) {
            l1_2.g("image_quality_s invalid format: ", string, "MyApplicationInterface");
            i = 95;
        }
        return i;
    }

    @Override
    public final int getMaxBurst() {
        // Constant burst limit, independent of any preference.
        return 3;
    }

    @Override
    public final String getPhotoSizeRatio() {
        return "1";
    }

    @Override
    public final void drawFocusOverlay(Canvas canvas) {
        OverlayPaint overlayPaint = overlay;
        Context context = overlayPaint.context;
        float density = context.getResources().getDisplayMetrics().density;
        CameraController preview = overlayPaint.settings.getCameraController();
        // Only focus states 0, 1 and 2 draw a marker; any other state leaves the canvas untouched.
        int focusState = preview.focusState;
        if (focusState == 0 || focusState == 1 || focusState == 2) {
            long elapsed;
            // A start time of -1 means there is no timestamp. This gives an elapsed time of 0,
            // which skips the animation and keeps the base size.
            if (preview.focusStartTime != -1L) {
                elapsed = System.currentTimeMillis() - preview.focusStartTime;
            } else {
                elapsed = 0L;
            }
            // Base and enlarged half-widths in pixels, from 40 dp and 45 dp. Adding 0.5 before the
            // int cast of the radius rounds to the nearest pixel: at density 2.625, 105 plus 0.5
            // gives 105.5 and a radius of 105.
            float size = 40.0f * density + 0.5f;
            float largeSize = density * 45.0f + 0.5f;
            // The marker grows and shrinks back during the first 500 ms
            if (elapsed > 0L) {
                // Worked example at density 2, where size is 80.5 and largeSize is 90.5. At 125
                // ms, progress is 0.25 and alpha 0.5, so size is 40.25 plus 45.25, or 85.5. At 250
                // ms the second branch starts with alpha 0 and size 90.5. From 500 ms on, progress
                // is capped at 1 and the size settles back at 80.5.
                float progress = elapsed / 500.0f;
                if (progress > 1.0f) {
                    progress = 1.0f;
                }
                float from;
                float to;
                if (progress < 0.5f) {
                    float alpha = progress * 2.0f;
                    from = (1.0f - alpha) * size;
                    to = alpha * largeSize;
                } else {
                    float alpha = (progress - 0.5f) * 2.0f;
                    from = (1.0f - alpha) * largeSize;
                    to = alpha * size;
                }
                size = to + from;
            }
            // The truncated radius sets the outer square, and half of it sets the length of each
            // bracket arm.
            int radius = (int) size;
            int state = preview.focusState;
            Paint paint = overlayPaint.paint;
            // The state is read again here. States 1 and 2 each get a fixed RGB colour, and state
            // 0 falls through to the glass_bright resource colour.
            if (state == 1) {
                paint.setColor(Color.rgb(20, 231, 21));
            } else if (state == 2) {
                paint.setColor(Color.rgb(244, 67, 54));
            } else {
                paint.setColor(ContextCompat.getColor(context, com.soltator.android.camera.R.color.glass_bright));
            }
            paint.setStyle(Paint.Style.STROKE);
            int centerX;
            int centerY;
            // With a touched focus point the marker is centred there; otherwise it sits at the
            // canvas centre.
            if (preview.hasFocusPoint) {
                Pair pair = new Pair<>(preview.focusScreenX, preview.focusScreenY);
                centerX = (Integer) pair.first;
                centerY = (Integer) pair.second;
            } else {
                centerX = canvas.getWidth() / 2;
                centerY = canvas.getHeight() / 2;
            }
            float left = centerX - radius;
            float top = centerY - radius;
            float right = centerX + radius;
            float bottom = radius + centerY;
            float half = radius * 0.5f;
            float innerLeft = centerX - half;
            float innerRight = centerX + half;
            float innerTop = centerY - half;
            float innerBottom = centerY + half;
            // Eight segments draw four corner brackets. Each side keeps only its outer quarters
            // and leaves a gap one radius long in the middle. For radius 80 at centre (540, 960),
            // the top edge is drawn at y 880 from x 460 to 500 and from 580 to 620.
            canvas.drawLine(left, top, innerLeft, top, paint);
            canvas.drawLine(innerRight, top, right, top, paint);
            canvas.drawLine(left, bottom, innerLeft, bottom, paint);
            canvas.drawLine(innerRight, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, innerTop, paint);
            canvas.drawLine(left, innerBottom, left, bottom, paint);
            canvas.drawLine(right, top, right, innerTop, paint);
            canvas.drawLine(right, innerBottom, right, bottom, paint);
            // The paint is put back into FILL style after the strokes are drawn.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public final String getOrientation() {
        return "portrait";
    }

    @Override
    public final int getPreviewFps() {
        return 0;
    }

    @Override
    public final String getRotationSetting() {
        return "0";
    }

    @Override
    public final long getTimeStamp() {
        return 0;
    }

    @Override
    public final String getVideoFormatDefault() {
        return "preference_video_output_format_default";
    }

    @Override
    public final int getVideoBitrate() {
        return 0;
    }

    @Override
    public final Uri getVideoOutputUri() {
        throw new RuntimeException();
    }

    @Override
    public final long getVideoMaxDuration() {
        return 0;
    }

    @Override
    public final String getCustomTag() {
        return null;
    }

    @Override
    public final String getCustomLabel() {
        return null;
    }

    @Override
    public final CameraApi.Features getZoomData() {
        return null;
    }

    @Override
    public final int getFocusAreaCount() {
        // Constant focus-area count, like the other fixed answers that follow.
        return 3;
    }

    @Override
    public final Context getContext() {
        // The activity is also the context for every preference read and write in this class.
        return activity;
    }

    @Override
    public final boolean isRecordingPaused() {
        return false;
    }

    @Override
    public final boolean isVideoStabilized() {
        return false;
    }

    @Override
    public final boolean isDoubleTapCapture() {
        String string = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_touch_capture", "none");
        return string.equals("double");
    }

    public final void setPhotoMode(ScanType mode) {
        final ScanType oldMode = photoMode;
        photoMode = mode;

        CameraController preview = controller.getCameraController();

        // The outer test is false only when leaving WINE_LIST for another mode, and then the
        // branches below restore the device default size. When the outer test is true, the inner
        // test acts only on entering or re-entering WINE_LIST. A switch between two other modes
        // therefore saves nothing and does not reopen the camera.
        if (ScanType.WINE_LIST.equals(mode) || !ScanType.WINE_LIST.equals(oldMode)) {
            if (ScanType.WINE_LIST.equals(mode)) {
                // the supported size list may be null
                List<CameraSizes.Size> sizes = preview.getSupportedPreviewSizes(false);
                CameraSizes.Size size = null;

                // The device default is the starting pick, and the loop only ever replaces it with
                // a wider size.
                if ("htc".equals(Build.BRAND) && PREVIEW_WORKAROUND_MODELS.contains(Build.MODEL)) {
                    size = new CameraSizes.Size(800, 600);
                } else {
                    size = new CameraSizes.Size(640, 480);
                }

                if (sizes != null) {
                    for (CameraSizes.Size next : sizes) {
                        // Keeps the widest exact 4:3 size, so the order of the list does not
                        // matter. From 640x480, 1280x960 and 1920x1080, 1280x960 is chosen and
                        // 1920x1080 is skipped because its ratio is 16:9. The exact equality holds
                        // for sizes such as 1280x960, because IEEE division rounds 1280/960 and
                        // 4.0/3.0 to the same double.
                        double ratio = (double) next.width / next.height;
                        if (ratio == 4.0d / 3.0d && next.width > size.width) {
                            size = next;
                        }
                    }
                }

                // Saved before the reset and reopen. Because apply updates the in-memory
                // preferences at once, any later read of this key already sees the new size.
                savePreviewSize(size.width, size.height);

                // Every branch that changes the size ends with this same sequence: reset, reopen,
                // then unpause.
                preview.resetPreview();
                preview.reopenCamera(true);
                preview.setPaused(false);
            }
        } else if ("htc".equals(Build.BRAND) && PREVIEW_WORKAROUND_MODELS.contains(Build.MODEL)) {
            // Leaving WINE_LIST returns to the same htc or plain default that the constructor
            // writes.
            savePreviewSize(800, 600);
            preview.resetPreview();
            preview.reopenCamera(true);
            preview.setPaused(false);
        } else {
            savePreviewSize(640, 480);
            preview.resetPreview();
            preview.reopenCamera(true);
            preview.setPaused(false);
        }
    }

    @Override
    public final boolean saveImage(final byte[] data, Date date) {
        // Runs on the calling thread before the save job starts, so the CameraView hears of the
        // capture before any file exists.
        controller.onPhotoTaken();
        final ScanType modeAtCapture = photoMode;

        Runnable saveJob = new Runnable() {
            public void run() {
                File scanFile = null;

                Mode imageMode;
                // photoMode is read when saveImage is called, not when the job runs. A setPhotoMode
                // call between the two does not change which mode this scan is saved under.
                ScanType modeAtTimeOfScan = modeAtCapture;

                // SINGLE scans are saved as LISTED; every other mode, including a null one, is
                // saved as PERSISTED.
                if (modeAtTimeOfScan == ScanType.SINGLE) {
                    imageMode = Mode.LISTED;
                } else {
                    imageMode = Mode.PERSISTED;
                }

                // Read on the background thread when the job runs, not at capture time as the scan
                // mode is.
                boolean inVideoMode = controller.isInVideoMode();
                OutputStream outputStream = null;

                try {
                    // The inner finally closes the stream even when write throws, and an exception
                    // from write or close is then caught below. FileNotFoundException must be
                    // caught before IOException because it is a subclass of it.
                    scanFile = CacheFiles.createImageFile();
                    outputStream = new FileOutputStream(scanFile);
                    try {
                        outputStream.write(data);
                    } finally {
                        outputStream.close();
                    }
                } catch (FileNotFoundException e) {
                    Log.e("ImageSaver", "File not found: " + e.getMessage());
                    e.printStackTrace();
                    CoreApplication.showMessage(R.string.failed_to_save_photo);
                    // After a failed write the file is cleared, so saveScan and onPhotoSaved
                    // receive null rather than the path of a partly written file.
                    scanFile = null;
                } catch (IOException e) {
                    Log.e("ImageSaver", "I/O error writing file: " + e.getMessage());
                    e.printStackTrace();
                    CoreApplication.showMessage(R.string.failed_to_save_photo);
                    scanFile = null;
                }

                // In video mode the file is still written but is not passed on to ScanImageSaver.
                if (!inVideoMode) {
                    ScanImageSaver.saveScan(scanFile, modeAtTimeOfScan, imageMode);
                }
                // A final copy is needed because scanFile is reassigned above, and an anonymous
                // class can capture only effectively final locals.
                final File photo = scanFile;
                Runnable updateUI = new Runnable() {

                    @Override
                    public void run() {
                        controller.onPhotoSaved(photo);
                    }
                };

                // onPhotoSaved is posted to the activity's UI thread and is reached after both a
                // successful and a failed write.
                activity.runOnUiThread(updateUI);
            }
        };
        new Thread(saveJob).start();
        // Returns true as soon as the thread starts; the result does not reflect whether the write
        // later succeeds.
        return true;
    }

    @Override
    public final boolean isVideoSaveEnabled(AddToCartClickListener listener, Date date) {
        return false;
    }

    @Override
    public final boolean isRecordingVideo() {
        return false;
    }

    @Override
    public final void setVideoMode(boolean isVideo) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // The flag is only written here; isVideoMode in this class still returns false.
        edit.putBoolean("is_video", isVideo);
        edit.apply();
    }

    @Override
    public final void onZoomChanged(float zoom, boolean fromUser) {
    }

    @Override
    public final void onSettingsChanged() {
    }

    @Override
    public final void onVideoStarted() {
    }

    @Override
    public final void setFocusModeValue(String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Focus mode is always stored under the non-video variant of the per-camera key, whatever
        // the current mode.
        String key = PreferenceKeys.focusModeKey(cameraId, false);
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public final String getFocusModeDefault() {
        return "default";
    }

    @Override
    public final String getSettingValue(boolean isVideo) {
        // The key depends on both the camera index and the video flag, so photo and video values
        // are kept apart; an unset value reads as the empty string.
        String key = PreferenceKeys.settingKey(cameraId, isVideo);
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(key, "");
    }

    @Override
    public final void setSettingValue(String value, boolean isVideo) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        String key = PreferenceKeys.settingKey(cameraId, isVideo);
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public final boolean isFullscreen() {
        return false;
    }
}
