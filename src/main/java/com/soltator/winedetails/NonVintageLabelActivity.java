/*
 * Shows a label scan that is not yet matched to a vintage, together with the current user's
 * vintage for it, in a list driven by WineDetailsPresenter. onCreate loads the scan and an
 * optional user vintage from the local database by the ids in the intent extras, finishes when
 * neither yields a scan, and builds the toolbar, list and image. When the vintage has a server id,
 * it starts the UserVintageCallback and LabelScanCallback chain that ends in applyVintageBackend.
 * Results of launched screens, dialog callbacks and EventBus events then update the shared
 * userVintage and labelScan fields and rebuild the adapter or single rows. Once the scan is
 * Matched, the vintage details screen opens and this one finishes.
 */
package com.soltator.winedetails;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import app.binding3.ToolbarBinding;

import jp.wasabeef.blurry.Blurry;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.dialogfragments.DrinkingWindowDialogFragment;
import com.soltator.dialogfragments.QuestionDialogFragment;
import com.soltator.dialogfragments.QuestionDialogFragmentSupport;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.views.ViewUtils;
import com.soltator.workers.CheckQueuedPositionWorker;
import com.soltator.workers.EditDrinkingWindowWorker;
import com.soltator.workers.DeleteWineWorker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

import decorations.SpacingItemDecoration;

import app.ui.helpers.VintageSaveLauncher;
import app.ui.helpers.WineNavigator;

import app.holders.IdFlagParams;
import app.holders.IdParamO;
import app.holders.ItemIdParam;
import app.holders.LabelScanListNormalized;
import app.holders.QuickCompareParams;
import app.holders.RowIdParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.jobs.LabelScanEditJob;

import app.reviews.ActivityHost;
import listeners.ReviewListener;

import app.ui2.SearchSource;
import app.ui2.UserVintageUtils;
import app.ui2.VintageLauncher;
import app.ui2.VintageRatingBinder;
import model.VintageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

import app.scan.ui.ToolbarOffsetListener;
import app.scan.ui.WineActionsDialog;
import app.scan.ui.WineDetailsPresenter;

import app.ui.AppHelpers;
import app.ui.QuickCompareActivity;

import soltator.web.app.R;

import app.minelor.CommentCountdownTimer;
import minelor.HomeFeedInjector;
import app.minelor.VintageLogAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Hosts the review list, the wine actions sheet, and the question and drinking window dialogs;
 * this screen has no prices or sellers, so many host methods below return fixed values or do
 * nothing.
 */
public class NonVintageLabelActivity extends BaseFragmentActivity implements QuestionDialogFragmentSupport.QuestionSupportListener, QuestionDialogFragment.QuestionListener, ReviewListener, HomeFeedInjector.FragmentHost, ActivityHost, DrinkingWindowDialogFragment.DrinkingWindowListener, wineactions.WineActionsListener {
    /**
     * Set to 0 in the static block and not changed after.
     */
    public static final int defaultCode;
    /**
     * Inflated in onCreate only after the scan checks pass, so it stays null when onCreate
     * finishes early; the methods and event handlers that touch it assume it was set.
     */
    public ToolbarBinding viewBinding;
    /**
     * Stays null unless the intent carries LOCAL_USER_VINTAGE_ID or a vintage is later created or
     * loaded here.
     */
    public Long localUserVintageId;
    /**
     * Local id from the intent, 0 when the extra is missing; it is also stored on a vintage
     * created in onDrinkingWindowSelected.
     */
    public long localLabelId;
    public UserVintage userVintage;
    public LabelScan labelScan;
    public WineImage labelWineImage;
    public VintageRatingBinder detailsHelper;
    /**
     * Saved negated as app_bar_collapsed, set to false in onCreate when that state is restored,
     * and reapplied to the app bar in onResume.
     */
    public boolean appBarExpanded = true;
    /**
     * Its scrollingEnabled flag is set back to true once a 3001 result has been handled.
     */
    public ScrollLockableLinearLayoutManager scrollLayoutManager;
    public boolean pendingFlag;
    /**
     * Kept only so onDestroy can cancel it; null when no user vintage with a server id was loaded.
     */
    public Call<UserVintageBackend> userVintageRequest;

    static {
        defaultCode = 0;
    }

    @Override
    public boolean isExpanded() {
        return detailsHelper.hasRating;
    }

    @Override
    public boolean isLoadingPrices() {
        return false;
    }

    @Override
    public boolean isShowingAll() {
        return false;
    }

    @Override
    public CountDownTimer getCountdownTimer() {
        return null;
    }

    @Override
    public boolean isCartFiltered() {
        return true;
    }

    @Override
    public void startCountdown(CommentCountdownTimer timer) {
    }

    @Override
    public Vintage getVintage() {
        return null;
    }

    @Override
    public String getCurrencyCode() {
        return null;
    }

    @Override
    public boolean hasMultipleSellers() {
        return false;
    }

