package preview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import camera.CameraInfo;
import cameraapi.CameraSizes;
import common.PreferenceKeys;

/**
 * The camera engine of the scan screens, on {@link android.hardware.Camera}. It puts a preview
 * surface (and a focus marker above it) into the container it is given, opens the camera the app
 * interface names while resumed and the surface exists, applies the stored preview size, flash and
 * focus settings, focuses where the user taps, and takes pictures: each JPEG goes to
 * {@link CameraAppInterface#saveImage(byte[], Date)}.
 * <p>
 * Flash values are the app's names: "flash_off", "flash_auto", "flash_on", "flash_torch",
 * "flash_red_eye". Focus states (for the marker): -1 none, 0 focusing, 1 focused, 2 failed.
 */
public class CameraController implements SurfaceHolder.Callback {
    private static final String TAG = "CameraController";
    /** How long the focus marker stays after focusing ended. */
    private static final long FOCUS_MARKER_MS = 1000L;

    public final CameraAppInterface appInterface;
    public final ViewGroup container;
    public final SurfaceView surfaceView;
    public final View focusView;
    /** The device's cameras, by the index {@link #selectCamera(int)} takes. */
    public final CameraInfo cameras = new CameraInfo();

    public Camera camera;
    public boolean surfaceReady;
    public boolean paused = true;
    public boolean previewRunning;
    public boolean takingPicture;
    /** The opened camera's orientation and facing, from its Camera.CameraInfo. */
    public int sensorOrientation;
    public boolean frontFacing;

    /** Flash values the opened camera supports, "flash_off" first; null before a camera opened. */
    public ArrayList<String> flashModes;
    /** The same list as {@link #flashModes}. */
    public ArrayList<String> supportedFlashModes;
    public String flashValue = "flash_off";
    /**
     * True when the opened camera lets the app turn its shutter sound off, so that the shutter
     * sound setting decides; where the law requires the sound the camera always plays it.
     */
    public boolean shutterSound;

    public int focusState = -1;
    public long focusStartTime = -1L;
    public boolean hasFocusPoint;
    public int focusScreenX;
    public int focusScreenY;

    /** The device's rotation from the accelerometer, in steps of 90 degrees. */
    public int deviceOrientation;
    public float[] gravity;
    public float[] geomagnetic;
    /** Compass direction of the camera in radians, when the app wants it; NaN until known. */
    public double geoDirection = Double.NaN;

    private float touchDownX;
    private float touchDownY;
    private final int touchSlop;
    private final Runnable clearFocusMarker = new Runnable() {
        @Override
        public void run() {
            focusState = -1;
            hasFocusPoint = false;
            focusView.invalidate();
        }
    };

