/*
 * Shows a captured wine list photo as the first header of a scrolling list, runs the scan progress
 * display, and lists nearby places below it. onCreate reads the photo from the high_res_image
 * extra and builds the header and footer views. Without the use_mlkit preference it starts a
 * PlacesLoadRunnable on a new thread; with it, it sets up a scan with id -1 and starts
 * GoogleVisionClient recognition. MenuScanCreatedEvent and MenuScan events from EventBus,
 * delivered only between onStart and onStop, set menuScan. Use-button or frame taps call
 * startScan, and showScanResult either fetches on its own or waits for the use button.
 * fetchMenuScanResults gets matches from the REST service or from on-device recognition. It ends
 * in showMatchResults, which opens WineListResultActivity when any match has a vintage and the
 * unmatched preview otherwise. The flags imageCaptured, scanPolling and scanStarted, together with
 * menuScan, decide which of these steps run.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import androidx.compose.ui.platform.n2_2;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import analytics.Analytics;
import animation.AnimationFactory;
import app.adapters.NearbyPlacesAdapter;
import app.dispatch6.MultiTypeCallback;
import app.eventstore.VintageLookupTask;
import app.holders.MenuScan;
import app.jobs.MenuScanCreatedEvent;
import app.scan.ScanType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.AnalyticsHelper;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.activities.UnmatchedMenuPreviewActivity;
import com.soltator.activities.WineListResultActivity;
import com.soltator.camera.ImportPictureActivity;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.restmanager.jsonModels.MenuScanFull;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.views.helpers.BitmapFromFile;

import config.CameraConfig;
import soltator.database.DatabaseHelper;
import media.ContentFactory;
import app.ui2.BitmapCache;
import app.ui2.CacheFiles;
import app.ui2.DateFormats;
import app.ui2.GoogleVisionClient;
import app.ui2.LocationCallbacks;
import app.ui2.LocationProvider;
import app.ui2.PlaceSaver;
import model.VintageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

/**
 * Acts as its own click, touch, scroll and location listener. onTouch returns true, so it consumes
 * every touch on a view it is set on.
 */
public class WineListScanActivity extends BaseActivity implements View.OnClickListener, LocationCallbacks, View.OnTouchListener, AbsListView.OnScrollListener {
    /**
     * Value of the "from" intent extra that, compared ignoring case, puts the screen in sample
     * wine list mode: no nearby places list and no retake.
     */
    private static final String SRC_AboutWineListScannerActivity = "AboutWineListScannerActivity";
    public static final int INITIAL_STATE = 0;

    /**
     * Request code that onRequestPermissionsResult matches before creating the location tracker.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 20;

    public File outputFile;
    /**
     * The photo being scanned. onCreate closes the screen when it is missing, and it is passed on
     * to the result and unmatched preview screens.
     */
    public File imageFile;

    /**
     * The single scrolling list. previewLayout is its first header; outside sample mode
     * nearbyHeader and three footers follow, and placesAdapter fills the rows between them.
     */
    public ListView resultsList;

    public ViewAnimator rightActionAnimator;

    public ViewFlipper previewTextFlipper;
    /**
     * Switched to child 1 once a scan result is shown or when there is no network connection.
     */
    public ViewFlipper scanningViewFlipper;

    public TextView previewText;
    /**
     * Besides the no-connection state, these two views also carry the status headline and hint
     * after a scan ends, such as voila, ready or complete.
     */
    public TextView noConnectionIndicator;
    public TextView noConnectionText;
    public TextView chooseLocationText;
    public TextView topStatusText;
    public TextView locationNameText;

    public RelativeLayout previewLayout;
    public RelativeLayout bottomBar;
    public RelativeLayout topStatusBar;

    public LinearLayout nearbyHeader;
    public LinearLayout poweredByFooter;

    public ProgressBar uploadingBar;

    /**
     * Shows a checkmark when the scan has vintage matches. It is hidden while uploading and when
     * there are no matches.
     */
    public ImageView stepIndicator;
    public ImageView retakeImage;
    public ImageView scanFrameImage;

    public SpannableTextView selectPlaceText;

    public RelativeLayout retakeButtonLayout;
    public ViewAnimator cameraButtonFlipper;

    /**
     * updateNearbyPlacesView replaces its places list with at most ten entries, and onLocation
     * gives it the user's coordinates.
     */
    public NearbyPlacesAdapter placesAdapter;
    public View notListedFooter;
    public View showMoreFooter;

    public LayoutInflater layoutInflater;

    /**
     * Its threshold is set to the screen width in onCreate, and onDestroy clears its bitmaps and
     * recycles its placeholder.
     */
    public BitmapCache bitmapHolder;

    /**
     * Both animations are created only once, when still null, and are reused as the in and out
     * animations of previewTextFlipper.
     */
    public TranslateAnimation slideOutAnimation = null;
    public TranslateAnimation slideInAnimation = null;

    /**
     * Used to delete a scan and to fetch a scan's matches by id.
     */
    public SoltatorGoRestInterface restService;
    /**
     * Current scan. Each MenuScanCreatedEvent replaces it with one holding only an id, and each
     * MenuScan event replaces it with the full scan. A positive id is a server scan; -1 is a scan
     * recognized on the device.
     */
    public MenuScanFull menuScan;
    /**
     * When set, its local id goes to the results screen as the "location" extra.
     */
    public Place selectedPlace;

    public ImageView useButton;
    public String fromSource;

    /**
     * Created only when fine location permission is granted. While it is null,
     * updateNearbyPlacesView treats location as disabled.
     */
    public LocationProvider locationTracker;
    /**
     * Both 0 means no position is known. fetchNearbyPlaces then falls back to the stored "lat" and
     * "lng" preferences.
     */
    public double latitude = 0;
    public double longitude = 0;
    /**
     * Filled from the nearby places response and cleared before each refill. With ten or fewer
     * places the adapter shares this same list.
     */
    public final ArrayList<Place> nearbyPlaces = new ArrayList<>();

    /**
     * Set by the use button, by a tap on the scan frame, or by the first MenuScan event. It
     * decides whether a scan event shows results and whether the use button starts a scan or moves
     * on to the results.
     */
    public boolean imageCaptured = false;
    /**
     * Checked together with imageCaptured before a MenuScanCreatedEvent shows the preview state.
     * Only set to false in this class.
     */
    public boolean scanStarted = false;
    /**
     * Set to false in onDestroy, after which fetchMenuScanResults returns before any request.
     */
    public boolean activityAlive = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays active for the whole
     * activity lifetime.
     */
    public LocationProvidersReceiver providersReceiver;