    @Override
    public AppCompatActivity getActivity2() {
        return this;
    }

    @Override
    public int getVintageCount() {
        return 0;
    }

    @Override
    public int getOtherSellerCount() {
        return 0;
    }

    /**
     * Returns the rating that detailsHelper holds.
     */
    @Override
    public Float getDiscount() {
        return detailsHelper.rating;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean isTemperatureControlled() {
        return false;
    }

    @Override
    public ActivityHost getPriceStyle() {
        return this;
    }

    @Override
    public void showAllTalleLia() {
    }

    @Override
    public void onLoaded() {
    }

    /**
     * The three flags are not used. The review screen gets the local vintage of the user vintage,
     * or null when there is no user vintage, and the scan's local and server ids, both null when
     * there is no scan.
     */
    @Override
    public void openReview(Float rating, boolean dealsApplied, boolean freeShipping, boolean coolShipping) {
        Vintage vintage = null;
        if (userVintage != null) {
            vintage = userVintage.getLocal_vintage();
        }

        WineNavigator.openDecimalReviewFull(this, userVintage, vintage, rating, labelScan != null ? labelScan.getLocal_id() : null, labelScan != null ? labelScan.getId() : null, false);
    }

    @Override
    public SearchSource getScreen() {
        return null;
    }

    /**
     * Refreshes the reviews and reapplies the stored app bar state each time the screen returns to
     * the front, then removes any blur from the root view: API 31 and up clear its render effect,
     * and older versions remove Blurry's overlay.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((WineDetailsPresenter) viewBinding.recyclerView.getAdapter()).updateReviews(true);
        viewBinding.appBar.setExpanded(appBarExpanded);

        // Clear blur effect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            viewBinding.getRoot().setRenderEffect(null);
        } else {
            Blurry.delete((ViewGroup) viewBinding.getRoot());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stored as collapsed, so getBoolean's false default for a missing key means expanded.
        savedInstanceState.putBoolean("app_bar_collapsed", !appBarExpanded);
    }

    @Override
    public void onJsonResult(JSONObject json, boolean allowTastingNotes) {
    }

    @Override
    public void onCheckoutPrice(CheckoutPriceBackend checkoutPrice) {
    }

    /**
     * Rebinds only the header rating, with the current user vintage.
     */
    @Override
    public void refreshPrices() {
        detailsHelper.bindRating(viewBinding.header, userVintage, null, null);
    }

    /** The wine actions sheet changed the user vintage: the rows are rebuilt around it. */
    @Override
    public void updateVintage(UserVintage changed) {
        onUserVintageLoaded(changed);
    }

    /** The sheet's rate row opens the rating sheet, on the user's review when there is one. */
    @Override
    public void onActionCompleted(Review review, boolean rate, boolean editing, boolean fromSheet) {
        if (rate) {
            openReview(review != null ? review.getRating() : null, false, false, false);
        }
    }

    /**
     * A new presenter is built rather than setting its vintage field, so every row is rebuilt
     * around the loaded vintage.
     */
    @Override
    public void onUserVintageLoaded(UserVintage loadedUserVintage) {
        userVintage = loadedUserVintage;
        viewBinding.recyclerView.setAdapter(new WineDetailsPresenter(this, labelScan, loadedUserVintage));
    }

    /**
     * The scan and the vintage are resolved before anything is inflated, so an unusable intent
     * finishes the screen without building views; detailsHelper is created last, after the network
     * request and the tracking.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();

        Bundle bundle = startIntent.getExtras();

        if (bundle != null) {
            // A missing extra gives id 0; the scan may then still come from the user vintage
            // below.
            localLabelId = bundle.getLong("local_label_id", 0);
            labelScan = DatabaseHelper.getLabelScanDao2().load(localLabelId);
            labelWineImage = (WineImage) bundle.getSerializable("wineImage");
            // Checked first so localUserVintageId stays null without the extra, which is what the
            // next block tests.
            if (bundle.containsKey("LOCAL_USER_VINTAGE_ID")) {
                localUserVintageId = bundle.getLong("LOCAL_USER_VINTAGE_ID", 0);
            }
        }

        if (localUserVintageId != null) {
            userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
            // An id that points to no row closes the screen.
            if (userVintage == null) {
                supportFinishAfterTransition();
                return;
            }
            if (labelScan == null) {
                labelScan = userVintage.getLabelScan();
            }

        }

        // With no scan from the intent or from the vintage, the screen closes; everything after
        // this reads labelScan.
        if (labelScan == null) {
            supportFinishAfterTransition();
            return;
        }

        viewBinding = ToolbarBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        updateTitle();

        for (int j = 0; j < viewBinding.toolbar.getChildCount(); j++) {
            View view = viewBinding.toolbar.getChildAt(j);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // Middle ellipsizing keeps both the start and the end of long titles visible.
                tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
        }

        View viewById = findViewById(R.id.fab);
        // Names the button FAB for the shared element transition.
        ViewCompat.setTransitionName(viewById, "FAB");

        setSupportActionBar(viewBinding.toolbar);
        // Get the ActionBar here to configure the way it behaves.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // prepare for shared element transition
        supportPostponeEnterTransition();

        // Set up the RecyclerView and its adapter
        scrollLayoutManager = new ScrollLockableLinearLayoutManager(this);
        viewBinding.recyclerView.setLayoutManager(scrollLayoutManager);
        viewBinding.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 16));
        // The first presenter may get a null user vintage when the intent only named a scan.
        viewBinding.recyclerView.setAdapter(new WineDetailsPresenter(this, labelScan, userVintage));

        loadWineImage();

        viewBinding.appBar.addOnOffsetChangedListener(new ToolbarOffsetListener(this));

        // Restores a collapsed app bar from saved state and records it in appBarExpanded for
        // onResume.
        if (savedInstanceState != null && savedInstanceState.getBoolean("app_bar_collapsed")) {
            appBarExpanded = false;
            viewBinding.appBar.setExpanded(false);
        }

        if (ViewUtils.isTablet(this)) {
            View marginLeft = findViewById(R.id.margin_left);
            View marginRight = findViewById(R.id.margin_right);
            ViewGroup.LayoutParams lp = marginLeft.getLayoutParams();
            ViewGroup.LayoutParams lpRight = marginRight.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Center the content at 566dp wide on tablets
            float width = 566f * (metrics.densityDpi / 160f);
            // Each side width is half of what remains after the content width in pixels. For
            // example, densityDpi 320 gives 566 × 2 = 1132 px, and a 2560 px wide screen then
            // gives (2560 − 1132) / 2 = 714 px per side; the list's margins below use the same
            // value.
            lpRight.width = (int) ((metrics.widthPixels - width) / 2);
            lp.width = lpRight.width;
            CoordinatorLayout.LayoutParams cp = (CoordinatorLayout.LayoutParams) viewBinding.recyclerView.getLayoutParams();
            int margin = (int) ((metrics.widthPixels - width) / 2);
            cp.setMargins(margin, 0, margin, 0);
        }

        if (userVintage != null) {
            Call<UserVintageBackend> request;
            // Only a vintage known to the server is fetched; a local-only one sends no request,
            // and userVintageRequest stays null.
            if (userVintage.getId() != null) {
                request = apiService.getUserVintage(userVintage.getId(), true);
            } else {
                request = null;
            }

            userVintageRequest = request;
            if (userVintageRequest != null) {
                userVintageRequest.enqueue(new UserVintageCallback(this));
            }
        }
        // The screen view is tracked only when the scan's status appears in one of these four
        // lists; a Matched or NotWine scan, for example, is not tracked.
        List<List<MatchStatus>> matchStatuss = new ArrayList<>();
        List<MatchStatus> matchStatusListMatched = new ArrayList<>();
        matchStatusListMatched.add(MatchStatus.InProgress);
        matchStatusListMatched.add(MatchStatus.Created);
        matchStatusListMatched.add(MatchStatus.Offline);
        // null is listed so that a scan with no status yet counts as part of this first group.
        matchStatusListMatched.add(null);
        matchStatuss.add(matchStatusListMatched);
        List<MatchStatus> matchStatusListNotFound = new ArrayList<>();
        matchStatusListNotFound.add(MatchStatus.NotFound);
        matchStatuss.add(matchStatusListNotFound);
        List<MatchStatus> matchStatusListFailed = new ArrayList<>();
        matchStatusListFailed.add(MatchStatus.Failed);
        matchStatuss.add(matchStatusListFailed);
        List<MatchStatus> matchStatusListUnallowed = new ArrayList<>();
        matchStatusListUnallowed.add(MatchStatus.None);
        matchStatusListUnallowed.add(MatchStatus.Unusable);
        matchStatusListUnallowed.add(MatchStatus.UnusableBlurry);
        matchStatusListUnallowed.add(MatchStatus.UnusableDark);
        matchStatuss.add(matchStatusListUnallowed);
        boolean ok = false;
        for (List<MatchStatus> list : matchStatuss) {
            if (list.contains(labelScan.getMatch_status())) {
                ok = true;
                break;
            }
        }
        if (ok) {
            eventTracker.trackScreen("Android - Wine Page");
        }

        List<MatchStatus> matchStatusList = new ArrayList<>();
        matchStatusList.add(MatchStatus.InProgress);
        matchStatusList.add(MatchStatus.Created);
        matchStatusList.add(MatchStatus.Offline);
        matchStatusList.add(null);


        // A scan that is still in one of the first group's statuses and already has a server id
        // gets its queue position checked, as a one-item list.
        if (matchStatusList.contains(this.labelScan != null ? this.labelScan.getMatch_status() : null) && this.labelScan != null && this.labelScan.getId() != null) {
            ArrayList<LabelScan> labels = new ArrayList<>(1);
            labels.add(labelScan);
            CheckQueuedPositionWorker.enqueueQueuedPositions(labels, null);
        }

        // Created last, so isExpanded, getDiscount and refreshPrices depend on onCreate reaching
        // here; bindButtons gets the header, the possibly null user vintage, the local label id
        // and this screen as listener.
        detailsHelper = new VintageRatingBinder();
        detailsHelper.bindButtons(viewBinding.header, userVintage, null, localLabelId, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes Retrofit call onFailure on UserVintageCallback, which does nothing, so
        // the reply to this call is not applied.
        if (userVintageRequest != null) {
            userVintageRequest.cancel();
        }

    }

    /**
     * Shared by both callbacks to save a server user vintage over the local one. Local fields fill
     * the gaps, the place is read before saving, and the in-memory entity is refreshed from the
     * database. The place is put back when the server sent none, and the presenter is pointed at
     * the entity and redrawn. Both activity.userVintage and backend must be non-null, since
     * scan_location is read directly.
     */
    public static void applyVintageBackend(NonVintageLabelActivity activity, UserVintageBackend backend) {
        activity.copyLocalFieldsToBackend(backend);
        PlaceBackend place = backend.scan_location;
        // Read before the save and the refresh, so the place the screen already holds can be
        // restored.
        Place dbPlace = activity.userVintage.getPlace();
        UserVintageUtils.save(backend);
        activity.userVintage.refresh();
        if (place == null) {
            activity.userVintage.setPlace(dbPlace);
        }
        activity.userVintage.update();
        WineDetailsPresenter wineDetailsPresenter = (WineDetailsPresenter) activity.viewBinding.recyclerView.getAdapter();
        wineDetailsPresenter.vintage = activity.userVintage;
        wineDetailsPresenter.notifyDataSetChanged();
    }

    /**
     * An image passed in the intent takes priority over the scan's own image; with neither,
     * nothing is loaded.
     */
    public void loadWineImage() {
        Uri uri = null;
        if (labelWineImage == null) {
            if (labelScan != null && labelScan.getWineImage() != null) {
                uri = VintageUtils.getWineImageUri(labelScan.getWineImage());
            }
        } else {
            uri = VintageUtils.getWineImageUri(labelWineImage);
        }

        if (uri != null) {
            // Records the URL so crash reports show which image was being loaded.
            FirebaseCrashlytics.getInstance().setCustomKey("imageUrl", uri.toString());
            ImageView view = findViewById(R.id.wineImage);
            try {
                // The error drawable replaces a failed load, and fit with centerInside scales the
                // image within the view's bounds.
                RequestCreator builder = Picasso.get().load(uri);
                builder.noFade();
                builder.error(R.drawable.thumbnail_placeholder_square);
                builder.fit();
                builder.centerInside();
                builder.into(view, null);
            } catch (Exception ex) {
                // Picasso exploded
            }
        }
    }

    /**
     * Only request code 3 acts: it deletes the user vintage when there is one and closes the
     * screen either way.
     */
    @Override
    public void onPositive(int requestCode) {
        if (requestCode == 3) {
            if (userVintage != null) {
                DeleteWineWorker.deleteUserVintage(userVintage);
            }
            supportFinishAfterTransition();
        }
    }

    /**
     * A dismissed question needs nothing here: the screen stays as it is.
     */
    @Override
    public void onNegative() {
    }

    @Override
    public void onRatingSelected(Float rating, boolean dealsApplied) {
        openReview(rating, true, false, false);
    }

    /**
     * Stores the chosen range as a new DrinkingWindow on the user vintage, first creating and
     * inserting that vintage when there is none, then rebuilds the drinking window row of the
     * list. A reversed range such as 2030 to 2025 is ignored; equal years are accepted.
     */
    @Override
    public void onDrinkingWindowSelected(int startYear, int endYear) {
        if (startYear > endYear) {
            return;
        }

        boolean newUserVintage = false;
        if (userVintage == null) {
            newUserVintage = true;
            userVintage = new UserVintage();
            userVintage.setUser_id(CoreApplication.getCurrentUserId());
            userVintage.setLocal_label_id(localLabelId);
            userVintage.setCreated_at(new Date());
            // The vintage is inserted before its local id is read, and the presenter gets it so
            // the row refresh below finds a vintage.
            DatabaseHelper.getUserVintageDao2().insert(userVintage);
            localUserVintageId = userVintage.getLocal_id();

            ((WineDetailsPresenter) viewBinding.recyclerView.getAdapter()).vintage = userVintage;
        }

        DrinkingWindow drinkingWindow = new DrinkingWindow();
        drinkingWindow.setStart_year(startYear);
        drinkingWindow.setEnd_year(endYear);
        // The window is inserted as its own row before the vintage is linked to it and updated.
        DatabaseHelper.getDaoSession().getDrinkingWindowDao().insert(drinkingWindow);

        userVintage.setDrinkingWindow(drinkingWindow);
        userVintage.update();

        // A vintage created here gets the edit job and the IdParamO event; an existing one sends
        // its new window to the server.
        if (newUserVintage) {
            jobManager.addJobInBackground(new LabelScanEditJob(userVintage, true, true));
            EventBus.getDefault().post(new IdParamO(userVintage.getLocal_id()));
        } else {
            EditDrinkingWindowWorker.enqueueUserVintage(getApplicationContext(), userVintage);
        }

        // Refreshes the entity and the presenter's vintage from the database, then removes item 11
        // from the row builder and adds the drinking window row from the fresh vintage.
        userVintage.refresh();
        if (viewBinding.recyclerView.getAdapter() != null) {
            WineDetailsPresenter adapter = (WineDetailsPresenter) viewBinding.recyclerView.getAdapter();
            if (adapter.vintage != null) {
                adapter.vintage.refresh();
                VintageLogAdapter vintageLogAdapter = adapter.reviewList;
                vintageLogAdapter.rowBuilder.removeItem(11);
                if (adapter.vintage != null) {
                    vintageLogAdapter.addDrinkingWindowRow(adapter.vintage);
                }
                vintageLogAdapter.refreshAdapters();
                vintageLogAdapter.notifyDataSetChanged();
                vintageLogAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActionsClicked() {
        // The sheet gets the local vintage id, or null without a vintage; the presenter is
        // refreshed as soon as the sheet is shown, not when it closes.
        Long id = userVintage != null ? userVintage.getLocal_id() : null;
        WineActionsDialog.newInstance(id, null, labelScan, true).show(getSupportFragmentManager(), "bottomSheet");
        WineDetailsPresenter adapter = (WineDetailsPresenter) viewBinding.recyclerView.getAdapter();
        adapter.onRefresh();
    }

    /**
     * Handles results from launched screens by request code: 3001 is handled for any result code,
     * the other codes only for RESULT_OK, and super is called last.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Finishing does not return, so the rest of the method still runs for this result.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            supportFinishAfterTransition();
        }
        final WineDetailsPresenter adapter = (WineDetailsPresenter) viewBinding.recyclerView.getAdapter();
        SearchSource source = SearchSource.SCAN;
        // On OK with a vintage id, the vintage is loaded or refreshed and linked to this scan's
        // quick compare when that has none. On any other result, the current user's vintage for
        // this scan is looked up. OK without the extra leaves the vintage as it is.
        if (requestCode == 3001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("LOCAL_USER_VINTAGE_ID")) {
                    // A user vintage exists, so link it to the quick compare of this label
                    if (userVintage == null) {
                        userVintage = DatabaseHelper.getUserVintageDao2().load(data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
                        localUserVintageId = userVintage.getLocal_id();
                    } else {
                        // A failed refresh is reported, and handling continues.
                        try {
                            userVintage.refresh();
                        } catch (Exception ex) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    }

                    QuickCompare quickCompare = DatabaseHelper.getQuickCompareDao2().queryBuilder().where(QuickCompareDao.Properties.Label_id.eq(labelScan.getLocal_id())).unique();
                    if (quickCompare != null && quickCompare.getUserVintage() == null) {
                        long userVintageId = data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
                        // This local variable shadows the field, so only the quick compare is
                        // changed here.
                        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
                        if (userVintage != null) {
                            quickCompare.setUserVintage(userVintage);
                            quickCompare.update();
                        }
                    }
                }
            } else {
                userVintage = DatabaseHelper.getUserVintageDao2().queryBuilder().where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())).unique();
            }

            if (userVintage != null) {
                localUserVintageId = userVintage.getLocal_id();
                adapter.vintage = userVintage;
            }
            labelScan.refresh();
            MatchStatus match_status = labelScan.getMatch_status();
            // A scan with no status is handled as None.
            MatchStatus match_status2 = match_status == null ? MatchStatus.None : match_status;
            if (userVintage != null) {
                userVintage.refresh();
            }
            // Matched opens the vintage details and finishes, skipping the steps below; the
            // unusable statuses and None keep the current presenter; any other status rebuilds it
            // with the refreshed scan and vintage.
            switch (match_status2) {
                case Matched:
                    VintageLauncher vintageLauncher = new VintageLauncher(this);
                    vintageLauncher.setUserVintage(userVintage);
                    vintageLauncher.screen = source;
                    vintageLauncher.openVintageDetails();
                    supportFinishAfterTransition();
                    return;
                case UnusableDark:
                case UnusableBlurry:
                case Unusable:
                case None:
                    break;
                default:
                    viewBinding.recyclerView.setAdapter(new WineDetailsPresenter(this, labelScan, userVintage));
                    break;
            }
            loadWineImage();
            // updateReviews goes to the presenter read at the method's start.
            adapter.updateReviews(true);
            // Scrolling is unlocked once this result has been handled.
            scrollLayoutManager.scrollingEnabled = true;
        }
        if (resultCode == Activity.RESULT_OK) {
            // These five codes share one path: adopt the vintage from the result when the screen
            // has none, then refresh it and rebuild the price and place rows.
            switch (requestCode) {
                case 7000:
                case 14634:
                case 2010:
                case 2012:
                case 2013:
                    WineDetailsPresenter wineDetailsPresenter = adapter;
                    if (data != null && data.hasExtra("LOCAL_USER_VINTAGE_ID") && userVintage == null) {
                        userVintage = DatabaseHelper.getUserVintageDao2().load(data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
                        localUserVintageId = userVintage.getLocal_id();
                        wineDetailsPresenter.vintage = userVintage;
                    }
                    if (userVintage != null) {
                        try {
                            UserVintage userVintage2 = this.userVintage;
                            userVintage2.refresh();
                            wineDetailsPresenter = adapter;
                            WineDetailsPresenter wineDetailsPresenter2 = wineDetailsPresenter;
                            VintageLogAdapter vintageLogAdapter = wineDetailsPresenter2.reviewList;
                            if (wineDetailsPresenter2.vintage != null) {
                                UserVintage userVintage3 = wineDetailsPresenter2.vintage;
                                userVintage3.refresh();
                                // The default rows are rebuilt, and the price row is added back
                                // only when the vintage has a price id.
                                vintageLogAdapter.refreshRowsDefault();
                                if (wineDetailsPresenter2.vintage.getPrice_id() != null) {
                                    vintageLogAdapter.addPriceRow(wineDetailsPresenter2.vintage);
                                }
                                vintageLogAdapter.refreshAdapters();
                                vintageLogAdapter.notifyDataSetChanged();
                                vintageLogAdapter.notifyDataSetChanged();
                            }
                            if (wineDetailsPresenter2.vintage != null) {
                                UserVintage userVintage4 = wineDetailsPresenter2.vintage;
                                userVintage4.refresh();
                                // Item 3 is removed before the place row is added again from the
                                // refreshed vintage.
                                vintageLogAdapter.rowBuilder.removeItem(3);
                                if (wineDetailsPresenter2.vintage != null) {
                                    vintageLogAdapter.addPlaceRow(wineDetailsPresenter2.vintage);
                                }
                                vintageLogAdapter.refreshAdapters();
                                vintageLogAdapter.notifyDataSetChanged();
                                vintageLogAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception ex2) {
                            supportFinishAfterTransition();
                            return;
                        }
                    }
                    loadWineImage();
                    break;
                case 5:
                    if (data != null) {
                        // The work is posted to the list, so it runs on a later main-thread pass
                        // after this method returns.
                        viewBinding.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (userVintage == null) {
                                    userVintage = DatabaseHelper.getUserVintageDao2().queryBuilder().where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())).unique();
                                    // A vintage found for this scan marks its own scan as Matched,
                                    // with the vintage's local vintage.
                                    if (userVintage != null) {
                                        LabelScan labelScanRef = userVintage.getLabelScan();
                                        labelScanRef.setMatch_status(MatchStatus.Matched);
                                        labelScanRef.setVintage(userVintage.getLocal_vintage());
                                        labelScanRef.update();
                                    }
                                }

                                // The result extras default to false for light_wine and -1 for
                                // wine_id; the progress bar is passed along with the save.
                                VintageSaveLauncher.saveVintage(NonVintageLabelActivity.this, data.getBooleanExtra("light_wine", false), userVintage, labelScan, data.getStringExtra("vintage_year"), data.getLongExtra("wine_id", -1), viewBinding.progressBar);
                            }
                        });
                        break;
                    }
                    break;
                case 2001:
                    // A result flagged as deleted closes the screen.
                    if (data != null && data.getBooleanExtra("deleted", false)) {
                        supportFinishAfterTransition();
                        return;
                    }

                    labelScan.refresh();
                    MatchStatus match_status2 = labelScan.getMatch_status();
                    MatchStatus match_status3 = match_status2 == null ? MatchStatus.None : match_status2;
                    // Same status handling as for 3001, except that Matched and the default branch
                    // first load the vintage from the result when the screen has none.
                    switch (match_status3) {
                        case Matched:
                            if (data != null && data.hasExtra("LOCAL_USER_VINTAGE_ID") && userVintage == null) {
                                userVintage = DatabaseHelper.getUserVintageDao2().load(data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
                            }
                            VintageLauncher vintageLauncher2 = new VintageLauncher(this);
                            vintageLauncher2.setUserVintage(userVintage);
                            vintageLauncher2.screen = source;
                            vintageLauncher2.openVintageDetails();
                            supportFinishAfterTransition();
                            return;
                        case UnusableDark:
                        case UnusableBlurry:
                        case Unusable:
                        case None:
                            break;
                        default:
                            if (data != null && data.hasExtra("LOCAL_USER_VINTAGE_ID") && userVintage == null) {
                                userVintage = DatabaseHelper.getUserVintageDao2().load(data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
                            }
                            viewBinding.recyclerView.setAdapter(new WineDetailsPresenter(this, labelScan, userVintage));
                            break;
                    }
                    WineDetailsPresenter wineDetailsPresenter2 = adapter;
                    // With a vintage id in the result, the vintage is adopted only when the screen
                    // has none; without one, the field is replaced by the lookup, which may set it
                    // to null.
                    if (data != null && data.hasExtra("LOCAL_USER_VINTAGE_ID")) {
                        if (userVintage == null) {
                            userVintage = DatabaseHelper.getUserVintageDao2().load(data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
                            localUserVintageId = userVintage.getLocal_id();
                            wineDetailsPresenter2.vintage = userVintage;
                        }
                    } else {
                        // Fall back to the current user's vintage for this label
                        userVintage = DatabaseHelper.getUserVintageDao2().queryBuilder().where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())).unique();
                        if (userVintage != null) {
                            localUserVintageId = userVintage.getLocal_id();
                            wineDetailsPresenter2.vintage = userVintage;
                        }
                    }
                    if (userVintage != null) {
                        userVintage.refresh();
                    }
                    loadWineImage();
                    if (wineDetailsPresenter2.vintage != null) {
                        UserVintage userVintage5 = wineDetailsPresenter2.vintage;
                        userVintage5.refresh();
                        VintageLogAdapter vintageLogAdapter2 = wineDetailsPresenter2.reviewList;
                        // Item 11 is removed and the drinking window row rebuilt, as in
                        // onDrinkingWindowSelected, and the title is then updated because the
                        // scan's status may have changed.
                        vintageLogAdapter2.rowBuilder.removeItem(11);
                        if (wineDetailsPresenter2.vintage != null) {
                            vintageLogAdapter2.addDrinkingWindowRow(wineDetailsPresenter2.vintage);
                        }
                        vintageLogAdapter2.refreshAdapters();
                        vintageLogAdapter2.notifyDataSetChanged();
                        vintageLogAdapter2.notifyDataSetChanged();
                    }
                    updateTitle();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks the toolbar title from the scan. A missing scan or a failed upload shows the error
     * text; otherwise the match status chooses, and an unlisted or missing status shows the paused
     * heading. For example, InProgress with a match message whose title is empty shows
     * awaiting_manual_matching.
     */
    public void updateTitle() {
        String title = null;

        try {
            if (labelScan == null || UploadStatus.Failed.equals(labelScan.getUpload_status())) {
                title = getString(R.string.oops_error);
            } else if (labelScan.getMatch_status() != null) {
                switch (labelScan.getMatch_status()) {
                    case None:
                    case NotFound:
                    case Unusable:
                        title = getString(R.string.unidentifiable_wine);
                        break;
                    case UnusableDark:
                        title = getString(R.string.photo_too_dark);
                        break;
                    case UnusableBlurry:
                        title = getString(R.string.photo_too_blurry);
                        break;
                    case Offline:
                        title = getString(R.string.automatchingPaused);
                        break;
                    case InProgress:
                        // A non-empty title from the server's match message wins over the fixed
                        // text.
                        if (labelScan.getMatch_message() != null && !TextUtils.isEmpty(labelScan.getMatch_message().title)) {
                            title = labelScan.getMatch_message().title;
                        } else {
                            title = getString(R.string.awaiting_manual_matching);
                        }
                        break;
                    case Failed:
                        title = getString(R.string.oops_error);
                        break;
                    case Created:
                        title = getString(R.string.uploading_photo_string);
                        break;
                    case NotWine:
                        title = getString(R.string.not_wine);
                        break;
                    default:
                        title = getString(R.string.paused_label_heading);
                }
            } else {
                title = getString(R.string.paused_label_heading);
            }
        } catch (Exception ex) {
            // Any exception is reported and closes the screen; the title is then still set, to
            // null.
            FirebaseCrashlytics.getInstance().recordException(ex);
            supportFinishAfterTransition();
        }
        viewBinding.toolbar.setTitle(title);
        viewBinding.toolbar.setSubtitle(null);

        ViewUtils.setActionBarTypeface(this, viewBinding.toolbar);
    }

    /**
     * Looks for this scan by server id among the normalized scans, so a scan without a server id
     * never matches. A Matched update opens the vintage details and finishes; the other listed
     * statuses adopt the updated scan, rebuild the presenter around it and update the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelScanListNormalized event) {
        if (!event.scans.isEmpty()) {
            LabelScan updatedScan = null;
            for (LabelScan scan : event.scans) {
                if (labelScan.getId() != null && labelScan.getId().equals(scan.getId())) {
                    updatedScan = scan;
                    break;
                }
            }
            if (updatedScan != null) {
                switch (updatedScan.getMatch_status()) {
                    case NotFound:
                    case None:
                    case Unusable:
                    case UnusableDark:
                    case UnusableBlurry:
                    case Offline:
                    case InProgress:
                    case Created:
                    case NotWine:
                    case Failed:
                        viewBinding.recyclerView.setAdapter(new WineDetailsPresenter(this, updatedScan, userVintage));
                        labelScan = updatedScan;
                        updateTitle();
                        break;
                    case Matched:
                        VintageLauncher vintageLauncher = new VintageLauncher(this);
                        vintageLauncher.setUserVintage(userVintage);
                        vintageLauncher.screen = SearchSource.SCAN;
                        vintageLauncher.openVintageDetails();
                        supportFinishAfterTransition();
                        break;
                }
            }
        }
    }

    /**
     * Refreshes the scan before comparing, then acts only when the event's item id is this scan's
     * local id. With enabled set, the scan's vintage opens with request code 7 and this screen
     * finishes. Otherwise a failed upload or match shows a toast and redraws, and any other state
     * reopens the scan through WineNavigator and finishes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdFlagParams event) {
        labelScan.refresh();
        if (event.itemId == labelScan.getLocal_id()) {
            if (event.enabled) {
                VintageLauncher vintageLauncher = new VintageLauncher(this);
                vintageLauncher.setUserVintage(labelScan.getUserVintage());
                vintageLauncher.requestCode = 7;
                vintageLauncher.screen = SearchSource.SCAN;
                vintageLauncher.openVintageDetails();
                supportFinishAfterTransition();
            } else {
                if (labelScan.getUpload_status() == UploadStatus.Failed || labelScan.getMatch_status() == MatchStatus.Failed) {
                    CoreApplication.showToast(R.string.upload_failed);
                    viewBinding.recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    WineNavigator.openLabelScan(this, labelScan, labelScan.getUserVintage(), null, null);
                    supportFinishAfterTransition();
                }
            }
        }
    }

    /**
     * Shows the failed upload toast and redraws only for this scan's local id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RowIdParam event) {
        if (event.rowId == labelScan.getLocal_id()) {
            CoreApplication.showToast(R.string.upload_failed);
            viewBinding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Runs off the main thread; the retry is delegated to QuickCompareActivity with this screen's
     * job manager.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(QuickCompareParams params) {
        QuickCompareActivity.retryPendingUpload(params, jobManager);
    }

    /**
     * Redraws the list for any item id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemIdParam itemIdParam) {
        viewBinding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Adopts the saved vintage when the screen has none, otherwise refreshes the current one, then
     * adjusts the personal note row by which of the two texts are empty. The first text alone
     * removes item 4; both remove item 4 and add the note row; the second alone adds the row
     * without removing anything; neither changes nothing.
     */
    @Override
    public void onVintageSaved(long userVintageLocalId, String dealReview1, String dealReview2) {
        WineDetailsPresenter adapter = (WineDetailsPresenter) viewBinding.recyclerView.getAdapter();

        if (userVintage != null) {
            userVintage.refresh();
        } else {
            userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageLocalId);
            localUserVintageId = userVintageLocalId;
            adapter.vintage = userVintage;
        }

        if (adapter.vintage != null) {
            adapter.vintage.refresh();
            VintageLogAdapter vintageLogAdapter = adapter.reviewList;
            if (!TextUtils.isEmpty(dealReview1) && TextUtils.isEmpty(dealReview2)) {
                vintageLogAdapter.rowBuilder.removeItem(4);
            } else if (!TextUtils.isEmpty(dealReview1) && !TextUtils.isEmpty(dealReview2)) {
                vintageLogAdapter.rowBuilder.removeItem(4);
                vintageLogAdapter.addPersonalNoteRow(adapter.vintage);
            } else if (TextUtils.isEmpty(dealReview1) && TextUtils.isEmpty(dealReview2)) {
                // Nothing to add
            } else {
                vintageLogAdapter.addPersonalNoteRow(adapter.vintage);
            }

            vintageLogAdapter.refreshAdapters();
            vintageLogAdapter.notifyDataSetChanged();
            vintageLogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills a server user vintage from the local one before it is saved. The local id is always
     * set, while personal note, price, review and drinking window are copied only where the server
     * sent none, so a server value wins. A null backend is skipped; userVintage must be non-null.
     */
    public void copyLocalFieldsToBackend(UserVintageBackend backend) {
        if (backend != null) {
            backend.setLocal_id(userVintage.getLocal_id());
            if (backend.getPersonal_note() == null) {
                backend.setPersonal_note(userVintage.getPersonal_note());
            }
            // The gap is judged by the server's price field and filled through setLocal_price.
            if (backend.price == null) {
                backend.setLocal_price(userVintage.getLocal_price());
            }
            if (backend.review == null) {
                backend.setLocal_review(userVintage.getLocal_review());
            }
            if (backend.drinking_window == null) {
                backend.setDrinkingWindow(userVintage.getDrinkingWindow());
            }
        }
    }
}
