/*
 * Runs a single-shot camera screen. onCreate builds the presenter and looks up the accelerometer
 * and magnetometer, onCreateView picks a layout by screen aspect and creates the CameraController
 * over the preview container, and onResume and onPause register or remove the sensor listeners and
 * resume or pause the camera. When onCameraOpened is called, it refreshes the controls, starts the
 * preview and runs onCameraReady, which records timings and camera settings into
 * AnalyticsHelper.properties and plays a one-time frame animation. A capture click locks the
 * capture and flash controls, enables the gallery button and requests a picture. onPhotoSaved then
 * posts a FileFlagsParams on the EventBus that says whether the gallery button was pressed.
 */
package com.soltator.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import animation.AnimationFactory;

import app.scan.CameraView;

import app.holders.CameraReadyEvent;
import app.holders.CaptureRequestEvent;
import app.holders.FileFlagsParams;

import scan.CameraStateListener;
import app.scan.MyApplicationInterface;
import app.scan.ScanType;
import app.scan.ShiftAnimation;

import com.soltator.AnalyticsHelper;
import com.soltator.android.camera.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import preview.CameraController;

public class CameraFragmentForRetake extends Fragment implements CameraStateListener, View.OnClickListener, CameraView {

    public static final int DEFAULT_INDEX;
    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Created in onCreate and handed to the CameraController in onCreateView, so onCreate must run
     * first. onResume sets its photo mode to SINGLE and onDestroy stores flash_off in it.
     */
    public MyApplicationInterface presenter;

    /**
     * Created in onCreateView. onPause null-checks it, but onResume, the click handler and the
     * sensor listeners use it directly.
     */
    public CameraController cameraController;
    public View bottomBar;
    public ImageView captureButton;
    public ViewAnimator buttonFlipper;
    /**
     * Stamped in onCreateView just before the controller is built; onCameraReady reports the
     * elapsed time as "Initialization time".
     */
    public long initStartTime;
    /**
     * Stamped on each capture click; onPhotoSaved reports the elapsed time as "Capture time".
     */
    public long captureStartTime;
    /**
     * Makes the first-ready setup in onCameraReady run once per fragment instance, while
     * refreshControls runs on every ready callback.
     */
    public boolean initialized = false;

    public SensorManager sensorManager;
    /**
     * Each sensor listener is a single final instance, so onPause unregisters the same object that
     * onResume registered.
     */
    public final AccelerometerListener accelerometerListener = new AccelerometerListener();
    public Sensor accelerometer;
    public final MagnetometerListener magnetometerListener = new MagnetometerListener();
    /**
     * Stays null when getDefaultSensor finds no such sensor; the same holds for accelerometer.
     */
    public Sensor magnetometer;
    public final FlashCheckListener flashCheckListener = new FlashCheckListener();
    public CheckBox flashCheckBox;
    public ImageView galleryButton;
    public View flashOverlay;
    public View guideView;
    /**
     * Set by the gallery button, cleared by refreshControls, and read when the photo is saved to
     * fill FileFlagsParams.
     */
    public boolean galleryRequested;