    /**
     * Runs once, after the scan frame has its first layout and its measured size is known. It
     * removes itself, loads the photo at that size, fades in the frame and scales it to
     * previewScale, gives the use button its listener, and posts a PlacesLoadRunnable with
     * argument 0.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Removing the listener keeps every later layout pass from reloading the photo and
            // restarting the animation.
            if (scanFrameImage.getViewTreeObserver().isAlive()) {
                scanFrameImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            final int previewWidth = scanFrameImage.getMeasuredWidth();
            final int previewHeight = scanFrameImage.getMeasuredHeight();

            // The photo is resized to exactly the measured frame and center-cropped, so its aspect
            // ratio fills the frame.
            RequestCreator request = Picasso.get().load(imageFile);
            request.resize(previewWidth, previewHeight);
            request.centerCrop();
            request.noFade();
            request.into(scanFrameImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception beError) {
                    // If Picasso fails, the bitmap is decoded straight from the file path instead,
                    // passing 3 to BitmapFromFile.
                    scanFrameImage.setImageBitmap(BitmapFromFile.getBitmapFromPath(imageFile.getAbsolutePath(), 3));

                }
            });
            AlphaAnimation fadeIn = AnimationFactory.createFadeIn();

            int ImageViewHeight = scanFrameImage.getMeasuredHeight();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // The frame is switched to fill its parent only after its measured size has been read
            // for the Picasso request.
            scanFrameImage.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            scanFrameImage.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // Shrinks the frame from 1 to 0.8, pivoting on the horizontal center of the screen and
            // a quarter of the image height, and keeps the end state. For example, a
            // 1080-pixel-wide screen and a 1440-pixel-high image give a pivot of (540, 360).
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, previewScale, 1, previewScale, screenWidth / 2.0f, ImageViewHeight / 4.0f);
            scaleAnimation.setDuration(350);
            scaleAnimation.setFillAfter(true);
            AnimationSet set = new AnimationSet(true);
            set.setDuration(350);
            set.setFillAfter(true);
            set.setFillEnabled(true);
            set.addAnimation(fadeIn);
            set.addAnimation(scaleAnimation);

            scanFrameImage.startAnimation(set);
            // The use button has no click listener before this point, so taps before the first
            // layout do nothing.
            useButton.setOnClickListener(WineListScanActivity.this);

            // Posted to the main thread with argument 0, whereas onCreate runs a
            // PlacesLoadRunnable on a new thread with argument 1.
            new Handler().post(new PlacesLoadRunnable(WineListScanActivity.this, 0));
        }

    };
    
    /**
     * End scale of the preview after layout. startScan shrinks the preview further, from this
     * value to 0.65.
     */
    public final float previewScale = 0.8f;
    /**
     * Position in the countdown schedule of advanceCountdown. startScan resets it to 0 when
     * online.
     */
    public int retryStep = 0;
    /**
     * advanceCountdown does nothing while this is false. showPreviewState and an online startScan
     * set it to true.
     */
    public boolean scanPolling = false;

    /**
     * The latest countdown. It is replaced by each startCountdown and cancelled in onPause.
     */
    public ViewFlipperTimer scanCountdownTimer;

    /**
     * Set when location permission is present, granted, or providers come back on. The next
     * location fix then fetches places, and the next places response redraws the list and clears
     * this flag.
     */
    public boolean needsLocationFix = false;