    public CameraController(CameraAppInterface appInterface, ViewGroup container) {
        this.appInterface = appInterface;
        this.container = container;
        Context context = container.getContext();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        focusView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                CameraController.this.appInterface.drawFocusOverlay(canvas);
                // The marker animates over its first 500 ms.
                if (focusState >= 0 && System.currentTimeMillis() - focusStartTime < 500L) {
                    postInvalidateOnAnimation();
                }
            }
        };
        focusView.setWillNotDraw(false);
        container.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(focusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getPreviewView() {
        return surfaceView;
    }

    // --- lifecycle ---

    /** Opens the camera and starts the preview as soon as the surface exists. */
    public void resume() {
        paused = false;
        openCamera();
    }

    public void start() {
        resume();
    }

    /**
     * Stops the preview; with {@code releaseCamera} the camera is closed too, so that other apps
     * can use it until {@link #resume()}.
     */
    public void pause(boolean releaseCamera) {
        paused = true;
        if (releaseCamera) {
            closeCamera();
        } else {
            stopPreviewInternal();
        }
        appInterface.onPreviewPaused();
    }

    public void stop(boolean releaseCamera) {
        pause(releaseCamera);
    }

    public void setPaused(boolean paused) {
        if (paused) {
            pause(true);
        } else {
            resume();
        }
    }

    /** Opens the camera if it is not open yet and the screen is resumed. */
    public void prepare() {
        openCamera();
    }

    /** Stops the preview and forgets the focus point; the next start reads the stored size. */
    public void resetPreview() {
        stopPreviewInternal();
        container.removeCallbacks(clearFocusMarker);
        focusState = -1;
        focusStartTime = -1L;
        hasFocusPoint = false;
        focusView.invalidate();
    }

    /** Closes and opens the camera again, e.g. after the preview size or camera id changed. */
    public void reopenCamera(boolean startPreview) {
        closeCamera();
        openCamera();
        if (!startPreview) {
            stopPreviewInternal();
        }
    }

    /** Switches to camera {@code index} of {@link #cameras}. */
    public void selectCamera(int index) {
        if (index < 0 || index >= cameras.count()) {
            return;
        }
        appInterface.setCameraId(index);
        appInterface.onSwitchCamera();
        if (camera != null) {
            reopenCamera(true);
        }
    }

    public void startPreview() {
        if (camera == null || !surfaceReady || previewRunning) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            previewRunning = true;
            appInterface.onPreviewStarted();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start preview", e);
            appInterface.onCameraError();
        }
    }

    /** The screen is ready to show frames: the preview runs and no old focus marker is left. */
    public void onPreviewReady() {
        resetPreview();
        startPreview();
    }

    private void openCamera() {
        if (camera != null || paused || !surfaceReady || !appInterface.isCameraEnabled()) {
            return;
        }
        int count = cameras.count();
        if (count == 0) {
            appInterface.onCameraError();
            return;
        }
        int cameraId = appInterface.getCameraId();
        if (cameraId < 0 || cameraId >= count) {
            cameraId = 0;
            appInterface.setCameraId(0);
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open camera " + cameraId, e);
            camera = null;
        }
        if (camera == null) {
            appInterface.onCameraError();
            return;
        }
        appInterface.onCameraStart();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        sensorOrientation = info.orientation;
        frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        shutterSound = info.canDisableShutterSound;
        try {
            Camera.Parameters parameters = camera.getParameters();
            flashModes = toFlashValues(parameters.getSupportedFlashModes());
            supportedFlashModes = flashModes;
            String storedFlash = appInterface.getFlashSetting();
            flashValue = flashModes.contains(storedFlash) ? storedFlash : "flash_off";
            parameters.setFlashMode(toCameraFlashMode(flashValue));
            CameraSizes.Size size = chooseSize(parameters, storedPreviewSize(), false);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            String focusMode = chooseFocusMode(parameters, true);
            if (focusMode != null) {
                parameters.setFocusMode(focusMode);
            }
            parameters.setJpegQuality(Math.max(1, Math.min(100, appInterface.getJpegQuality())));
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation());
        } catch (RuntimeException e) {
            // A camera that rejects a setting still previews with its defaults.
            Log.e(TAG, "cannot apply camera settings", e);
        }
        startPreview();
        appInterface.onCameraOpened();
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        container.removeCallbacks(clearFocusMarker);
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException ignored) {
            // not focusing
        }
        stopPreviewInternal();
        camera.release();
        camera = null;
        takingPicture = false;
        appInterface.onCameraStop();
    }

    private void stopPreviewInternal() {
        if (camera != null && previewRunning) {
            camera.stopPreview();
            previewRunning = false;
            appInterface.onPreviewStopped();
        }
    }

    // --- SurfaceHolder.Callback ---

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null && !takingPicture) {
            stopPreviewInternal();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    // --- preview sizes ---

    /** The preview (or, with {@code forVideo}, video) sizes of the open camera; empty when closed. */
    public List<CameraSizes.Size> getSupportedPreviewSizes(boolean forVideo) {
        List<CameraSizes.Size> sizes = new ArrayList<>();
        if (camera == null) {
            return sizes;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> cameraSizes = forVideo ? parameters.getSupportedVideoSizes() : null;
        if (cameraSizes == null) {
            cameraSizes = parameters.getSupportedPreviewSizes();
        }
        if (cameraSizes != null) {
            for (Camera.Size size : cameraSizes) {
                sizes.add(new CameraSizes.Size(size.width, size.height));
            }
        }
        return sizes;
    }

    /**
     * Sets the preview size: the largest the camera offers with {@code useBestConfig}, else the
     * stored one — with {@code exactOnly} only if the camera offers exactly that size, otherwise
     * the offered size nearest to it. A running preview restarts with the new size.
     */
    public void configurePreview(boolean useBestConfig, boolean exactOnly) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        CameraSizes.Size size;
        if (useBestConfig) {
            size = null;
            for (CameraSizes.Size candidate : getSupportedPreviewSizes(false)) {
                if (size == null || candidate.width * candidate.height > size.width * size.height) {
                    size = candidate;
                }
            }
        } else {
            size = chooseSize(parameters, storedPreviewSize(), exactOnly);
        }
        if (size == null) {
            return;
        }
        Camera.Size current = parameters.getPreviewSize();
        if (current != null && current.width == size.width && current.height == size.height) {
            return;
        }
        boolean wasRunning = previewRunning;
        stopPreviewInternal();
        try {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot set preview size " + size, e);
        }
        if (wasRunning) {
            startPreview();
        }
    }

    /** The size stored for the current camera as "width height", or null. */
    private CameraSizes.Size storedPreviewSize() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appInterface.getContext());
        String value = preferences.getString(PreferenceKeys.resolutionKey(appInterface.getCameraId()), null);
        if (value == null) {
            return null;
        }
        String[] parts = value.trim().split(" ");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new CameraSizes.Size(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The offered preview size equal to {@code wanted}; without such a size (and not
     * {@code exactOnly}) the one of the same aspect ratio nearest in area, else the one nearest in
     * area. Null when nothing fits.
     */
    private static CameraSizes.Size chooseSize(Camera.Parameters parameters, CameraSizes.Size wanted, boolean exactOnly) {
        List<Camera.Size> offered = parameters.getSupportedPreviewSizes();
        if (wanted == null || offered == null || offered.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        boolean bestSameRatio = false;
        long wantedArea = (long) wanted.width * wanted.height;
        double wantedRatio = (double) wanted.width / wanted.height;
        for (Camera.Size size : offered) {
            if (size.width == wanted.width && size.height == wanted.height) {
                return new CameraSizes.Size(size.width, size.height);
            }
            if (exactOnly) {
                continue;
            }
            boolean sameRatio = Math.abs((double) size.width / size.height - wantedRatio) < 0.01d;
            if (best == null || (sameRatio && !bestSameRatio)
                    || (sameRatio == bestSameRatio && Math.abs((long) size.width * size.height - wantedArea)
                    < Math.abs((long) best.width * best.height - wantedArea))) {
                best = size;
                bestSameRatio = sameRatio;
            }
        }
        return best == null ? null : new CameraSizes.Size(best.width, best.height);
    }

    // --- flash ---

    public String getFlash() {
        return flashValue;
    }

    public String getFlashMode() {
        return getFlash();
    }

    /** Sets and stores the flash value; a value the camera lacks is ignored. */
    public void setFlash(String value) {
        if (value == null || (!"flash_off".equals(value) && (flashModes == null || !flashModes.contains(value)))) {
            return;
        }
        flashValue = value;
        appInterface.setFlashSetting(value);
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(toCameraFlashMode(value));
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot set flash " + value, e);
            }
        }
    }

    public void setFlashMode(String value) {
        setFlash(value);
    }

    /** Whether the open camera has a flash (a flash value other than off). */
    public boolean hasFlash() {
        return flashModes != null && flashModes.size() > 1;
    }

    public boolean isFlashSupported() {
        return hasFlash();
    }

    private static ArrayList<String> toFlashValues(List<String> cameraModes) {
        ArrayList<String> values = new ArrayList<>();
        values.add("flash_off");
        if (cameraModes == null) {
            return values;
        }
        for (String mode : cameraModes) {
            String value;
            switch (mode) {
                case Camera.Parameters.FLASH_MODE_AUTO:
                    value = "flash_auto";
                    break;
                case Camera.Parameters.FLASH_MODE_ON:
                    value = "flash_on";
                    break;
                case Camera.Parameters.FLASH_MODE_TORCH:
                    value = "flash_torch";
                    break;
                case Camera.Parameters.FLASH_MODE_RED_EYE:
                    value = "flash_red_eye";
                    break;
                default:
                    value = null;
            }
            if (value != null && !values.contains(value)) {
                values.add(value);
            }
        }
        return values;
    }

    private static String toCameraFlashMode(String value) {
        switch (value) {
            case "flash_auto":
                return Camera.Parameters.FLASH_MODE_AUTO;
            case "flash_on":
                return Camera.Parameters.FLASH_MODE_ON;
            case "flash_torch":
                return Camera.Parameters.FLASH_MODE_TORCH;
            case "flash_red_eye":
                return Camera.Parameters.FLASH_MODE_RED_EYE;
            default:
                return Camera.Parameters.FLASH_MODE_OFF;
        }
    }

    // --- focus and exposure ---

    /** The camera's focus mode, or the app's default while no camera is open. */
    public String getFocusMode() {
        if (camera == null) {
            return appInterface.getFocusModeDefault();
        }
        return camera.getParameters().getFocusMode();
    }

    /** Continuous (or tap) autofocus on, or the camera's fixed/infinity focus. */
    public void setAutoFocus(boolean autoFocus) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            String mode = chooseFocusMode(parameters, autoFocus);
            if (mode != null) {
                parameters.setFocusMode(mode);
                camera.setParameters(parameters);
                appInterface.setFocusModeValue(mode);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot set focus mode", e);
        }
    }

    private static String chooseFocusMode(Camera.Parameters parameters, boolean autoFocus) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return null;
        }
        String[] wanted = autoFocus
                ? new String[] {Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_AUTO}
                : new String[] {Camera.Parameters.FOCUS_MODE_FIXED, Camera.Parameters.FOCUS_MODE_INFINITY};
        for (String mode : wanted) {
            if (modes.contains(mode)) {
                return mode;
            }
        }
        return null;
    }

    public void setExposureLocked(boolean locked) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isAutoExposureLockSupported()) {
                parameters.setAutoExposureLock(locked);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot lock exposure", e);
        }
    }

    /**
     * A tap on the preview (a touch released within the touch slop of where it went down) focuses
     * there and shows the focus marker; swipes are left alone.
     */
    public void focusOnTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            return;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP || camera == null || !previewRunning || takingPicture
                || Math.abs(event.getX() - touchDownX) > touchSlop || Math.abs(event.getY() - touchDownY) > touchSlop) {
            return;
        }
        focusAt(event.getX(), event.getY());
    }

    private void focusAt(float x, float y) {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Rect area = focusArea(x / width, y / height);
            List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot set focus area", e);
        }
        container.removeCallbacks(clearFocusMarker);
        hasFocusPoint = true;
        focusScreenX = (int) x;
        focusScreenY = (int) y;
        focusState = 0;
        focusStartTime = System.currentTimeMillis();
        focusView.invalidate();
        appInterface.setFocusLock(true, true);
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera focused) {
                    focusState = success ? 1 : 2;
                    focusView.invalidate();
                    appInterface.onFocusChanged();
                    appInterface.setFocusLock(false, true);
                    container.postDelayed(clearFocusMarker, FOCUS_MARKER_MS);
                }
            });
        } catch (RuntimeException e) {
            focusState = 2;
            appInterface.setFocusLock(false, true);
            container.postDelayed(clearFocusMarker, FOCUS_MARKER_MS);
        }
    }

    /**
     * A square of a tenth of the sensor around the tapped point, in the camera's -1000..1000
     * coordinates: the screen fractions turned by the display orientation, mirrored for a front
     * camera.
     */
    private Rect focusArea(float fx, float fy) {
        float sx;
        float sy;
        switch (displayOrientation()) {
            case 90:
                sx = fy;
                sy = 1f - fx;
                break;
            case 180:
                sx = 1f - fx;
                sy = 1f - fy;
                break;
            case 270:
                sx = 1f - fy;
                sy = fx;
                break;
            default:
                sx = fx;
                sy = fy;
        }
        if (frontFacing) {
            sx = 1f - sx;
        }
        int cx = Math.round(sx * 2000f - 1000f);
        int cy = Math.round(sy * 2000f - 1000f);
        int half = 100;
        cx = Math.max(-1000 + half, Math.min(1000 - half, cx));
        cy = Math.max(-1000 + half, Math.min(1000 - half, cy));
        return new Rect(cx - half, cy - half, cx + half, cy + half);
    }

    // --- orientation ---

    /** How far the preview is turned so that it stands upright on the display, in degrees. */
    private int displayOrientation() {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) appInterface.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
        }
        if (frontFacing) {
            return (360 - (sensorOrientation + degrees) % 360) % 360;
        }
        return (sensorOrientation - degrees + 360) % 360;
    }

    /** The rotation written into the JPEG so that it stands upright as the device was held. */
    private int pictureRotation() {
        if (frontFacing) {
            return (sensorOrientation - deviceOrientation + 360) % 360;
        }
        return (sensorOrientation + deviceOrientation) % 360;
    }

    /**
     * Tracks how the device is held (0, 90, 180 or 270 degrees clockwise from upright), which the
     * next picture is rotated by. A device lying flat keeps the last value.
     */
    public void onAccelerometerChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        gravity = event.values.clone();
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        if ((x * x + y * y) * 4f < z * z) {
            return;
        }
        int angle = 90 - (int) Math.round(Math.toDegrees(Math.atan2(-y, x)));
        angle = ((angle % 360) + 360) % 360;
        int orientation = ((angle + 45) / 90 * 90) % 360;
        if (orientation != deviceOrientation) {
            deviceOrientation = orientation;
            appInterface.onOrientationChanged(orientation);
        }
        updateGeoDirection();
    }

    public void onMagnetometerChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        geomagnetic = event.values.clone();
        updateGeoDirection();
    }

    /** The compass direction from the last gravity and magnetic readings, if the app wants it. */
    private void updateGeoDirection() {
        if (gravity == null || geomagnetic == null || !appInterface.isGeoDirectionEnabled()) {
            return;
        }
        float[] rotation = new float[9];
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] values = new float[3];
            SensorManager.getOrientation(rotation, values);
            geoDirection = values[0];
        }
    }

    // --- capture ---

    /**
     * Takes a picture with the current settings; the JPEG goes to the app interface's saveImage.
     * With {@code focusFirst} the camera focuses before the shot; the preview starts again after it
     * unless {@code stayPaused}.
     */
    public void takePicture(boolean focusFirst, final boolean stayPaused) {
        if (camera == null || !previewRunning || takingPicture) {
            return;
        }
        takingPicture = true;
        appInterface.onPhotoStart();
        if (focusFirst) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera focused) {
                        capture(stayPaused);
                    }
                });
                return;
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot focus before capture", e);
            }
        }
        capture(stayPaused);
    }

    private void capture(final boolean stayPaused) {
        if (camera == null) {
            takingPicture = false;
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(pictureRotation());
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot set picture rotation", e);
        }
        if (shutterSound) {
            camera.enableShutterSound(appInterface.isShutterSoundEnabled());
        }
        try {
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                    // The shutter sound plays because this callback is set.
                }
            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera taken) {
                    takingPicture = false;
                    // The preview stops once the picture is taken.
                    previewRunning = false;
                    appInterface.saveImage(data, new Date());
                    if (!stayPaused && !paused) {
                        startPreview();
                    }
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot take picture", e);
            takingPicture = false;
            appInterface.onCameraError();
        }
    }
}