    @Override
    public final void onCameraReady() {
        EventBus.getDefault().post(new CameraReadyEvent());
        // Time since onCreateView, as a string; e.g. a start at t and readiness at t + 800 ms
        // records "800".
        long elapsed = System.currentTimeMillis() - initStartTime;
        AnalyticsHelper.properties.put("Initialization time", String.valueOf(elapsed));
        // getMeasuredWidth and getMeasuredHeight return 0 until the preview has been measured, so
        // these values only reflect the preview after a layout pass.
        View cameraPreview = getView().findViewById(R.id.camera_preview);
        AnalyticsHelper.properties.put("Settings - Preview width", String.valueOf(cameraPreview.getMeasuredWidth()));
        AnalyticsHelper.properties.put("Settings - Preview height", String.valueOf(cameraPreview.getMeasuredHeight()));
        AnalyticsHelper.properties.put("Settings - Focus mode", cameraController.getFocusMode());
        AnalyticsHelper.properties.put("Settings - Flash", cameraController.getFlashMode());
        AnalyticsHelper.properties.put("Settings - Focus forced", String.valueOf(false));
        refreshControls();
        // onClick shows child 1 after a shot; each ready callback brings the flipper back to child
        // 0 and fades it in.
        buttonFlipper.setDisplayedChild(0);
        AnimationFactory.fadeIn(buttonFlipper);

        // Later ready callbacks skip this block and only refresh the controls and the flipper
        // above.
        if (!initialized) {
            initialized = true;
            // The flash control is enabled and shown only when the controller reports flash
            // support; otherwise it keeps the visibility it has in the layout.
            if (cameraController.isFlashSupported()) {
                flashCheckBox.setEnabled(true);
                flashCheckBox.setVisibility(View.VISIBLE);
                flashCheckBox.setOnCheckedChangeListener(flashCheckListener);
            }
            Animation fadeIn = AnimationFactory.createFadeAnimation();
            flashCheckBox.setAnimation(fadeIn);
            // hide the wine list popup
            if (getView() != null) {
                RelativeLayout winelist = getView().findViewById(R.id.winelistpopuplayout);
                if (winelist != null) {
                    winelist.setVisibility(View.GONE);
                }
            }
            // These lookups call getView() without a null check, so onCameraReady needs the
            // fragment's view to exist.
            final View outerView = getView().findViewById(R.id.frame_outer_view_label);
            final View lineView = getView().findViewById(R.id.frame_line_view_label);
            final View topBlend = getView().findViewById(R.id.frame_top_blend);
            final View bottomBlend = getView().findViewById(R.id.frame_bottom_blend);
            // The measured preview height sets the ShiftAnimation arguments: the outer and line
            // views get 1 and previewHeight, and the two blends get previewHeight / 2 and 0. For
            // example, a 1600 px preview gives 1, 1600, 800 and 0.
            int previewHeight = getView().findViewById(R.id.camera_preview).getMeasuredHeight();
            float targetY = (float) previewHeight;
            Animation outerViewAnimation = new ShiftAnimation(outerView, outerView.getLayoutParams().width, 1f, outerView.getLayoutParams().width, targetY);
            Animation lineViewAnimation = new ShiftAnimation(lineView, lineView.getLayoutParams().width, 1f, lineView.getLayoutParams().width, targetY);
            outerViewAnimation.setDuration(350);
            lineViewAnimation.setDuration(350);
            // The division is on ints before the cast, so an odd height such as 1601 gives 800,
            // not 800.5.
            float fixedY = (float) (previewHeight / 2);
            Animation topAnimation = new ShiftAnimation(topBlend, topBlend.getLayoutParams().width, fixedY, topBlend.getLayoutParams().width, 0);
            Animation bottomAnimation = new ShiftAnimation(bottomBlend, bottomBlend.getLayoutParams().width, fixedY, bottomBlend.getLayoutParams().width, 0);
            topAnimation.setDuration(350);
            bottomAnimation.setDuration(350);

            // The four frame animations and the flash fade start together. Each frame animation
            // lasts 350 ms, and the fade takes its duration from AnimationFactory.
            outerView.startAnimation(outerViewAnimation);
            lineView.startAnimation(lineViewAnimation);
            topBlend.startAnimation(topAnimation);
            bottomBlend.startAnimation(bottomAnimation);
            flashCheckBox.startAnimation(fadeIn);

        }
    }

    @Override
    public final void onCameraError() {
    }

    @Override
    public final CameraController getCameraController() {
        return this.cameraController;
    }

    @Override
    public final boolean hasPreview() {
        return true;
    }

    /**
     * Only makes the flash control visible when flash is supported; refreshControls then also
     * enables it and attaches its listener.
     */
    @Override
    public final void onPreviewReady() {
        boolean isFlashSupported = cameraController.isFlashSupported();
        if(isFlashSupported){
            flashCheckBox.setVisibility(View.VISIBLE);
        }
        refreshControls();
    }

    /**
     * Puts the controls back in their pre-capture state: capture enabled, gallery disabled with
     * the continue image, flash shown when supported, and galleryRequested cleared. This undoes
     * what a capture click sets. It is called from onCameraReady, onPreviewReady and
     * onCameraOpened.
     */
    public final void refreshControls() {

        captureButton.setEnabled(true);

        galleryButton.setEnabled(false);
        galleryButton.setImageResource(R.drawable.tabbar_btn_continue_state);

        boolean isFlashSupported = cameraController.isFlashSupported();
        if (isFlashSupported) {
            flashCheckBox.setEnabled(true);
            flashCheckBox.setVisibility(View.VISIBLE);
            flashCheckBox.setOnCheckedChangeListener(flashCheckListener);
        }
        galleryRequested = false;
    }