    /**
     * Redraws the nearby places header and footers; it does nothing in sample mode. When no
     * tracker exists, or the GPS and network providers are both off, it shows the enable-location
     * prompt and scrolls to the header. With a captured image and places, it lists up to ten,
     * shows the footers and scrolls to the places. With a captured image and no places, it shows
     * only the no-known-locations text. Before capture the header just stays visible.
     */
    public static void updateNearbyPlacesView(final WineListScanActivity activity) {
        if (!activity.isSampleWineListMode()) {
            activity.nearbyHeader.setVisibility(View.VISIBLE);
            // All footers are hidden first, and only the branch with places shows them again.
            activity.showMoreFooter.setVisibility(View.GONE);
            activity.notListedFooter.setVisibility(View.GONE);
            activity.poweredByFooter.setVisibility(View.GONE);

            ArrayList<Place> nearbyPlaces = activity.nearbyPlaces;
            if (activity.locationTracker == null ||
                    (!((LocationManager) activity.locationTracker.locationManager.getValue()).isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                            !((LocationManager) activity.locationTracker.locationManager.getValue()).isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                activity.selectPlaceText.setText(activity.getString(R.string.enable_location_services));
                activity.resultsList.post(new Runnable() {

                    @Override
                    public void run() {
                        // Position 1 is the nearby places header, which comes right after the
                        // preview header.
                        activity.resultsList.smoothScrollToPosition(1);
                    }
                });
            } else if (activity.imageCaptured && nearbyPlaces != null && !nearbyPlaces.isEmpty()) {
                activity.poweredByFooter.setVisibility(View.VISIBLE);
                // Only the first ten places are listed, the rest behind "show more"
                if (nearbyPlaces.size() > 10) {
                    try {
                        // The sublist is a view backed by nearbyPlaces, and fetchNearbyPlaces
                        // later clears that list. So the first ten are copied into a list of their
                        // own. For example, 14 places give 10 rows plus the show more footer.
                        List<Place> firstTenPlaces = nearbyPlaces.subList(0, 10);

                        ArrayList<Place> firstTenPlacesList = new ArrayList<>();
                        firstTenPlacesList.addAll(firstTenPlaces);
                        activity.placesAdapter.places = firstTenPlacesList;
                        activity.showMoreFooter.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e("ScanningWineListImageActivity", "Exception", e);
                    }
                } else {
                    // With ten or fewer places the adapter gets nearbyPlaces itself, so later
                    // clear and add calls in fetchNearbyPlaces change the adapter's data directly.
                    activity.placesAdapter.places = nearbyPlaces;
                    activity.showMoreFooter.setVisibility(View.GONE);
                }

                activity.notListedFooter.setVisibility(View.VISIBLE);
                activity.placesAdapter.notifyDataSetChanged();
                activity.selectPlaceText.setText(activity.getString(R.string.select_one_of_the_nearby_places_below));

                activity.resultsList.post(new Runnable() {

                    @Override
                    public void run() {
                        // Position 3 lies past the preview and nearby headers, inside the place
                        // rows.
                        activity.resultsList.smoothScrollToPosition(3);
                    }
                });

                // onCreate gave the header and footers a height of 1 pixel. They get wrap-content
                // height here, once there are places to show.
                AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                activity.nearbyHeader.setLayoutParams(listParams);
                activity.notListedFooter.setLayoutParams(listParams);
                activity.showMoreFooter.setLayoutParams(listParams);
                activity.poweredByFooter.setLayoutParams(listParams);
            } else if (activity.imageCaptured && nearbyPlaces != null && nearbyPlaces.isEmpty()) {
                activity.selectPlaceText.setText(activity.getString(R.string.no_known_locations_nearby));
            }
        }
    }

    @Override
    public final void onStart2() {

    }

    @Override
    public final void onStop2() {

    }

    @Override
    public final void onCoordinates(double latitude, double longitude) {

    }

    /**
     * Replaces scanCountdownTimer with a new ViewFlipperTimer built from the duration (passed
     * twice) and the tickMillis value from advanceCountdown, then starts it.
     */
    public final void startCountdown(int durationMillis, int tickMillis) {
        scanCountdownTimer = new ViewFlipperTimer(this, durationMillis, durationMillis, tickMillis);
        scanCountdownTimer.start();
    }

    /**
     * Moves the preview to its finished state. With no scan, or a scan time of zero or less, it
     * only hides the preview text. With matches and the list at its very top, it shows voila and,
     * after one second, fetches the results itself. With matches after the user has scrolled, it
     * enables the use button with ready text. Without matches, it shows complete and enables the
     * use button.
     */
    public final void showScanResult() {
        if (menuScan == null || menuScan.getScanTime() <= 0.0f) {
            previewText.setVisibility(View.INVISIBLE);
            return;
        }

        if (hasVintageMatches()) {
            // The list counts as at its top only when position 0 comes first and its view starts
            // at 0. A missing child counts as a top of 0.
            int firstVisiblePosition = resultsList.getFirstVisiblePosition();
            stepIndicator.setVisibility(View.VISIBLE);
            stepIndicator.setImageResource(R.drawable.checkmark);
            noConnectionIndicator.setVisibility(View.VISIBLE);
            previewTextFlipper.setVisibility(View.GONE);
            uploadingBar.setVisibility(View.GONE);

            scanningViewFlipper.setDisplayedChild(1);

            View v = resultsList.getChildAt(firstVisiblePosition);
            int top = (v == null) ? 0 : v.getTop();

            if (firstVisiblePosition == 0 && top == 0) {
                noConnectionIndicator.setText(getString(R.string.voila));
                noConnectionText.setText("");
                // With the listener removed, a tap or the performClick from the MenuScan event
                // during the one-second wait does nothing. Otherwise it would start a second
                // fetchMenuScanResults.
                useButton.setOnClickListener(null);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fetchMenuScanResults();
                    }
                }, 1000);
            } else {
                useButton.setEnabled(true);
                useButton.setOnClickListener(WineListScanActivity.this);
                noConnectionIndicator.setText(getString(R.string.ready));
                noConnectionText.setText(getString(R.string.continue_to_the_results));
            }
        } else {
            stepIndicator.setVisibility(View.GONE);
            previewTextFlipper.setVisibility(View.GONE);
            uploadingBar.setVisibility(View.GONE);

            scanningViewFlipper.setDisplayedChild(1);

            noConnectionIndicator.setVisibility(View.VISIBLE);
            noConnectionIndicator.setText(getString(R.string.complete));

            noConnectionText.setVisibility(View.VISIBLE);
            noConnectionText.setText(getString(R.string.continue_for_more_info));

            useButton.setEnabled(true);
            useButton.setOnClickListener(WineListScanActivity.this);
        }

        if (isSampleWineListMode()) {
            setRetakeEnabled(false);
        }
    }

    /**
     * Only a scan with a positive id is sent for deletion, so a device-side scan (-1) never
     * reaches the server. DeleteMenuScanCallback ignores the reply.
     */
    public final void deleteMenuScan() {
        if (menuScan != null && menuScan.getId() > 0) {
            restService
                    .deleteMenuScan(menuScan.getId())
                    .enqueue(new DeleteMenuScanCallback());
        }
    }

    /**
     * Outside sample mode, requests the places near the current position and replaces nearbyPlaces
     * with them, saving each place inside a single database transaction. The list is redrawn only
     * when doUpdate is true or needsLocationFix is set. A failed request leaves everything
     * unchanged.
     */
    public final void fetchNearbyPlaces(final boolean doUpdate) {
        if (!isSampleWineListMode()) {
            // (0, 0) is the marker for no position, so a real position at exactly 0, 0 is also
            // treated as unknown.
            if (latitude == 0 && longitude == 0) {
                latitude = Double.parseDouble(preferences.getString("lat", "0.0"));
                longitude = Double.parseDouble(preferences.getString("lng", "0.0"));
            }

            if (latitude != 0 || longitude != 0) {
                // The position is sent as one "lat,lng" string. For example, 48.8566 and 2.3522
                // become "48.8566,2.3522".
                Call<List<PlaceBackend>> nearBy = network2.ApiClient.getApi().getNearByPlaces(String.format(Locale.US, "%s,%s",
                        latitude, longitude),
                        null);
                nearBy.enqueue(new Callback<List<PlaceBackend>>() {
                    @Override
                    public void onFailure(Call<List<PlaceBackend>> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(final Call<List<PlaceBackend>> call, Response<List<PlaceBackend>> response) {
                        if (response.isSuccessful()) {
                            List<PlaceBackend> places = response.body();
                            // Cleared before saving, so with ten or fewer places the adapter,
                            // which may share this list, ends up with only the new places.
                            nearbyPlaces.clear();

                            // endTransaction sits in finally so the transaction is always closed,
                            // even if a save throws. Only a loop that completes marks it
                            // successful.
                            DatabaseHelper.beginNonExclusiveTransaction();
                            try {
                                for (PlaceBackend p : places) {
                                    PlaceSaver.savePlace(p, false);
                                    nearbyPlaces.add(p);
                                }

                                DatabaseHelper.setTransactionSuccessful();
                            } finally {
                                DatabaseHelper.endTransaction();
                            }

                            // needsLocationFix is consumed here, so only the first response after
                            // a location fix redraws the list without being asked.
                            if (needsLocationFix || doUpdate) {
                                needsLocationFix = false;
                                updateNearbyPlacesView(WineListScanActivity.this);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * True when a server scan (positive id) has at least one match with a vintage, or when the
     * scan id is -1 whatever its matches. A null scan, an id of 0 or an empty match list gives
     * false.
     */
    public final boolean hasVintageMatches() {
        boolean hasMatchResults = false;

        if (menuScan != null && menuScan.getId() > 0 && !menuScan.getMatches().isEmpty()) {
            for (MenuScanMatch<VintageBackend> match : menuScan.getMatches()) {
                if (match.getVintage() != null) {
                    hasMatchResults = true;
                    break;
                }
            }
        }

        if (menuScan != null && menuScan.getId() == -1) {
            // An id of -1 marks a scan recognized on the device with ML Kit
            hasMatchResults = true;
        }

        return hasMatchResults;
    }

    /**
     * A null or empty "from" extra never matches, so the normal mode is the default.
     */
    public final boolean isSampleWineListMode() {
        return !TextUtils.isEmpty(fromSource) && SRC_AboutWineListScannerActivity.equalsIgnoreCase(fromSource);
    }

    /**
     * Enabling also resets the retake image background; disabling leaves the background as it was.
     */
    public final void setRetakeEnabled(boolean enabled) {
        if (enabled) {
            retakeButtonLayout.setEnabled(true);
            retakeImage.setEnabled(true);
            retakeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.tabbar_btn_retake_state));
        } else {
            retakeButtonLayout.setEnabled(false);
            retakeImage.setEnabled(false);
        }
    }

    /**
     * Logs the continue event, shrinks the preview and disables use and retake. Online, it resets
     * retryStep, shows the upload progress, starts the countdown schedule and calls
     * showScanResult. Offline, it hides the progress and switches to the finished view. One second
     * later the nearby places views are expanded and redrawn. The photo also goes to
     * ContentFactory.saveImage when the save_photo preference is on.
     */
    public final void startScan() {
        Integer eventOccurences = eventTracker.getCount(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_CONTINUE);

        try {
            ArrayList<Serializable> propertiesArray = new ArrayList<>();
            propertiesArray.add("Event occurences");
            propertiesArray.add(eventOccurences);

            // The name and the count go as a single nested array inside the Serializable array.
            eventTracker.trackEvent(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_CONTINUE, new Serializable[]{propertiesArray.toArray()});
        } catch (Exception e) {
            Log.e("ScanningWineListImageActivity", "error", e);
        }

        int ImageViewHeight = scanFrameImage.getMeasuredHeight();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Continues from the 0.8 reached after layout down to 0.65, pivoting on the same point as
        // the layout animation.
        Animation animation = new ScaleAnimation(previewScale, previewScale - 0.15f, previewScale, previewScale - 0.15f, screenWidth / 2.0f, (int) (ImageViewHeight / 4.0f));
        animation.setDuration(350);
        animation.setFillAfter(true);

        scanFrameImage.startAnimation(animation);

        useButton.setEnabled(false);
        setRetakeEnabled(false);

        boolean isConnected = app.ui.AppUtils.isNetworkConnected();
        if (isConnected) {
            retryStep = 0;
            stepIndicator.setVisibility(View.GONE);
            previewText.setVisibility(View.INVISIBLE);
            uploadingBar.setVisibility(View.VISIBLE);
            previewTextFlipper.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.VISIBLE);

            if (slideInAnimation == null) {
                slideInAnimation = AnimationFactory.createSlideIn(new LinearInterpolator());
                slideInAnimation.setFillAfter(true);
            }

            // Must be set before advanceCountdown, which returns at once while scanPolling is
            // false.
            scanPolling = true;
            advanceCountdown();
            // If no scan event has arrived yet, this only hides the preview text. The MenuScan
            // event calls it again later.
            showScanResult();
        } else {
            previewTextFlipper.setVisibility(View.GONE);
            uploadingBar.setVisibility(View.GONE);
            stepIndicator.setVisibility(View.VISIBLE);

            noConnectionIndicator.setVisibility(View.VISIBLE);
            noConnectionText.setVisibility(View.VISIBLE);
            scanningViewFlipper.setDisplayedChild(1);
        }

        // Runs after the one-second delay on both the online and the offline path.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);

                nearbyHeader.setLayoutParams(listParams);
                notListedFooter.setLayoutParams(listParams);
                showMoreFooter.setLayoutParams(listParams);
                poweredByFooter.setLayoutParams(listParams);
                updateNearbyPlacesView(WineListScanActivity.this);
            }
        }, 1000);

        if (preferences.getBoolean("save_photo", false)) {
            ContentFactory.saveImage(getApplicationContext().getContentResolver(), imageFile);
        }
    }

    /**
     * Logs a mismatch and opens UnmatchedMenuPreviewActivity with the photo, the scan id when
     * there is a scan, and the fromsendto flag. The scan frame is shared as EXTRA_IMAGE in the
     * scene transition, and this screen finishes once the transition ends.
     */
    public final void openUnmatchedPreview() {
        logScanResult("mismatch");

        Intent unmatchedPreviewIntent = new Intent(this, UnmatchedMenuPreviewActivity.class);
        unmatchedPreviewIntent.putExtra("image", imageFile);

        if (menuScan != null) {
            unmatchedPreviewIntent.putExtra("menu_id", menuScan.getId());
        }

        unmatchedPreviewIntent.putExtra("fromsendto", getIntent().getBooleanExtra("fromsendto", false));

        int width = scanFrameImage.getMeasuredWidth();

        ArrayList<Pair<View, String>> bottleList = new ArrayList<>();

        bottleList.add(new Pair<View, String>(scanFrameImage, "EXTRA_IMAGE"));
        ContextCompat.startActivity(this, unmatchedPreviewIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, bottleList.toArray(new Pair[bottleList.size()])).toBundle());
        supportFinishAfterTransition();
    }


    /**
     * Puts the preview into its uploading state and turns polling back on, so the countdown can
     * run again.
     */
    public final void showPreviewState() {
        stepIndicator.setVisibility(View.GONE);
        previewText.setVisibility(View.INVISIBLE);
        previewTextFlipper.setVisibility(View.VISIBLE);
        uploadingBar.setVisibility(View.VISIBLE);
        useButton.setVisibility(View.VISIBLE);
        scanStarted = false;
        scanPolling = true;
    }


    /**
     * Each call starts the next countdown and moves retryStep on. Step 0 runs 1000 ms with value
     * 1, step 1 runs 3000 ms with value 2, and steps 2 to 10 run 5000 ms with values 3 to 11. For
     * example, at retryStep 2 it starts 5000 ms with value 3 and leaves retryStep at 3. From step
     * 11 on, no timer starts.
     */
    public final void advanceCountdown() {
        if (!scanPolling) {
            return;
        }

        if (retryStep == 0) {
            startCountdown(1000, 1);
        } else if (retryStep == 1) {
            startCountdown(3000, 2);
        } else if (retryStep == 2) {
            startCountdown(5000, 3);
        } else if (retryStep == 3) {
            startCountdown(5000, 4);
        } else if (retryStep == 4) {
            startCountdown(5000, 5);
        } else if (retryStep == 5) {
            startCountdown(5000, 6);
        } else if (retryStep == 6) {
            startCountdown(5000, 7);
        } else if (retryStep == 7) {
            startCountdown(5000, 8);
        } else if (retryStep == 8) {
            startCountdown(5000, 9);
        } else if (retryStep == 9) {
            startCountdown(5000, 10);
        } else if (retryStep == 10) {
            startCountdown(5000, 11);
        }

        // Incremented even when no branch matched, so the schedule doesn't restart until startScan
        // resets retryStep.
        retryStep++;
    }

    /**
     * Logs a success before anything else, even when the activity is no longer alive. Any scan id
     * other than -1, including 0, fetches the scan from the server. A -1 scan with use_mlkit on
     * runs on-device text recognition. With VintageLookupTask as the main-thread success listener
     * and MultiTypeCallback with argument 14 on failure. Every other case, including a null scan,
     * goes to showMatchResults(null).
     */
    public final void fetchMenuScanResults() {
        logScanResult("success");

        if (!activityAlive) {
            return;
        }

        // Fetch the matches of the uploaded scan from the server
        if (menuScan != null && menuScan.getId() != -1) {
            Call<MenuScanFull> menuScanResponse = restService.getMenuScan(menuScan.getId());
            menuScanResponse.enqueue(new Callback<MenuScanFull>() {
                @Override
                public void onResponse(Call<MenuScanFull> callback, Response<MenuScanFull> response) {
                    // Replies arriving after the screen has started finishing are dropped, so no
                    // second screen is opened.
                    if (isFinishing()) {
                        return;
                    }

                    if (response.isSuccessful()) {
                        showMatchResults(response.body().getMatches());
                    } else {
                        showMatchResults(null);
                    }
                }

                @Override
                public void onFailure(Call<MenuScanFull> callback, Throwable error) {
                    if (isFinishing()) {
                        return;
                    }

                    showMatchResults(null);
                }
            });
        } else if (menuScan != null && menuScan.getId() == -1 && preferences.getBoolean("use_mlkit", false)) {
            try {
                // Recognize the text on the device with ML Kit
                ArrayList<Rect> recognizedRects = new ArrayList<>(10);
                ArrayList<String> recognizedTexts = new ArrayList<>(10);

                // Both lists start empty and go to VintageLookupTask together with the image.
                // Recognition runs with the default Latin options.
                com.google.mlkit.vision.common.InputImage imageInfo = com.google.mlkit.vision.common.InputImage.fromFilePath(getBaseContext(), Uri.fromFile(imageFile));
                com.google.android.gms.tasks.Task<com.google.mlkit.vision.text.Text> result = com.google.mlkit.vision.text.TextRecognition.getClient(com.google.mlkit.vision.text.latin.TextRecognizerOptions.DEFAULT_OPTIONS).process(imageInfo);
                VintageLookupTask resultTask = new VintageLookupTask(this, recognizedRects, recognizedTexts, imageInfo);
                result.addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, resultTask);
                result.addOnFailureListener(new MultiTypeCallback(this, 14));
            } catch (IOException e) {
                // When the photo can't be read, the error is only logged. No result or preview
                // screen opens, and the preview stays as it was.
                Log.e("ScanningWineListImageActivity", "IOException", e);
            }
        } else {
            showMatchResults(null);
        }
    }

    @Override
    public final void onResume2() {

    }

    @Override
    public final void onPause2() {

    }

    /**
     * Saves every vintage found in the results and caches one image variation for each, chosen by
     * VintageUtils.pickVariation. If any match had a vintage, it opens WineListResultActivity and
     * finishes. A null list, an empty list or one with no vintages opens the unmatched preview
     * instead.
     */
    public final void showMatchResults(List<MenuScanMatch<VintageBackend>> results) {
        boolean hasVintages = false;
        if (results != null && !results.isEmpty()) {

            for (MenuScanMatch<VintageBackend> match : results) {
                VintageBackend vintage = match.getVintage();
                if (vintage != null) {
                    hasVintages = true;
                    VintageUtils.saveVintage(vintage, false);
                }

                if (vintage != null) {
                    WineImageBackend image = vintage.image;

                    // pickVariation runs twice on the same variations. The first call only checks
                    // that a variation exists.
                    if (image != null && VintageUtils.pickVariation(image.variations) != null) {
                        CacheFiles.cacheImage(VintageUtils.pickVariation(vintage.image.variations));
                    }
                }

            }
        }

        if (hasVintages) {
            Intent results_intent = new Intent(this, WineListResultActivity.class);

            if (selectedPlace != null) {
                results_intent.putExtra("location", selectedPlace.getLocal_id());
            }

            if (menuScan != null) {
                results_intent.putExtra("MenuScanFull", menuScan.getId());
            }

            // results can't be null here, because hasVintages is set only inside the non-null
            // check. It is copied into an ArrayList so it can go into the intent as a
            // Serializable.
            results_intent.putExtra("MenuScanMatches", new ArrayList<>(results));
            results_intent.putExtra("high_res_image", imageFile);

            startActivity(results_intent);

            // The caller receives RESULT_CANCELED even though the results screen opens. Only a
            // retake sets RESULT_OK.
            setResult(RESULT_CANCELED);

            supportFinishAfterTransition();
        } else {
            openUnmatchedPreview();
        }
    }

    /**
     * Logs the scan result ("success" or "mismatch") together with how often the event has
     * occurred; tracking errors are only logged.
     */
    public final void logScanResult(String result) {
        Integer eventOccurences = eventTracker.getCount(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_RESPONSE_SCAN_RESULT);

        try {
            eventTracker.trackEvent(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_RESPONSE_SCAN_RESULT, "Result", result, "Event occurences", eventOccurences);
        } catch (Exception e) {
            Log.e("ScanningWineListImageActivity", "error", e);
        }
    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onRetry() {

    }

    /**
     * Stores the fix and gives it to the adapter. Places are fetched only while needsLocationFix
     * is set, with doUpdate false. The reply still redraws the list, because needsLocationFix
     * stays true until that reply arrives.
     */
    @Override
    public final void onLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        placesAdapter.userLatitude = latitude;
        placesAdapter.userLongitude = longitude;
        
        if (latitude != 0 || longitude != 0) {
            if (needsLocationFix) {
                fetchNearbyPlaces(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The location name scrolls down to the place rows, like a successful places load
            // does.
            case R.id.atTheLocationName_txt:
                resultsList.post(new Runnable() {

                    @Override
                    public void run() {
                        resultsList.smoothScrollToPosition(3);
                    }
                });
                break;

            case R.id.cameraRetakeBtn:
                // Retake logs the tap, deletes any server scan and sets RESULT_OK. It then either
                // just finishes (when started from fromsendto) or opens the camera, or the import
                // picture screen without camera permission, and finishes.
                Integer eventOccurences = eventTracker.getCount(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_RETAKE);

                try {
                    eventTracker.trackEvent(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_RETAKE, "Event occurences", eventOccurences);
                } catch (Exception e) {
                    Log.e("ScanningWineListImageActivity", "error", e);
                }

                retakeButtonLayout.setEnabled(false);
                // The listener is removed as well as disabled, so further taps during the closing
                // transition are ignored.
                retakeButtonLayout.setOnClickListener(null);

                imageCaptured = false;
                deleteMenuScan();
                
                useButton.setEnabled(false);
                setRetakeEnabled(false);

                scanStarted = false;
                setResult(RESULT_OK);

                boolean fromSendTo = getIntent().getBooleanExtra("fromsendto", false);
                if (fromSendTo) {
                    supportFinishAfterTransition();
                } else {
                    boolean isAllowingCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

                    ScanType scanType = ScanType.WINE_LIST;
                    if (!isAllowingCamera) {
                        Intent importPictureIntent = new Intent(this, ImportPictureActivity.class);
                        importPictureIntent.putExtra("mode", scanType);
                        startActivity(importPictureIntent);
                    } else {
                        // The flash setting the camera screen passed in is handed back to the new
                        // camera screen.
                        boolean flashStatus = (getIntent() != null && getIntent().getBooleanExtra("KeyFlashStatus", false)) ? true : false;
                        int cameraMode = CameraConfig.mode;
                        AnalyticsHelper.properties.put("Retake", "false");
                        Intent captureCameraIntent = new Intent(this, CaptureCameraActivity.class);
                        captureCameraIntent.putExtra("arg_mode", scanType);
                        captureCameraIntent.putExtra("KeyFlashStatus", flashStatus);

                        startActivity(captureCameraIntent);
                    }

                    supportFinishAfterTransition();
                }
                break;

            case R.id.cameraCancelButton:
                // The discard event is logged only while no image has been captured. The cancel
                // event is logged every time.
                if (!imageCaptured) {
                    eventOccurences = eventTracker.getCount(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_DISCARD);
                    eventTracker.trackEvent(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_DISCARD, "Event occurences", eventOccurences);
                }
                eventTracker.trackEvent(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_CANCEL);
                deleteMenuScan();
                setResult(RESULT_CANCELED);
                supportFinishAfterTransition();
                overridePendingTransition(0, 0);
                break;

            case R.id.cameraUseButton:
                // The MenuScan event's performClick also comes through here. So the first
                // activation starts the scan, and later ones open either the unmatched preview or
                // the results, depending on hasVintageMatches.
                eventOccurences = eventTracker.getCount(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_USE);
                eventTracker.trackEvent(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_USE, "Event occurences", eventOccurences);

                view.setEnabled(false);
                previewText.setText("");

                if (scanFrameImage != null) {
                    scanFrameImage.setEnabled(false);
                    scanFrameImage.setClickable(false);
                }

                if (!imageCaptured) {
                    imageCaptured = true;
                    showPreviewState();
                    startScan();
                } else if (!hasVintageMatches()) {
                    openUnmatchedPreview();
                } else {
                    fetchMenuScanResults();
                }

                break;

            // A tap on the frame starts the scan straight away, without showPreviewState or the
            // imageCaptured check the use button makes.
            case R.id.scanningframeImage:
                imageCaptured = true;
                previewText.setText("");
                view.setEnabled(false);
                view.setClickable(false);
                startScan();
                break;

            case R.id.txtSelectOneOfTheNearbyPlaces:
                final String linkTxt = selectPlaceText.getText().toString();
                // The header works as a link only while it shows the enable-location prompt.
                // Without fine location permission it asks for it; otherwise it opens the system
                // location settings.
                if (getString(R.string.enable_location_services).contains(linkTxt)) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == -1) {
                        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                        ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
                    } else {
                        startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scanning_winelist_image_activity);
        activityAlive = true;

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        Bundle bundle = getIntent().getExtras();
        // The photo arrives as a Serializable File under high_res_image.
        if (bundle != null && bundle.containsKey("high_res_image")) {
            imageFile = (File) bundle.getSerializable("high_res_image");
        }
        
        // Everything below needs the photo, so without it the screen closes at once.
        if (imageFile == null) {
            supportFinishAfterTransition();
            return;
        }

        fromSource = getIntent().getStringExtra("from");
        resultsList = (ListView) findViewById(R.id.listView);
        resultsList.setOnScrollListener(this);

        rightActionAnimator = ((ViewAnimator) findViewById(R.id.right_action_animator));

        // Inflated without a parent; it becomes the list's first header further down.
        previewLayout = (RelativeLayout) layoutInflater.inflate(R.layout.scanning_activity_preview_scan_winelist, null);
        previewLayout.setOnTouchListener(null);

        // Inflated against resultsList without attaching, so the list's layout parameters apply
        // when they are added as header and footers.
        nearbyHeader = (LinearLayout) layoutInflater.inflate(R.layout.scanning_activity_nearbyplaces_headerview, resultsList, false);
        nearbyHeader.setVisibility(View.GONE);

        notListedFooter = layoutInflater.inflate(R.layout.scanning_activity_nearby_places_not_listed_footerview, resultsList, false);
        showMoreFooter = layoutInflater.inflate(R.layout.scanning_activity_nearby_places_showmore_footerview, resultsList, false);

        poweredByFooter = (LinearLayout) layoutInflater.inflate(R.layout.powered_by_four_square_footer, resultsList, false);
		poweredByFooter.setVisibility(View.GONE);
		
        notListedFooter.setVisibility(View.GONE);
        notListedFooter.setTag(R.layout.scanning_activity_nearby_places_not_listed_footerview, "notListFooterView");
        showMoreFooter.setVisibility(View.GONE);

        scanFrameImage = (ImageView) previewLayout.findViewById(R.id.scanningframeImage);
        scanningViewFlipper = (ViewFlipper) previewLayout.findViewById(R.id.scanningview_flipper);

        previewText = (TextView) previewLayout.findViewById(R.id.preview_txt);
        previewTextFlipper = (ViewFlipper) previewLayout.findViewById(R.id.previewtxt_viewFlipper);
        stepIndicator = (ImageView) previewLayout.findViewById(R.id.scanStep_img_indicator);

        uploadingBar = (ProgressBar) previewLayout.findViewById(R.id.imageUploadingBar);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        cameraButtonFlipper = (ViewAnimator) findViewById(R.id.camerabtn_view_flipper);
        retakeButtonLayout = (RelativeLayout) cameraButtonFlipper.findViewById(R.id.cameraRetakeBtn);
        retakeButtonLayout.setOnClickListener(this);
        useButton = (ImageView) findViewById(R.id.cameraUseButton);
        // The arg_use extra makes the use button start disabled.
        if (getIntent().getBooleanExtra("arg_use", false)) {
            useButton.setEnabled(false);
        }

        findViewById(R.id.cameraCancelButton).setOnClickListener(this);
        retakeImage = (ImageView) cameraButtonFlipper.findViewById(R.id.cameraRetakeImg);
        long timeInSeconds = new Date().getTime() / 1000L;
        placesAdapter = new NearbyPlacesAdapter(this, new ArrayList<>());
        topStatusBar = (RelativeLayout) findViewById(R.id.topStatusBarLayout);
        topStatusBar.setVisibility(View.GONE);

        topStatusText = (TextView) findViewById(R.id.txtTopStatusBar);
        resultsList.setOnItemClickListener(new PlaceItemClickListener(this));

        locationNameText = (TextView) previewLayout.findViewById(R.id.atTheLocationName_txt);
        locationNameText.setOnClickListener(this);
        locationNameText.setVisibility(View.INVISIBLE);

        noConnectionIndicator = (TextView) previewLayout.findViewById(R.id.noconnection_indicator_txt);
        noConnectionText = (TextView) previewLayout.findViewById(R.id.noconnection_txt);

        selectPlaceText = (SpannableTextView) nearbyHeader.findViewById(R.id.txtSelectOneOfTheNearbyPlaces);
        selectPlaceText.setOnClickListener(this);

        providersReceiver = new LocationProvidersReceiver();
        // Listens for location provider changes so a re-enabled provider can trigger a new fix.
        registerReceiver(providersReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));

        chooseLocationText = (TextView) previewTextFlipper.findViewById(R.id.choose_a_location_txt);

        // In sample mode the choose-a-location text is taken out of the flipper entirely.
        if (isSampleWineListMode()) {
            previewText.setText(getString(R.string.sample_wine_list));
            previewTextFlipper.removeView(chooseLocationText);
        } else {
            previewText.setText(getString(R.string.preview));
        }

        String cacheDirectory = CacheFiles.getCacheDir();
        
        File cacheFileObj = new File(cacheDirectory);
        bitmapHolder = new BitmapCache(getApplicationContext());
        bitmapHolder.threshold = getResources().getDisplayMetrics().widthPixels;
        
        ViewTreeObserver viewTreeObserver = scanFrameImage.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // The listener waits for the first layout, so the frame's measured size is known
            // before the photo loads.
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        }

        if (isSampleWineListMode()) {
            setRetakeEnabled(false);
        } else {
            setRetakeEnabled(true);
        }

        previewText.setVisibility(View.INVISIBLE);
        previewText.setVisibility(View.GONE);
        previewText.setTextColor(getResources().getColor(R.color.smoke_light));
        if (slideInAnimation == null) {
            slideInAnimation = AnimationFactory.createSlideIn(new LinearInterpolator());
            slideInAnimation.setFillAfter(true);
        }

        if (slideOutAnimation == null) {
            slideOutAnimation = AnimationFactory.createSlideOut(new LinearInterpolator());
            slideOutAnimation.setInterpolator(new LinearInterpolator());
            slideOutAnimation.setDuration(350);
        }

        previewTextFlipper.setInAnimation(slideInAnimation);
        previewTextFlipper.setOutAnimation(slideOutAnimation);

        // Without use_mlkit, the PlacesLoadRunnable with argument 1 runs on a background thread.
        // With it, a scan with id -1 is set up by calling the event handler directly before
        // recognition starts. imageCaptured is still false here, so that handler doesn't show the
        // preview state.
        if (!preferences.getBoolean("use_mlkit", false)) {
            PlacesLoadRunnable readyRunnable = new PlacesLoadRunnable(this, 1);
            new Thread(readyRunnable).start();
        } else {
            onEventMainThread(new MenuScanCreatedEvent(-1));
            GoogleVisionClient.recognize(getBaseContext(), Uri.fromFile(imageFile), new MenuScanCallback(this));
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        Resources res = getResources();
        int statusBarHeightId = res.getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height is subtracted only when the system defines that dimension.
        if (statusBarHeightId > 0) {
            screenHeight -= res.getDimensionPixelSize(statusBarHeightId);
        }

        // The preview takes a 4:3 area of the screen width, the bottom bar the rest
        int bottomBarHeight = screenHeight - (int) (screenWidth * 1.3333333);

        // For example, a 1080-wide screen and 2200 pixels left after the status bar give 1080 ×
        // 1.3333333, truncated to 1439. That leaves 761 for the bottom bar. A screen shorter than
        // that 4:3 area gives a negative height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        layoutParams.height = bottomBarHeight;
        bottomBar.invalidate();

        // The preview is added first, then the nearby header, which makes them positions 0 and 1
        // for the scroll calls. Sample mode adds only the preview.
        resultsList.addHeaderView(previewLayout);
        if (!isSampleWineListMode()) {
            resultsList.addHeaderView(nearbyHeader);
            resultsList.addFooterView(notListedFooter);
            resultsList.addFooterView(showMoreFooter);
            resultsList.addFooterView(poweredByFooter);
        }

        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        // The preview fills the screen above the bottom bar, minus 25 dp.
        previewLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                screenHeight - bottomBarHeight - (int) (ViewUtils.dipToPixelNew(this, 25.0f))));
        previewLayout.invalidate();
        // Headers and footers are added before setAdapter, which older Android versions require.
        resultsList.setAdapter(placesAdapter);

        // A 1-pixel height keeps the header and footers out of sight until there is something to
        // list.
        AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                1);
        nearbyHeader.setLayoutParams(listParams);
        notListedFooter.setLayoutParams(listParams);
        showMoreFooter.setLayoutParams(listParams);
        poweredByFooter.setLayoutParams(listParams);

        // Uses the stored position when there is no fix yet. doUpdate is false, so the list is
        // redrawn only if a location fix is already pending.
        fetchNearbyPlaces(false);

        // Without fine location permission there is no tracker, and only the permission request
        // from the header can add one.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            needsLocationFix = true;
            locationTracker = new LocationProvider(this, this);
        }

        rightActionAnimator.setDisplayedChild(2);
        cameraButtonFlipper.setDisplayedChild(1);
        AppUtils.putBoolean2(preferences, "WINE_LIST_SCANNER_USED", true);
    }

    @Override
    public final void onDestroy() {
        // Cleared first, so any fetchMenuScanResults that runs during or after teardown returns
        // early. Failures while releasing bitmaps or the receiver are only logged.
        activityAlive = false;
        if (bitmapHolder != null) {
            bitmapHolder.clearBitmaps();
            try {
                bitmapHolder.placeholder.recycle();
            } catch (Exception e) {
                Log.e("j1", "Exception: ", e);
            }
        }
        
        try {
            if (providersReceiver != null) {
                unregisterReceiver(providersReceiver);
            }
        } catch (Exception e) {
            Log.e("ScanningWineListImageActivity", "Exception", e);
        }

        super.onDestroy();
    }

    /**
     * The first scan event that arrives before an image is captured only sets imageCaptured. A
     * later one shows the result and then fires the use button through performClick. performClick
     * runs the click listener even while the button is disabled, so onClick goes on to the results
     * or the unmatched preview, unless showScanResult already fetches the results on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuScan scan) {
        this.menuScan = scan.getMenuScanFull();
        if (imageCaptured) {
            showScanResult();
            useButton.performClick();
        } else {
            imageCaptured = true;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // EventBus delivery is active only between onStart and onStop, so scan events posted while
        // the screen is stopped don't reach this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back acts like cancel without the analytics: it deletes any server scan, reports
        // RESULT_CANCELED and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            deleteMenuScan();
            setResult(RESULT_CANCELED);
            supportFinishAfterTransition();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onPause() {
        // The countdown is cancelled on pause, and nothing in this class restarts it on resume.
        CountDownTimer timer = scanCountdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuScanCreatedEvent event) {
        menuScan = new MenuScanFull();
        menuScan.setId(event.menuScanId);
        if (imageCaptured && !scanStarted) {
            showPreviewState();
            fetchNearbyPlaces(true);
        }
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again instead of reading grantResults, so the tracker is
        // created only when the permission really is granted.
        if (LOCATION_PERMISSION_REQUEST_CODE == requestCode && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            needsLocationFix = true;
            locationTracker = new LocationProvider(this, this);
        }
    }

    /**
     * On each provider change, if a tracker exists and GPS or network is on, it marks
     * needsLocationFix and has the tracker check the settings. Providers being turned off changes
     * nothing here.
     */
    public final class LocationProvidersReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context paramContext, Intent paramIntent) {

            if (locationTracker != null &&
                    (((LocationManager) locationTracker.locationManager.getValue()).isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                            ((LocationManager) locationTracker.locationManager.getValue()).isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                needsLocationFix = true;
                locationTracker.checkLocationSettings();
            }
        }
    }

    /**
     * Fades the top status bar in as the preview scrolls away. It is hidden while
     * previewTextFlipper isn't visible; otherwise the preview's scrolled-off share maps to alpha
     * in steps of 0.1 from 0.1 to 0.7, reaching 1 at 75% or more. For example, with a 1000-pixel
     * image and the preview top at -550, the share is 55% and alpha is 0.5.
     */
    @Override
    @SuppressLint("NewApi")
    public final void onScroll(AbsListView paramAbsListView, int firstVisibleItem, int visibleItemCount, int totalItems) {
        if (topStatusBar == null) {
            return;
        }

        // A null previewTextFlipper is treated the same as a hidden one.
        if (previewTextFlipper == null || previewTextFlipper.getVisibility() != View.VISIBLE) {
            topStatusBar.setAlpha(0.0f);
            return;
        }

        // Fade the top status bar in while the preview scrolls out of view
        float top = firstVisibleItem != 0 ? 1.0f : 0.0f;
        // Under 10% scrolled the alpha stays 0, and it also stays 0 while the frame has no height
        // yet.
        if (firstVisibleItem == 0) {
            int imageHeight = scanFrameImage.getHeight();
            if (imageHeight > 0) {
                int firstVisPos = resultsList.getFirstVisiblePosition();
                View v = resultsList.getChildAt(firstVisPos);
                int firstVisibleItemTop = v == null ? 0 : v.getTop();

                if (Math.abs(firstVisibleItemTop) >= 0.75f * imageHeight) {
                    top = 1.0f;
                } else if (Math.abs(firstVisibleItemTop) >= 0.7f * imageHeight) {
                    top = 0.7f;
                } else if (Math.abs(firstVisibleItemTop) >= 0.6f * imageHeight) {
                    top = 0.6f;
                } else if (Math.abs(firstVisibleItemTop) >= 0.5f * imageHeight) {
                    top = 0.5f;
                } else if (Math.abs(firstVisibleItemTop) >= 0.4f * imageHeight) {
                    top = 0.4f;
                } else if (Math.abs(firstVisibleItemTop) >= 0.3f * imageHeight) {
                    top = 0.3f;
                } else if (Math.abs(firstVisibleItemTop) >= 0.2f * imageHeight) {
                    top = 0.2f;
                } else if (Math.abs(firstVisibleItemTop) >= 0.1f * imageHeight) {
                    top = 0.1f;
                }
            }
        }

        topStatusBar.setAlpha(top);

    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returns true, so every touch on a view this is set on is consumed.
        return true;
    }

    @Override
    public final void onDismiss2() {

    }

}
