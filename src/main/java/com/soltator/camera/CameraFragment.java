/*
 * Runs the camera capture screen, where a swipe pager and a radio-button tab row choose among
 * three pages: position 0 is the wine list, 1 is a single label and 2 is quick compare. Tab and
 * pager listeners keep each other in step and tell the presenter which ScanType to use. Camera
 * lifecycle callbacks come back through the CameraView and CameraHost methods: onCameraInitialized
 * leads into onCameraReady, which re-enables controls, and onPhotoCaptured sends the image on over
 * the EventBus or, on the compare page, refreshes the scan counter. The capture state is shared
 * through button enabled flags, pendingGallery and scanMode; resetCaptureState is the one place
 * that clears them after a capture.
 */
package com.soltator.camera;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import events.CompareWinesEvent;
import app.holders.CameraReadyEvent;
import app.holders.CaptureRequestEvent;
import app.holders.FileFlagsParams;
import app.holders.LocationRequestEvent;
import app.holders.ObjectParams;
import events.WineListImageEvent;

import app.scan.BounceListener;
import app.scan.CameraView;
import app.scan.CapturePagerAdapter;
import app.scan.MyApplicationInterface;
import app.scan.ScanType;
import app.scan.ShiftAnimation;

import capture.CameraHost;
import capture.CapturePage;

import androidx.core.content.ContextCompat;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import com.soltator.AnalyticsHelper;
import com.soltator.CoreApplication;
import com.soltator.android.camera.R;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.views.CustomViewPager;

import network2.ApiClient;

import soltator.database.DatabaseHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import preview.CameraController;

import animation.AnimationFactory;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.greenrobot.eventbus.EventBus;