    @Override
    public final void setControlsVisible(boolean visible) {
        flashCheckBox.animate().alpha(visible ? 0.0F : 1F);
    }

    /**
     * galleryRequested is read when the photo is saved, so a gallery press between the capture
     * click and the save travels with this photo.
     */
    @Override
    public final void onPhotoSaved(File photo) {
        long capturetime = System.currentTimeMillis() - captureStartTime;
        AnalyticsHelper.properties.put("Capture time", String.valueOf(capturetime));
        String absolutePath = photo.getAbsolutePath();
        FileFlagsParams params = new FileFlagsParams(photo, this.galleryRequested, false);
        EventBus.getDefault().post(params);
    }

    @Override
    public final void onZoomChanged(int maxZoomFactors) {
    }


    /**
     * Each sensor lookup runs twice; the field is assigned only when the first lookup finds a
     * sensor.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new MyApplicationInterface(getActivity(), savedInstanceState, this);
        this.sensorManager = (SensorManager) this.getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navBarHeight = 0;
        if (resourceId > 0) {
            navBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        int result = 0;
        final int statusHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusHeight > 0) {
            result = getResources().getDimensionPixelSize(statusHeight);
        }
        final int width = metrics.widthPixels;
        // Usable height is the display height minus the navigation and status bar sizes, found by
        // resource name; a missing resource (id 0) counts as 0 px. For example, 1080 x 2340 with a
        // 126 px bar and a 63 px bar leaves 2151, and 2151 / 1080 ≈ 1.99 selects the taller
        // layout. A 1536 x 2048 display with the same bars leaves 1859, and 1859 / 1536 ≈ 1.21
        // selects the 4:3 one.
        final int height = metrics.heightPixels - navBarHeight - result;
        // screens taller than 4:3 get the full-height layout
        int layout = (double) height/width > 1.3333333333333333 ? R.layout.capture_camera_for_retake : R.layout.capture_camera43_for_retake;

        View rootView = inflater.inflate(layout, container, false);

        // Stamped here so the reported initialization time includes creating the controller.
        this.initStartTime = System.currentTimeMillis();
        // The controller draws into camera_preview in whichever layout was inflated, so both
        // layouts need that id.
        cameraController = new CameraController(this.presenter, (ViewGroup) rootView.findViewById(R.id.camera_preview));
        this.bottomBar = rootView.findViewById(R.id.bottom_bar);
        this.buttonFlipper = rootView.findViewById(R.id.camerabtn_view_flipper);
        this.guideView = rootView.findViewById(R.id.guide);

        final ViewAnimator rightAnimator = rootView.findViewById(R.id.right_action_animator);


        captureButton = buttonFlipper.findViewById(R.id.cameraCaptureButton);
        captureButton.setOnClickListener(this);
        captureButton.setSoundEffectsEnabled(false);
        ImageView cameraButton = rootView.findViewById(R.id.cameraCancelButton);
        cameraButton.setOnClickListener(this);
        this.flashCheckBox = rootView.findViewById(R.id.flash_button);
        final RelativeLayout popupLayout = rootView.findViewById(R.id.darkpopuplayout);

        this.galleryButton = rootView.findViewById(R.id.cameraGalleryButton);
        // Attached at creation; onResume detaches and reattaches it while it syncs the checked
        // state.
        flashCheckBox.setOnCheckedChangeListener(flashCheckListener);
        flashOverlay = rootView.findViewById(R.id.flash);

        captureButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        this.guideView.setVisibility(View.GONE);
        bottomBar.post(new Runnable() {
            @Override
            public void run() {
                bottomBar.getWidth();
                bottomBar.getHeight();
            }
        });
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Stores flash_off in the presenter before teardown, whatever the checkbox shows.
        this.presenter.setFlashSetting("flash_off");
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.sensorManager.unregisterListener(accelerometerListener);
        this.sensorManager.unregisterListener(magnetometerListener);
        CameraController camera = cameraController;
        // The null check covers a pause that comes before onCreateView has created the controller.
        if (camera != null) {
            boolean shouldStopPreview = true;
            camera.pause(shouldStopPreview);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so sensor readings reach the
        // controller only while the fragment is resumed.
        this.sensorManager.registerListener(accelerometerListener, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        this.sensorManager.registerListener(magnetometerListener, this.magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        this.cameraController.resume();
        // The listener is detached so that setChecked does not call setFlashMode back. Any stored
        // mode that is neither empty, null nor flash_off counts as on: "flash_torch" checks the
        // box, while "flash_off" or null unchecks it.
        this.flashCheckBox.setOnCheckedChangeListener(null);
        String storedFlashMode = this.cameraController.getFlashMode();
        if (!TextUtils.isEmpty(storedFlashMode) && !"flash_off".equals(storedFlashMode)) {
            this.flashCheckBox.setChecked(true);
        } else {
            this.flashCheckBox.setChecked(false);
        }

        this.flashCheckBox.setOnCheckedChangeListener(this.flashCheckListener);
        this.presenter.setPhotoMode(ScanType.SINGLE);
    }

    @Override
    public final void onCameraOpened() {
        // Controls are refreshed first, then the preview starts, then onCameraReady runs, which
        // refreshes them again.
        refreshControls();
        this.cameraController.startPreview();
        onCameraReady();
    }

    @Override
    public final void onCameraStopped() {
    }

    @Override
    public final void onCameraReleased() {
    }

    /**
     * The overlay alpha goes to 1 over 50 ms; the overlay is visible during the animation and
     * hidden at its end. Alpha is never set back, so later calls only show the overlay for 50 ms
     * and hide it again.
     */
    @Override
    public final void flashScreen() {
        View flash = this.flashOverlay;
        flash.animate().alpha(1.0F).setDuration(50L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                flashOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                flashOverlay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public final void onClick(View view) {
        int buttonId = view.getId();

        // Records the capture start, disables capture and flash until refreshControls runs again,
        // enables the gallery button, requests the picture, posts CaptureRequestEvent and switches
        // the flipper to its second child.
        if (buttonId == R.id.cameraCaptureButton) {
            this.captureStartTime = System.currentTimeMillis();

            HashMap<String, Object> properties = AnalyticsHelper.properties;
            AnalyticsHelper.trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_SHOOT);

            captureButton.setEnabled(false);

            flashCheckBox.setEnabled(false);
            galleryButton.setEnabled(true);
            this.galleryButton.setImageResource(R.drawable.tabbar_btn_continue_state);
            this.cameraController.takePicture(false, false);
            EventBus.getDefault().post(new CaptureRequestEvent());

            this.buttonFlipper.setDisplayedChild(1);

            view.setEnabled(false);

        } else if (buttonId == R.id.cameraGalleryButton) {
            // Only records the press; the flag goes out with the next saved photo in onPhotoSaved.
            this.galleryRequested = true;

        } else if (buttonId == R.id.cameraCancelButton) {
            // Tracks the cancel, then leaves through the activity's back handling.
            Analytics.getInstance().track(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_CANCEL);
            this.getActivity().onBackPressed();
        }
    }

    /**
     * Passes each accelerometer reading to the controller; accuracy changes are ignored.
     */
    public class AccelerometerListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            cameraController.onAccelerometerChanged(sensorEvent);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Passes each magnetic field reading to the controller; accuracy changes are ignored.
     */
    class MagnetometerListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            cameraController.onMagnetometerChanged(sensorEvent);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    }

    /**
     * Checking the box prefers torch over on. Supported modes [flash_on, flash_torch] select
     * flash_torch, and [flash_on] selects flash_on. If neither is listed, or the list is null, the
     * mode stays as it was while the box stays checked. Unchecking sets flash_off.
     */
    class FlashCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                ArrayList<String> supportedFlashModes = cameraController.supportedFlashModes;
                if (supportedFlashModes != null) {
                    if (supportedFlashModes.contains("flash_torch") ) {
                        cameraController.setFlashMode("flash_torch");
                    } else if (supportedFlashModes.contains("flash_on")) {
                        cameraController.setFlashMode("flash_on");
                    }
                }
            } else {
                cameraController.setFlashMode("flash_off");
            }
        }
    }
}