public class CameraFragment extends Fragment implements View.OnClickListener,
    CameraView, CameraHost {
  public static final int
      NO_VALUE = 0;

  /**
   * Starting mode, replaced in onCreate by the "scan_mode" argument and changed in onClick when a
   * shot is taken on page 1 or 2.
   */
  public ScanType scanMode = ScanType.QUICK_COMPARE;
  public TextView scanCountText;
  public TextView compareText;
  public long initStartTime;
  /**
   * Set by the first onCameraReady so that the fade-in and frame animations run only once per
   * fragment instance.
   */
  public boolean initialized = false;

  public View guideView;
  public MyApplicationInterface presenter;
  public CameraController cameraController;
  public View flashView;
  public CheckBox flashCheckBox;
  public View medalButton;
  public ImageView galleryButton;
  public View bottomBar;
  public RelativeLayout modeSelectorContainer;
  public RadioButton labelTab;
  public RadioButton compareTab;
  public RadioButton wineListTab;
  public View compareButton;

  public ViewAnimator rightActionAnimator;

  /**
   * Created with the no-argument constructor, so it posts to the looper of the thread that builds
   * the fragment; bounceRunnable is scheduled on it.
   */
  public final Handler handler = new Handler();
  public ImageView captureButton;

  public ViewAnimator buttonFlipper;

  public CapturePagerAdapter pagerAdapter;
  public CustomViewPager capturePager;
  public ViewAnimator labelHint;
  public ViewAnimator compareHint;
  public ViewAnimator wineListHint;
  /**
   * Created in onCreate; each tab change cancels and restarts it, so a tab's hint stays shown for
   * one second after the last change.
   */
  public CountDownTimer hintTimer;
  /**
   * Set when the shutter is pressed and read in onPhotoCaptured to report the capture time.
   */
  public long captureStartTime;
  public View darkPopup;
  public SensorManager sensorManager;
  public Sensor accelerometer;
  public Sensor magnetometer;
  /**
   * Passes each reading straight to the camera controller; it is registered in onResume and
   * removed in onPause.
   */
  public final SensorEventListener accelerometerListener = new SensorEventListener() {
    @Override public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override public final void onSensorChanged(SensorEvent event) {
      cameraController.onAccelerometerChanged(event);
    }
  };
  public final SensorEventListener magnetometerListener = new SensorEventListener() {
    @Override public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override public final void onSensorChanged(SensorEvent event) {
      cameraController.onMagnetometerChanged(event);
    }
  };

  /**
   * Counts every saved compare entry by the match status of its label scan and sends the four
   * totals with the given event. Matched counts as matched and Created as processing. Any other
   * status, null included, counts as unmatchable because equals on the constant is false. Example:
   * five entries with two Matched, one Created and two others send 5, 2, 1 and 2. Nothing is
   * tracked when the DAO is null.
   */
  public static void trackCompareStats(AnalyticsEvent event) {
    if (DatabaseHelper.getQuickCompareDao2() != null) {
      final List<QuickCompare> quickCompareList = DatabaseHelper.getQuickCompareDao2().loadAll();
      int allScans = quickCompareList.size();
      int matchedScans = 0;
      int processingScans = 0;
      int unmatchableScans = 0;
      for (final QuickCompare qc : quickCompareList) {
        if (MatchStatus.Matched.equals(qc.getLabelScan().getMatch_status())) {
          matchedScans++;
        } else if (MatchStatus.Created.equals(qc.getLabelScan().getMatch_status())) {
          processingScans++;
        } else {
          unmatchableScans++;
        }
      }
      Analytics.getInstance().track(
          event,
          "Total scans", allScans,
          "Scans matched", matchedScans,
          "Scans processing", processingScans,
          "Scans unmatchable", unmatchableScans);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // If arguments exist but hold no "scan_mode", getSerializable returns null, and that null is
    // assigned to scanMode.
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      scanMode = (ScanType) getArguments().getSerializable("scan_mode");
    }

    // The presenter has to exist before onCreateView, because the CameraController built there is
    // given it.
    presenter = new MyApplicationInterface(getActivity(), savedInstanceState, this);
    FirebaseCrashlytics.getInstance().setCustomKey("camera2", "true");
    // A single one-second interval, so only onFinish matters: it puts all three hints back to
    // child 0.
    hintTimer = new CountDownTimer(1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
      }

      @Override
      public void onFinish() {
        wineListHint.setDisplayedChild(0);
        labelHint.setDisplayedChild(0);
        compareHint.setDisplayedChild(0);
      }
    };

    // A location request is posted only when fine location has already been granted; no permission
    // is asked for here.
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      EventBus.getDefault().post(new LocationRequestEvent());
    }
    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    // getDefaultSensor returns null when the device has no such sensor, and the field then stays
    // null.
    if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
      accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
      magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }
  }

  public boolean guideRunning;

  /**
   * Bounces the compare button once and schedules itself again 4000 ms later, which makes it
   * repeat until its callbacks are removed in onPause, onDestroy or updateScanCount with zero.
   * guideRunning stops updateScanCount from starting a second chain. If the bounce throws, the
   * flag is cleared and no new run is scheduled.
   */
  public final Runnable bounceRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        guideRunning = true;
        bounceCompareButton(CameraFragment.this);
        handler.postDelayed(this, 4000);
      } catch (Exception e) {
        guideRunning = false;
      }
    }
  };

  /**
   * Picks a layout from the usable screen ratio, wires every view and listener, and checks the
   * starting tab. Checking the tab fires the tab listener, and that listener moves the pager.
   */
  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    final double aspectRatio;
    final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int navHeight = 0;
    int statusHeight = 0;
    Resources resources = getResources();
    int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    if (id > 0) {
      navHeight = resources.getDimensionPixelSize(id);
    }
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      statusHeight = getResources().getDimensionPixelSize(resourceId);
    }
    // The system bar heights are taken off the screen height before dividing. Example: 1920 px
    // tall with a 126 px navigation bar and a 63 px status bar, 1080 px wide, gives 1731 / 1080 ≈
    // 1.60.
    aspectRatio = (double) (displayMetrics.heightPixels - navHeight - statusHeight)
        / displayMetrics.widthPixels;
    final View layout;
    // The threshold is 4:3. Screens taller than that get capture_camera, and screens at 4:3 or
    // wider get capture_camera43.
    if (aspectRatio > 1.333333333333333333) {
      layout = inflater.inflate(R.layout.capture_camera, container, false);
    } else {
      layout = inflater.inflate(R.layout.capture_camera43, container, false);
    }
    // Start of the interval that onCameraReady reports as the initialization time.
    initStartTime = System.currentTimeMillis();
    ViewGroup preview = layout.findViewById(R.id.camera_preview);
    cameraController = new CameraController(presenter, preview);
    bottomBar = layout.findViewById(R.id.bottom_bar);
    compareButton = layout.findViewById(R.id.compare);
    scanCountText = layout.findViewById(R.id.scan_count);
    compareText = layout.findViewById(R.id.compare_text);
    buttonFlipper = layout.findViewById(R.id.camerabtn_view_flipper);
    guideView = layout.findViewById(R.id.guide);
    rightActionAnimator = layout.findViewById(R.id.right_action_animator);
    captureButton = buttonFlipper.findViewById(R.id.cameraCaptureButton);
    captureButton.setOnClickListener(this);
    // Clicks on the shutter make no system click sound; the shutter sound is governed by the
    // preference written in onClick.
    captureButton.setSoundEffectsEnabled(false);
    layout.findViewById(R.id.cameraCancelButton).setOnClickListener(this);
    flashCheckBox = layout.findViewById(R.id.flash_button);
    darkPopup = layout.findViewById(R.id.darkpopuplayout);
    medalButton = layout.findViewById(R.id.medal_button);
    galleryButton = layout.findViewById(R.id.cameraGalleryButton);
    flashCheckBox.setOnCheckedChangeListener(flashCheckedListener);
    capturePager = layout.findViewById(R.id.capture_pager);
    flashView = layout.findViewById(R.id.flash);
    captureButton.setOnClickListener(this);
    medalButton.setOnClickListener(this);
    galleryButton.setOnClickListener(this);
    guideView.setVisibility(View.GONE);
    pagerAdapter = new CapturePagerAdapter(getContext(), getChildFragmentManager());
    capturePager.setAdapter(pagerAdapter);
    // A limit of 2 keeps all three capture pages alive, so the pages on either side are not
    // destroyed while swiping.
    capturePager.setOffscreenPageLimit(2);
    // When the guide is showing, a touch only hides it. Otherwise the touch focuses the camera and
    // is recorded as a forced focus. Returning false lets the pager still handle swipes.
    capturePager.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean touchConsumedByGuide = guideView.getVisibility() == View.VISIBLE;
        if (touchConsumedByGuide) {
          guideView.setVisibility(View.GONE);
        } else {
          AnalyticsHelper.properties.put("Settings - Focus forced", "true");
          cameraController.focusOnTouch(event);
        }
        return false;
      }
    });
    capturePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // Keeps the presenter and the tabs in step with a swipe. Checking a tab that is already
      // checked does not fire the RadioGroup listener again, so the tab and pager listeners do not
      // loop. The right action animator shows child 1 only on the compare page.
      @Override public void onPageSelected(int position) {
        switch (position) {
          case 0:
            presenter.setPhotoMode(ScanType.WINE_LIST);
            wineListTab.setChecked(true);
            if (rightActionAnimator.getDisplayedChild() == 1) {
              rightActionAnimator.setDisplayedChild(0);
            }
            break;
          case 1:
            presenter.setPhotoMode(ScanType.SINGLE);
            labelTab.setChecked(true);
            if (rightActionAnimator.getDisplayedChild() == 1) {
              rightActionAnimator.setDisplayedChild(0);
            }
            break;
          case 2:
            presenter.setPhotoMode(ScanType.QUICK_COMPARE);
            compareTab.setChecked(true);
            if (rightActionAnimator.getDisplayedChild() == 0) {
              rightActionAnimator.setDisplayedChild(1);
            }
        }
      }

      @Override public void onPageScrolled(int position, float v, int p2) {
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });

    compareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        trackCompareStats(AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_COMPARE);
        EventBus.getDefault().post(new CompareWinesEvent(getActivity()));
      }
    });
    RadioGroup modeSelector = layout.findViewById(R.id.mode_selector);
    modeSelectorContainer = layout.findViewById(R.id.mode_selector_container);
    wineListTab = layout.findViewById(R.id.tab_winelist);
    labelTab = layout.findViewById(R.id.tab_label);
    compareTab = layout.findViewById(R.id.tab_compare);
    wineListHint = layout.findViewById(R.id.tab_winelist_hint);
    labelHint = layout.findViewById(R.id.tab_label_hint);
    compareHint = layout.findViewById(R.id.tab_compare_hint);
    // Each tab restarts the hint timer, shows only its own hint as child 1 and moves the pager to
    // its page. The pager listener then sets the presenter mode.
    modeSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_winelist) {
          hintTimer.cancel();
          hintTimer.start();
          wineListHint.setDisplayedChild(1);
          labelHint.setDisplayedChild(0);
          compareHint.setDisplayedChild(0);

          capturePager.setCurrentItem(0);
        } else if (checkedId == R.id.tab_label) {
          hintTimer.cancel();
          hintTimer.start();
          wineListHint.setDisplayedChild(0);
          labelHint.setDisplayedChild(1);
          compareHint.setDisplayedChild(0);
          capturePager.setCurrentItem(1);
        } else if (checkedId == R.id.tab_compare) {
          hintTimer.cancel();
          hintTimer.start();
          wineListHint.setDisplayedChild(0);
          labelHint.setDisplayedChild(0);
          compareHint.setDisplayedChild(1);
          capturePager.setCurrentItem(2);
        }
      }
    });
    // An "arg_mode" extra on the activity intent overrides the fragment's scanMode. The choice is
    // applied by checking the matching tab, which runs the listener set just above.
    Serializable mode = getActivity().getIntent().getSerializableExtra("arg_mode");
    if (mode == null) {
      mode = scanMode;
    }
    switch ((ScanType) mode) {
      case SINGLE:
        labelTab.setChecked(true);
        break;
      case WINE_LIST:
        wineListTab.setChecked(true);
        break;
      case QUICK_COMPARE:
        compareTab.setChecked(true);
    }

    bottomBar.post(new Runnable() {
      @Override public void run() {
        bottomBar.getWidth();
        bottomBar.getHeight();
      }
    });
    return layout;
  }

  /**
   * Moves the compare button up by the quick_compare_bounce_distance dimension over 200 ms with
   * deceleration. The listener is given the fragment and the same distance. Static, so it reads
   * the fragment's fields through the argument.
   */
  public static void bounceCompareButton(final CameraFragment cameraFragment) {

    final float translation = cameraFragment.getContext().getResources()
        .getDimension(R.dimen.quick_compare_bounce_distance);

    cameraFragment.compareButton.animate().translationYBy(-translation)
        .setDuration(200).setInterpolator(new DecelerateInterpolator()).setListener(new BounceListener(cameraFragment, translation)).start();
  }

  public final void onDestroy() {
    // The flash setting is turned off before the fragment goes away, and the bounce loop is
    // cancelled so that it cannot run on a destroyed view.
    presenter.setFlashSetting("flash_off");

    handler.removeCallbacks(bounceRunnable);

    super.onDestroy();
  }

  public final void onPause() {
    super.onPause();
    // Sensors, the bounce loop and the camera are stopped in onPause and started again in
    // onResume. guideRunning is cleared so that the next updateScanCount can start the bounce
    // again.
    sensorManager.unregisterListener(accelerometerListener);
    sensorManager.unregisterListener(magnetometerListener);
    handler.removeCallbacks(bounceRunnable);
    guideRunning = false;

    if (cameraController != null) {
      cameraController.stop(true);
    }
  }

  public final void onResume() {
    super.onResume();

    // If a sensor was missing in onCreate, the listener is registered with a null sensor here.
    sensorManager.registerListener(accelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    sensorManager.registerListener(magnetometerListener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
    cameraController.start();

    // The listener is detached while the checkbox is synced, so setChecked does not send a flash
    // change back to the camera. Any non-empty mode other than "flash_off" counts as on; for
    // example "flash_torch" checks the box, and null or empty leaves it unchecked.
    flashCheckBox.setOnCheckedChangeListener(null);

    String currentFlash = cameraController.getFlash();
    if (!TextUtils.isEmpty(currentFlash) && !"flash_off".equals(currentFlash)) {
      flashCheckBox.setChecked(true);
    } else {
      flashCheckBox.setChecked(false);
    }

    flashCheckBox.setOnCheckedChangeListener(flashCheckedListener);

    // Alternates on each resume: 0 stores 1 and shows nothing, and 1 shows the guide and stores 0.
    // The guide therefore appears on every second resume, starting with the second. Any other
    // stored value does neither.
    final int guideStatus = CoreApplication.instance.getPreferences().getInt("show_info_guide", 0);
    if (guideStatus == 0) {
      CoreApplication.instance.getPreferences().edit().putInt("show_info_guide", 1).apply();
    } else if (guideStatus == 1) {
      guideView.setVisibility(View.VISIBLE);
      CoreApplication.instance.getPreferences().edit().putInt("show_info_guide", 0).apply();
    }

    // Labels saved for comparing, as the comparison screen left them.
    updateScanCount((int) DatabaseHelper.getQuickCompareDao2().count());
    if (capturePager != null) {
      // Sets the presenter's mode again from the current page, because the page-change listener
      // fires only when the page actually changes.
      switch (capturePager.getCurrentItem()) {
        case 0:
          presenter.setPhotoMode(ScanType.WINE_LIST);
          break;
        case 1:
          presenter.setPhotoMode(ScanType.SINGLE);
          break;
        case 2:
          presenter.setPhotoMode(ScanType.QUICK_COMPARE);
      }
    }
  }

  /**
   * Checking picks torch if the camera lists it, else "flash_on". If neither is listed, or the
   * list is null, no mode is set even though the box stays checked. Unchecking always sets
   * "flash_off".
   */
  public final CompoundButton.OnCheckedChangeListener flashCheckedListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      if (isChecked) {
        ArrayList<String> supportedFlashValues = cameraController.flashModes;
        if (supportedFlashValues != null) {
          if (supportedFlashValues.contains("flash_torch")) {
            cameraController.setFlash("flash_torch");
          } else if (supportedFlashValues.contains("flash_on")) {
            cameraController.setFlash("flash_on");
          }
        }
      } else {
        cameraController.setFlash("flash_off");
      }
    }
  };

  @Override
  public final CameraController getCameraController() {
    return cameraController;
  }

  /**
   * The capture time runs from the shutter press in onClick. Compare captures stay on this screen,
   * while captures on the other pages are posted with the pending gallery flag and the flash
   * state. Page 0 sends a wine-list event and page 1 sends a file event.
   */
  @Override public final void onPhotoCaptured(File imageFile) {
    long captureTime = System.currentTimeMillis() - captureStartTime;
    AnalyticsHelper.properties.put("Capture time", String.valueOf(captureTime));

    if (capturePager.getCurrentItem() == 2) {
      // The compare button counts the label just saved for comparing.
      updateScanCount((int) DatabaseHelper.getQuickCompareDao2().count());
      // Re-apply the current flash mode after a compare capture
      final String current = cameraController.getFlash();
      // Only an active mode is toggled off and back; with the flash off there is nothing to
      // restore.
      if (!"flash_off".equals(current)) {
        cameraController.setFlash("flash_off");
        cameraController.setFlash(current);
      }
    } else {
      imageFile.getAbsolutePath();
      if (capturePager != null && capturePager.getCurrentItem() == 0) {
        EventBus.getDefault().post(new WineListImageEvent(imageFile, pendingGallery, flashCheckBox.isChecked()));
      } else {
        EventBus.getDefault().post(new FileFlagsParams(imageFile, pendingGallery, flashCheckBox.isChecked()));
      }
    }
  }

  /**
   * resetCaptureState runs before the preview is readied, and onCameraReady resets the capture
   * state again afterwards.
   */
  @Override public final void onCameraInitialized() {
    resetCaptureState();

    cameraController.onPreviewReady();

    onCameraReady();
  }

  @Override public final void onCameraReady() {

    // Records analytics and clears "Focus forced" to "false", so only a touch focus after this
    // point sets it to "true".
    EventBus.getDefault().post(new CameraReadyEvent());

    long initDuration = System.currentTimeMillis() - initStartTime;
    AnalyticsHelper.properties.put("Initialization time", String.valueOf(initDuration));

    if (getView() != null) {
      final View preview = getView().findViewById(R.id.camera_preview);
      AnalyticsHelper.properties.put("Settings - Preview width", String.valueOf(preview.getMeasuredWidth()));
      AnalyticsHelper.properties.put("Settings - Preview height", String.valueOf(preview.getMeasuredHeight()));
    }
    AnalyticsHelper.properties.put("Settings - Focus mode", cameraController.getFocusMode());
    AnalyticsHelper.properties.put("Settings - Flash", cameraController.getFlash());
    AnalyticsHelper.properties.put("Settings - Focus forced", "false");
    resetCaptureState();
    buttonFlipper.setDisplayedChild(0);

    // The tab row is shown only while the current page reports that it is showing, and it is
    // hidden otherwise.
    if (((CapturePage) pagerAdapter.getPage(capturePager.getCurrentItem())).isShowing()) {
      showModeSelector();
    } else {
      hideModeSelector();
    }

    AnimationFactory.animateButtonsIn(buttonFlipper);
    if (!initialized) {
      initialized = true;
      // The flash checkbox is enabled only on cameras with flash, so on other devices it keeps its
      // layout state.
      if (cameraController.hasFlash()) {
        flashCheckBox.setEnabled(true);
        flashCheckBox.setVisibility(View.VISIBLE);
        flashCheckBox.setOnCheckedChangeListener(flashCheckedListener);
      }

      medalButton.setVisibility(View.VISIBLE);
      AlphaAnimation animationShow = AnimationFactory.createFadeIn();
      medalButton.setAnimation(animationShow);
      flashCheckBox.setAnimation(animationShow);
      if (getView() != null) {
        RelativeLayout upperLayout = getView().findViewById(R.id.winelistpopuplayout);
        if (upperLayout != null) {
          upperLayout.setVisibility(View.GONE);
        }
      }
      // Example: with a measured preview height of 1600, the label frames get 1 and 1600 and the
      // blend views get 800 and 0. All four animations last 350 ms.
      View viewLabelTop = getView().findViewById(R.id.frame_outer_view_label);
      View viewLabelBot = getView().findViewById(R.id.frame_line_view_label);
      View viewBackTop = getView().findViewById(R.id.frame_top_blend);
      View viewBackBot = getView().findViewById(R.id.frame_bottom_blend);
      View previewFLayout = getView().findViewById(R.id.camera_preview);

      Animation animationLabelTop = new ShiftAnimation(viewLabelTop, viewLabelTop.getLayoutParams().width, 1,
          viewLabelTop.getLayoutParams().width, previewFLayout.getMeasuredHeight());
      Animation animationLabelBot = new ShiftAnimation(viewLabelBot, viewLabelBot.getLayoutParams().width, 1,
          viewLabelBot.getLayoutParams().width, previewFLayout.getMeasuredHeight());
      animationLabelTop.setDuration(350);
      animationLabelBot.setDuration(350);

      Animation animationBackTop = new ShiftAnimation(viewBackTop, viewBackTop.getLayoutParams().width,
          (int) (previewFLayout.getMeasuredHeight() / 2.0), viewBackTop.getLayoutParams().width, 0);
      Animation animationBackBot = new ShiftAnimation(viewBackBot, viewBackBot.getLayoutParams().width,
          (int) (previewFLayout.getMeasuredHeight() / 2.0), viewBackBot.getLayoutParams().width, 0);
      animationBackTop.setDuration(350);
      animationBackBot.setDuration(350);

      viewLabelTop.startAnimation(animationLabelTop);
      viewLabelBot.startAnimation(animationLabelBot);
      viewBackTop.startAnimation(animationBackTop);
      viewBackBot.startAnimation(animationBackBot);

      medalButton.startAnimation(animationShow);
      flashCheckBox.startAnimation(animationShow);
      medalButton.setEnabled(true);
      medalButton.setOnClickListener(this);
    }

    // When the "KeyFlashStatus" argument is true, checking the box here turns the flash on through
    // flashCheckedListener. This happens only if the box is visible and not already checked.
    if (cameraController.hasFlash()
        && getArguments() != null
        && getArguments().getBoolean("KeyFlashStatus", false)
        && flashCheckBox.getVisibility() == View.VISIBLE && !flashCheckBox.isChecked()) {
      flashCheckBox.setChecked(true);
    }
  }

  /**
   * A positive count enables compare and starts the bounce loop unless it is already running. Zero
   * disables compare, hides the counter and cancels any scheduled bounce. The plural form is
   * picked from the count.
   */
  @Override public final void updateScanCount(int count) {
    scanCountText.setText(getResources().getQuantityString(R.plurals.scans_plural, count, count));
    final Runnable bounce = bounceRunnable;

    if (count > 0) {
      compareButton.setEnabled(true);
      compareText.setEnabled(true);
      scanCountText.setVisibility(View.VISIBLE);

      if (!guideRunning) {
        bounce.run();
      }
    } else {
      compareButton.setEnabled(false);
      compareText.setEnabled(false);
      scanCountText.setVisibility(View.INVISIBLE);
      guideRunning = false;
      handler.removeCallbacks(bounce);
    }
  }

  /**
   * The shutter disables the capture, flash and medal controls until resetCaptureState runs. It
   * writes the shutter-sound preference, takes the picture and posts a capture request. On pages
   * other than compare it also flips to the second button child.
   */
  @Override public final void onClick(View v) {
    final int viewId = v.getId();
    if (viewId == R.id.cameraCaptureButton) {
      captureStartTime = System.currentTimeMillis();
      if (capturePager != null && capturePager.getCurrentItem() == 0) {
        AnalyticsHelper.track(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_SHOOT);
      } else {
        AnalyticsHelper.track(AnalyticsEvent.CAMERA_FLOW__BUTTON_SHOOT);
      }

      captureButton.setEnabled(false);
      flashCheckBox.setEnabled(false);
      medalButton.setEnabled(false);

      galleryButton.setImageResource(R.drawable.tabbar_btn_continue_state);

      // The shutter sound is enabled only when the country code is "kr" ignoring case, the
      // controller's shutterSound is set and the ring volume is above zero. In every other case it
      // is written as false.
      if ("kr".equalsIgnoreCase(ApiClient.getCountryCode()) && cameraController.shutterSound) {
        final AudioManager audioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
        final boolean soundPhoto = audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0;
        PreferenceManager.getDefaultSharedPreferences(getContext())
            .edit()
            .putBoolean("preference_shutter_sound", soundPhoto)
            .apply();
      } else {
        PreferenceManager.getDefaultSharedPreferences(getContext())
            .edit()
            .putBoolean("preference_shutter_sound", false)
            .apply();
      }

      // Page 0 leaves scanMode as it was; only the label and compare pages overwrite it.
      switch (capturePager.getCurrentItem()) {
        case 0:
          break;
        case 1:
          scanMode = ScanType.SINGLE;
          break;
        case 2:
          scanMode = ScanType.QUICK_COMPARE;
      }

      cameraController.takePicture(false, false);

      EventBus.getDefault().post(new CaptureRequestEvent());
      if (capturePager != null) {
        if (capturePager.getCurrentItem() != 2) {
          buttonFlipper.setDisplayedChild(1);
        }
        // v is the capture button here, so this repeats the disabling done above.
        v.setEnabled(false);
      }
      if (capturePager != null && capturePager.getCurrentItem() == 2) {
        trackCompareStats(AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_SHOOT);
      }
    } else if (viewId == R.id.medal_button) {
      ((CapturePage) pagerAdapter.getPage(capturePager.getCurrentItem())).openMedal();
      captureButton.setEnabled(false);
      flashCheckBox.setEnabled(false);
      medalButton.setEnabled(false);

      galleryButton.setImageResource(R.drawable.tabbar_btn_continue_state);
      capturePager.setPagingEnabled(false);
      darkPopup.setVisibility(View.GONE);
      hideModeSelector();
    } else if (viewId == R.id.cameraGalleryButton) {
      // While a capture is in progress the medal button is disabled. The gallery tap is then only
      // remembered in pendingGallery, which goes out with the next photo event and is cleared by
      // resetCaptureState.
      if (medalButton.isEnabled()) {
        if (capturePager != null && capturePager.getCurrentItem() == 0) {
          AnalyticsHelper.track(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_PHOTO_ALBUM);
        } else {
          AnalyticsHelper.track(AnalyticsEvent.CAMERA_FLOW__BUTTON_PHOTO_ALBUM);
        }
        final ScanType type;
        switch (capturePager.getCurrentItem()) {
          case 0:
            type = ScanType.WINE_LIST;
            break;
          case 1:
            type = ScanType.SINGLE;
            break;
          // The compare page has no gallery import, so the tap is tracked but no event is posted.
          default:
            return;
        }

        EventBus.getDefault().post(new ObjectParams(type));
      } else {
        pendingGallery = true;
      }
    } else if (viewId == R.id.cameraCancelButton) {
      if (capturePager != null && capturePager.getCurrentItem() == 0) {
        Analytics.getInstance().track(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_CANCEL);
      } else {
        Analytics.getInstance().track(AnalyticsEvent.CAMERA_FLOW__BUTTON_CANCEL);
      }

      // Compare statistics are sent on every cancel, whichever page is showing.
      trackCompareStats(AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_CANCEL);

      getActivity().onBackPressed();
    }
  }

  /**
   * Sets the capture controls back to their idle state and clears pendingGallery. The flash
   * checkbox is enabled and shown only when the camera has flash.
   */
  public final void resetCaptureState() {
    captureButton.setEnabled(true);
    medalButton.setEnabled(true);
    galleryButton.setEnabled(true);

    galleryButton.setImageResource(R.drawable.tabbar_btn_gallery_state);
    if (cameraController.hasFlash()) {
      flashCheckBox.setEnabled(true);
      flashCheckBox.setVisibility(View.VISIBLE);
      flashCheckBox.setOnCheckedChangeListener(flashCheckedListener);
    }
    medalButton.setVisibility(View.VISIBLE);
    pendingGallery = false;
  }

  public boolean pendingGallery;

  @Override public final void disablePaging() {
    capturePager.setPagingEnabled(false);
  }

  /**
   * Shows the tab row, and with it re-enables paging, before resetting the capture controls.
   */
  @Override public final void restoreCaptureUi() {
    showModeSelector();

    medalButton.setVisibility(View.VISIBLE);
    if (cameraController.hasFlash()) {
      flashCheckBox.setVisibility(View.VISIBLE);
    }
    resetCaptureState();
  }

  /**
   * The pager and tab row fade only when scanMode is not quick compare; the flash and medal
   * buttons fade in every mode. scanMode follows the last shutter page, not necessarily the page
   * shown now.
   */
  @Override public final void setControlsFaded(boolean on) {
    if (!ScanType.QUICK_COMPARE.equals(scanMode) && capturePager != null) {
      capturePager.animate().alpha(on ? 0f : 1f);
      modeSelectorContainer.animate().alpha(on ? 0f : 1f);
    }
    flashCheckBox.animate().alpha(on ? 0f : 1f);
    medalButton.animate().alpha(on ? 0f : 1f);
  }

  @Override public final void showFlashOverlay() {
    // The white flash effect runs for 50 ms and is skipped on the compare page. The view is
    // visible only while the animation runs.
    if (capturePager != null && capturePager.getCurrentItem() != 2) {
      flashView.animate().alpha(1f).setDuration(50)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              flashView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              flashView.setVisibility(View.GONE);
            }
          });
    }
  }

  /**
   * Always reports no torch support to its caller.
   */
  @Override public final boolean isTorchSupported() {
    return false;
  }

  @Override public final void showModeSelector() {
    // The view is made visible before the alpha animation starts, because hideModeSelector leaves
    // it GONE, and paging is enabled again along with it.
    capturePager.setPagingEnabled(true);
    modeSelectorContainer.setVisibility(View.VISIBLE);
    modeSelectorContainer.animate().alpha(1f)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            modeSelectorContainer.setVisibility(View.VISIBLE);
          }
        }).start();
  }

  @Override public final void hideModeSelector() {
    // The container is set to GONE only when the fade ends, so it stays visible but transparent
    // during the fade.
    modeSelectorContainer.animate().alpha(0f)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            modeSelectorContainer.setVisibility(View.GONE);
          }
        }).start();
  }
}
