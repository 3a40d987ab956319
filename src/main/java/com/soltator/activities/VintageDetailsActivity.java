package com.soltator.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.helpers.WineNavigator;
import app.adapters.StableIdListAdapter;
import app.checkout2.MerchantAvailabilityFilter;
import app.holders.CheckoutParams;
import app.minelor.CommentCountdownTimer;
import app.minelor.ConditionalAdapter;
import app.ui.ActivityLiveDataObserver;
import app.ui.VintageDetailsObserver;
import app.ui.VintageObserver;
import app.ui.WinePageAvailabilityCallback;
import app.ui2.MerchantPricesLoader;
import app.minelor.EditorialTakeunderAdapter;
import app.minelor.ExpertNoteBinder;
import app.minelor.FoodPairingAdapter;
import app.minelor.GrapesAdapter;
import app.minelor.RecommendedVintagesAdapter;
import app.minelor.ReviewTabsAdapter;
import app.minelor.SimilarWinesAdapter;
import app.minelor.SimilarWinesAdapter2;
import app.minelor.SummaryTabsBinder;
import app.minelor.TasteSummaryAdapter;
import app.minelor.VintageComparisonAdapter;
import app.minelor.VintageDetailsAdapter;
import app.minelor.WineStyleAdapter;
import app.minelor.WineryDetailAdapter;
import app.minelor.WinerySponsorshipBinder;
import app.minelor.WineRankingAdapter;
import app.ui.RateViewState;
import app.ui.SharedElementTransitionListener;
import app.ui2.SearchSource;
import app.ui2.VintageComparisonView;
import app.ui2.VintageViewBinder;

import com.badoo.mobile.util.WeakHandler;
import com.soltator.jsonModels.CountryManager;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.vivinomodels.ContentWidget;
import com.soltator.viewModels.VintageDetailsViewModel;
import com.soltator.views.databinding.ActivityVintageDetailsBinding;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import executors.TaskExecutor;

import analytics.Analytics;
import app.analytics.GoRestApiProvider;
import app.util.ViewFinder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import model.VintageUtils;
import app.ui2.UserVintageUtils;
import pritaro.AdventureHelper;
import soltator.database.DatabaseHelper;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import soltator.web.app.R;

/**
 * The wine screen: shows one vintage from the local database, with its label image, names and
 * rating. The vintage comes from the "VINTAGE_ID" extra, or else from the label scan
 * ("local_label_id") or the user vintage ("LOCAL_USER_VINTAGE_ID") it was opened for.
 */
public class VintageDetailsActivity extends TasteCharacteristicsActivity
		implements VintageComparisonAdapter.VintageCountProvider, VintageComparisonView.VintageDataSource,
		VintageDetailsAdapter.Host, VintageDetailsAdapter.Callback, app.reviews.ReviewSource,
		wineactions.WineActionsListener {
	public static final int DEFAULT_VALUE = 0;
	public static final int DEFAULT_INT = 0;
	public static final String TAG = "VintageDetailsActivity";

	/**
	 * How far the label image moves at full tilt, in dp, for the gravity sensor's 9.81 m/s².
	 */
	public static final float MAX_TILT_SHIFT_DP = 12f;

	/** The vintage on show and the user's entry for it are the taste host's (vintage, userVintage). */
	public long vintageId;
	/**
	 * Url of the large label image shown at the top; null until a vintage with an image is bound.
	 */
	public String moodImage;
	public ImageView imageView;
	/**
	 * Set once the postponed shared-element transition has been started, so it starts only once.
	 */
	public boolean enterTransitionStarted;
	public boolean hasSharedElement;
	/**
	 * False while the shared element flies in; the image follows the device's tilt only after it
	 * has landed.
	 */
	public boolean sharedElementEntered;

	public SensorManager sensorManager;
	public Sensor gravitySensor;
	public SensorValueListener sensorListener;

	public ActivityVintageDetailsBinding binding;
	/** Runs the page's delayed steps; its callbacks go when the screen goes. */
	public final WeakHandler handler = new WeakHandler();
	public Analytics analytics;
	/** The page's sections, one binder each, in the order they were added. */
	public StableIdListAdapter listAdapter;
	/** The add-to-cart section, when the wine can be bought here. */
	public ConditionalAdapter conditionalAdapter;
	/** The section the page scrolls to once its rows are laid out. */
	public DataBinder scrollTarget;
	public ExpertNoteBinder expertNoteBinder;
	public EditorialTakeunderAdapter editorialTakeunderAdapter;
	public CountryManager countryManager;
	public LabelScan labelScan;
	/** Where the screen was opened from, for the events it sends. */
	public SearchSource searchSource;
	/** The image in the header: the label, or the perfect bottle picture. */
	public ImageView heroImage;
	public String imageUrl;
	public Drawable imagePlaceholder;
	public Animation showAnimation;
	public Animation fadeAnimation;
	public Animation hintAnimation;
	public MerchandizingCampaign merchandizingCampaign;
	public ViewGroup merchandizingContainer;
	public Boolean highlightsEnabled;
	public List highlights;
	/** The user's rating is on show, so the rate-it prompt stays hidden. */
	public boolean ratingShown;
	/** The user's review of this vintage when it has no user vintage. */
	public Review review;
	/** The label image shown in the header, opened full screen on a tap. */
	public Uri labelImage;
	/** The view the full-screen image flies out of. */
	public View transitionView;
	/** Currency code of the prices on show. */
	public String origin;
	/** The adventures whose open challenges this wine can complete, with the challenge. */
	public List<androidx.core.util.Pair<UserAdventure, Challenge>> adventureChallenges = new ArrayList<>();

	// The buy section: the vintage's prices and availability, and what the user picked.
	public MerchantCheckoutPricesAndAvailability checkoutPrices;
	/** The last answer of the price availability call. */
	public MerchantCheckoutPricesAndAvailability lastAvailability;
	public MerchantAvailabilityFilter availabilityFilter = new MerchantAvailabilityFilter();
	public Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> merchantPricesPair;
	public Pair<MerchantBackend, CheckoutPriceBackend> singleMerchantPricePair;
	public CheckoutParams checkoutOption;
	public CheckoutPrice selectedPrice;
	public Long selectedPriceId;
	public Long priceVintageId;
	public Long priceWineId;
	public String priceCountry;
	public boolean priceLoaded;
	/** A merchant of this wine ships it with temperature control. */
	public boolean hasTemperatureControl;
	/** The median price of the wine's style, for the value-for-money line; null until loaded. */
	public StyleMedianPriceBackend styleMedianPrice;
	public FoodPairingAdapter foodPairingAdapter;
	public WineRankingAdapter wineRankingAdapter;
	/** The image the header shows now: the label (mainImage) or the perfect bottle picture. */
	public ImageView currentImage;
	/** The user's earlier review of this vintage, when the screen was opened to rate again. */
	public Review previousRating;

	/** Loads the vintage and everything the page shows about it. */
	public VintageDetailsViewModel viewModel;
	/** The top card: names, rating, the buy area with the merchants' prices. */
	public VintageDetailsAdapter vintageDetailsAdapter;
	public WineStyleAdapter wineStyleAdapter;
	/** The winery card, with the winery's best rated wines. */
	public WineryDetailAdapter wineryDetailAdapter;
	public GrapesAdapter grapesAdapter;
	/** The vintage's grapes; empty when it has none. */
	public List grapes;
	/** The grapes section shows each grape's share of the blend. */
	public boolean grapeInfo;
	public WinerySponsorshipBinder winerySponsorshipBinder;
	public TasteSummaryAdapter tasteAdapter;
	/** The reviews card (helpful, recent and friends' reviews), once the vintage's reviews are stored. */
	public ReviewTabsAdapter reviewTabs;
	/** The other vintages of the wine, with their prices. */
	public VintageComparisonAdapter vintagesSection;
	/** "Interesting ... wines": other wines of the style (or region) in the vintage's price range, once SimilarVintagesJob finds them. */
	public SimilarWinesAdapter2 similarWinesAdapter2;
	/** A cheaper wine with the same rating and a highly rated one in the same price range, once SimilarVintageTask finds them. */
	public SimilarWinesAdapter similarWinesAdapter;
	/** The wine's highlighted vintages (for a vintage without a year), shown once the view model brings them. */
	public RecommendedVintagesAdapter recommendedVintagesAdapter;
	/** Binds the buy footer and the shop alternatives. */
	public VintageViewBinder vintageBinder;
	/** Where the header image came from, for the events that report it. */
	public MoodImageDetailsActivity.ImageDetailsData imageSource;
	/** The last id the view model reported for the page. */
	public Long lastObservedId;
	/** The prices and availability of each vintage of the wine, by vintage id. */
	public Map<Long, MerchantCheckoutPricesAndAvailability> pricesByVintageId;
	/** How many vintages of the wine have prices. */
	public int vintageCount;
	/** Another vintage of the wine than the one on show can be bought. */
	public boolean hasOtherVintagePrices;
	/** The user's match with this wine, once computed. */
	public MatchPercentage matchPercentage;
	/** The page's root, where the merchandizing pritaro's gestures are caught. */
	public CoordinatorLayout popupHost;
	/** What the rate-it prompt shows while the wine is unrated. */
	public RateViewState viewState = new RateViewState();
	/** The summary card: highlights, critics and facts tabs. */
	public SummaryTabsBinder summaryTabs;
	/** The countdown of the deal on show in the buy area; replaced by the next one. */
	public CountDownTimer countdownTimer;
	/** Rows that a background load hands in (androidx.room.m_2 case 16). */
	public final Content content = new Content();

	/** The loaded rows; update() redraws the page's list. */
	public final class Content {
		public List<?> items = new ArrayList<>();

		public void setItems(List<?> items) {
			this.items = items;
		}

		public void update() {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityVintageDetailsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		analytics = Analytics.getInstance();
		viewModel = new ViewModelProvider(this).get(VintageDetailsViewModel.class);
		// The taste card draws what the view model's taste load stores.
		tasteSection.summaryState = viewModel.getTasteData();
		heroImage = binding.mainImage;
		currentImage = binding.mainImage;
		merchandizingContainer = binding.campaignContainer;
		popupHost = binding.getRoot();
		showAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		hintAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		listAdapter = new StableIdListAdapter();
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.recyclerView.setAdapter(listAdapter);
		searchSource = (SearchSource) getIntent().getSerializableExtra("arg_search_source");
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		imageView = findViewById(R.id.mood_image);
		imageView.setOnClickListener(new ImageDetailsClickListener(this));
		// The rate-it button opens the rating sheet for the wine on show.
		binding.rateButton.setOnClickListener(v -> WineNavigator.openDecimalReview(this, userVintage, vintage, null));
		// The baby pritaro, shown for the challenges open on this page, opens their pritaro.
		binding.babyPritaro.setOnClickListener(new app.ui.ActionClickListener2(this, 0));

		Intent intent = getIntent();
		// Label scans say so with "arg_has_shared_element", VintageLauncher (lists, search) with "extra_has_shared_view".
		hasSharedElement = intent.getBooleanExtra("arg_has_shared_element", false) || intent.getBooleanExtra("extra_has_shared_view", false);
		if (hasSharedElement) {
			// Waits for the label image, so the shared element lands on a loaded picture.
			postponeEnterTransition();
			if (getWindow().getSharedElementEnterTransition() != null) {
				getWindow().getSharedElementEnterTransition().addListener(new SharedElementTransitionListener(this));
			} else {
				sharedElementEntered = true;
			}
		} else {
			sharedElementEntered = true;
		}

		if (intent.hasExtra("LOCAL_USER_VINTAGE_ID")) {
			userVintage = DatabaseHelper.getUserVintageDao().load(intent.getLongExtra("LOCAL_USER_VINTAGE_ID", 0L));
		}
		vintageId = resolveVintageId(intent);
		// Opened for a vintage alone (a link, a list), the page shows the user's own entry for it.
		if (userVintage == null && vintageId != 0L) {
			userVintage = UserVintageUtils.findByVintageId(vintageId);
		}
		// The page's loads (its reviews, the winery's) answer by events, which can come before it resumes.
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
		bindVintage(vintageId != 0L ? DatabaseHelper.getVintageDao().load(vintageId) : null);
		// The stored copy shows at once; the server's fresh one replaces it when it comes.
		if (vintageId != 0L && !intent.getBooleanExtra("arg_skip_load_vintage_details_from_server", false)) {
			loadVintageFromServer(vintageId);
		}

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		gravitySensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) : null;
		if (gravitySensor != null) {
			sensorListener = new SensorValueListener(this, gravitySensor);
		}

		if (eventTracker != null) {
			eventTracker.trackEvent(Analytics.AnalyticsEvent.WINE_SCREEN_SHOW, "vintage id", vintageId);
		}
	}

	/**
	 * The explicit vintage id wins; else the vintage of the label scan, then of the user vintage;
	 * 0 when none is known.
	 */
	public long resolveVintageId(Intent intent) {
		long id = intent.getLongExtra("VINTAGE_ID", 0L);
		if (id != 0L) {
			return id;
		}
		if (intent.hasExtra("local_label_id")) {
			LabelScan labelScan = DatabaseHelper.labelScanDao().load(intent.getLongExtra("local_label_id", 0L));
			if (labelScan != null && labelScan.getVintage_id() != null) {
				return labelScan.getVintage_id();
			}
		}
		if (userVintage != null && userVintage.getVintage_id() != null) {
			return userVintage.getVintage_id();
		}
		return 0L;
	}

	/**
	 * Shows the given vintage. Without a vintage (or without an image) the postponed transition
	 * starts at once, so the screen never stays blank. The summary card shows the facts of the
	 * vintage bound last (the server's copy brings its wine facts).
	 */
	public void bindVintage(Vintage vintage) {
		this.vintage = vintage;
		updateHeader();
		setUpSections();
		refreshHighlights();
	}

	/**
	 * Builds the page's sections once a vintage is on show, and has the view model's loads fill
	 * them as they come in.
	 */
	public void setUpSections() {
		if (vintage == null || wineStyleAdapter != null) {
			return;
		}
		Long regionId = vintage.getLocal_wine() != null ? vintage.getLocal_wine().getRegion_id() : null;
		wineStyleAdapter = new WineStyleAdapter(listAdapter, this, vintage, settings);
		wineryDetailAdapter = new WineryDetailAdapter(listAdapter, this, getSupportFragmentManager(), userVintage, vintage);
		grapesAdapter = new GrapesAdapter(listAdapter, this, regionId, vintage.getId());
		winerySponsorshipBinder = new WinerySponsorshipBinder(listAdapter, this);
		vintagesSection = new VintageComparisonAdapter(listAdapter, this, getWineId());
		expertNoteBinder = new ExpertNoteBinder(this, listAdapter);
		editorialTakeunderAdapter = new EditorialTakeunderAdapter(listAdapter);
		foodPairingAdapter = new FoodPairingAdapter(this, userVintage, vintage, listAdapter);
		wineRankingAdapter = new WineRankingAdapter(listAdapter, this, userVintage, vintage);
		wineRankingAdapter.updateRankings(vintage);
		tasteAdapter = tasteSummary = new TasteSummaryAdapter(listAdapter, this, this);
		similarWinesAdapter2 = new SimilarWinesAdapter2(this, userVintage, vintage, listAdapter);
		recommendedVintagesAdapter = new RecommendedVintagesAdapter(listAdapter, this, vintage.getId());
		adapter = listAdapter;
		Intent intent = getIntent();
		Long merchantFilterId = intent.hasExtra("merchant_id") ? intent.getLongExtra("merchant_id", 0L) : null;
		Long labelId = intent.hasExtra("local_label_id") ? intent.getLongExtra("local_label_id", 0L) : null;
		vintageDetailsAdapter = new VintageDetailsAdapter(listAdapter, this, userVintage, vintage, this, this, merchantFilterId, labelId, false, preferences, true);
		addSection(vintageDetailsAdapter);
		// Under the top card: an offer's editor's note, off until a price with one comes.
		expertNoteBinder.enabled = false;
		addSection(expertNoteBinder);
		loadPrices();
		addSection(editorialTakeunderAdapter);
		// The summary card: the wine's facts, one item per fact type; refreshHighlights adds highlights.
		summaryTabs = new SummaryTabsBinder(listAdapter, this, new SummaryTabsBinder.SummaryData(vintage, userVintage, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
				new ArrayList<>(java.util.Arrays.asList(new app.ui.FilterTypeIdProvider(0), new app.ui.ActivityGridSpanProvider(0), new app.ui.FilterTypeIdProvider(1),
						new app.ui.SortTypeIdProvider(1), new app.ui.ItemLimitProvider(1), new app.ui.SpanCountProvider(1), new app.ui.ActivityGridSpanProvider(1),
						new app.ui.FilterTypeIdProvider(2), new app.ui.SortTypeIdProvider(2), new app.ui.ItemLimitProvider(2), new app.ui.SortTypeIdProvider(0),
						new app.ui.ItemLimitProvider(0), new app.ui.SpanCountProvider(0)))));
		addSection(summaryTabs);
		addSection(wineRankingAdapter);
		if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getStyle_id() != null) {
			addSection(wineStyleAdapter);
		}
		// Off by itself when the wine has neither foods nor serving tips.
		addSection(foodPairingAdapter);
		addSection(grapesAdapter);
		addSection(wineryDetailAdapter);
		// No rows until its wines come (onEventMainThread(VintageListParams)).
		addSection(similarWinesAdapter2);
		jobManager.addJobInBackground(new app.jobs.RefreshVintageReviewsJob(vintage.getId(), 1));
		jobManager.addJobInBackground(new app.jobs.SimilarVintagesJob(vintage.getId()));
		jobManager.addJobInBackground(new app.jobs.SimilarVintageTask(vintage.getId()));
		if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getWinery_id() != null) {
			jobManager.addJobInBackground(new app.jobs.WineryReviewsJob(getWineId(), vintage.getId(), vintage.getLocal_wine().getWinery_id()));
		}
		if (viewModel == null) {
			return;
		}
		viewModel.getVintageData().observe(this, new VintageObserver(this, 0));
		viewModel.getGrapes().observe(this, new VintageObserver(this, 2));
		viewModel.getTasteCharacteristics().observe(this, new VintageObserver(this, 3));
		viewModel.getStyleMedianPrice().observe(this, new VintageObserver(this, 4));
		viewModel.getMatchPercentage().observe(this, new ActivityLiveDataObserver(this, 3));
		viewModel.getWinerySponsorshipData().observe(this, new ActivityLiveDataObserver(this, 4));
		viewModel.getCountryState().observe(this, new ActivityLiveDataObserver(this, 6));
		viewModel.getCheckoutPrices().observe(this, new VintageDetailsObserver(this, 2));
		viewModel.getMarketplaceState().observe(this, new VintageDetailsObserver(this, 3));
		viewModel.getPriceAvailability().observe(this, new VintageDetailsObserver(this, 5));
		viewModel.getWineHighlights().observe(this, new VintageDetailsObserver(this, 6));
	}

	/**
	 * Shows the vintage on show in the header: names, rating and label image. Without a vintage
	 * (or without an image) the postponed transition starts at once, so the screen never stays
	 * blank.
	 */
	public void updateHeader() {
		TextView wineryName = findViewById(R.id.winery_name);
		TextView wineName = findViewById(R.id.wine_name);
		TextView ratingAverage = findViewById(R.id.rating_average);
		TextView ratingCount = findViewById(R.id.rating_count);
		if (vintage == null) {
			wineName.setText(R.string.not_found);
			startEnterTransitionOnce();
			return;
		}

		// The vintage's own name carries the year; the wine's name stands in when it has none.
		String name = vintage.getName() != null ? vintage.getName() : VintageUtils.getWineName(vintage);
		setTitle(name);
		wineName.setText(name);
		wineryName.setText(VintageUtils.getWineryName(vintage));

		VintageStatistics statistics = vintage.getLocal_statistics();
		if (statistics != null && statistics.getRatings_average() != null && statistics.getRatings_count() != null
				&& statistics.getRatings_count() > 0) {
			ratingAverage.setText(String.format(Locale.getDefault(), "%.1f", statistics.getRatings_average()));
			int count = statistics.getRatings_count();
			ratingCount.setText(getResources().getQuantityString(R.plurals.x_ratings, count, String.valueOf(count)));
			// The rating opens its breakdown (the ratings explainer of ActionClickListener3).
			ratingAverage.setOnClickListener(new app.ui.ActionClickListener3(this, 2));
			ratingCount.setOnClickListener(new app.ui.ActionClickListener3(this, 2));
		} else {
			ratingAverage.setText(null);
			ratingCount.setText(null);
		}

		WineImage image = vintage.getWineImage();
		Uri large = image != null ? image.getVariation_large() : null;
		moodImage = large != null ? large.toString() : null;
		if (moodImage != null) {
			Picasso.get().load(moodImage).into(imageView, new ImageLoadTransitionCallback(this));
		} else {
			startEnterTransitionOnce();
		}
	}

	/**
	 * Fetches the vintage, stores it and shows the stored copy. A failed request keeps what is
	 * shown.
	 */
	public void loadVintageFromServer(final long id) {
		String state = preferences != null ? preferences.getString("pref_key_state", null) : null;
		ViewFinder.getEntryPoint(getApplicationContext(), GoRestApiProvider.class).getGoRestApi()
				.getVintageDetails(String.valueOf(id), true, TopListInclude.basic, true, null, null, state)
				.enqueue(new Callback<VintageBackend>() {
					@Override
					public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
						if (isFinishing() || !response.isSuccessful() || response.body() == null) {
							return;
						}
						VintageUtils.saveVintage(response.body(), false);
						bindVintage(DatabaseHelper.getVintageDao().load(id));
					}

					@Override
					public void onFailure(Call<VintageBackend> call, Throwable t) {
						android.util.Log.w(TAG, "could not load vintage " + id, t);
					}
				});
	}

	/**
	 * Shows the user's own rating when the user has rated this vintage, else the rate-it button
	 * and hint.
	 */
	public void updateActions() {
		Review userReview = userVintage != null && userVintage.getLocal_review() != null ? userVintage.getLocal_review() : review;
		if (userReview != null && userReview.getRating() != null && userReview.getRating() > 0f) {
			ratingShown = true;
			binding.rateButton.setVisibility(View.GONE);
			binding.rateHint.setVisibility(View.GONE);
			binding.ratedLayout.setVisibility(View.VISIBLE);
			binding.ratingText.setText(String.format(Locale.getDefault(), "%.1f", userReview.getRating()));
		} else {
			ratingShown = false;
			binding.ratedLayout.setVisibility(View.GONE);
			binding.rateButton.setVisibility(View.VISIBLE);
			binding.rateHint.setVisibility(View.VISIBLE);
		}
	}

	/** The wine actions sheet (the top card's actions button) changed the user's vintage. */
	@Override
	public void updateVintage(UserVintage changed) {
		userVintage = changed;
		updateActions();
	}

	/**
	 * The wine was corrected from the page (request 2005: the actions' edit or report, the top
	 * card's edit): a user's entry that now names another vintage (a new year or wine) opens that
	 * vintage's page in place of this one; else the rating area shows the entry as it is now.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The rating sheet (3001/3002) answers with the user's entry for the wine, as the page's intent names it.
		if ((requestCode == 3001 || requestCode == 3002) && resultCode == RESULT_OK && data != null && data.hasExtra("LOCAL_USER_VINTAGE_ID")) {
			userVintage = DatabaseHelper.getUserVintageDao().load(data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0L));
			updateActions();
		}
		if (requestCode != 2005 || resultCode != RESULT_OK || userVintage == null) {
			return;
		}
		userVintage.refresh();
		if (userVintage.getVintage_id() != null && userVintage.getVintage_id() != vintageId) {
			app.ui2.VintageLauncher launcher = new app.ui2.VintageLauncher(this);
			launcher.setUserVintage(userVintage);
			launcher.screen = searchSource;
			launcher.openVintageDetails();
			supportFinishAfterTransition();
		} else {
			updateActions();
		}
	}

	/** The sheet's rate row opens the rating sheet, as the rate-it button does. */
	@Override
	public void onActionCompleted(Review review, boolean rate, boolean editing, boolean fromSheet) {
		if (rate) {
			WineNavigator.openDecimalReview(this, userVintage, vintage, null);
		}
	}

	/**
	 * Puts the highlights on the summary card (none while they are turned off), keeping its
	 * critics and facts.
	 */
	public void refreshHighlights() {
		if (summaryTabs == null) {
			return;
		}
		SummaryTabsBinder.SummaryData summary = summaryTabs.summary;
		ArrayList shown = highlights == null || Boolean.FALSE.equals(highlightsEnabled) ? new ArrayList() : new ArrayList(highlights);
		summaryTabs.summary = new SummaryTabsBinder.SummaryData(vintage, userVintage, shown,
				summary != null && summary.criticReviews != null ? new ArrayList<>(summary.criticReviews) : new ArrayList<>(),
				summary != null && summary.awards != null ? new ArrayList<>(summary.awards) : new ArrayList<>(),
				summary != null && summary.facts != null ? new ArrayList<>(summary.facts) : new ArrayList<>());
		summaryTabs.updateAdapters();
		refreshSection(summaryTabs);
	}

	/** The taste card's menu or the user's taste input changed what the card shows. */
	@Override
	public void updateTasteSection(Vintage vintage) {
		refreshTasteSection(vintage);
	}

	/** Redraws the taste section, when the given vintage is the one on show. */
	public void refreshTasteSection(Vintage vintage) {
		if (tasteAdapter != null && vintage != null && vintage == this.vintage) {
			refreshSection(tasteAdapter);
		}
	}

	/**
	 * Asks the server for the merchants' prices of the vintage on show (and the exclusive
	 * merchant's offer the page was opened for); WinePageAvailabilityCallback fills the top card's
	 * buy area with the answer.
	 */
	public void loadPrices() {
		priceLoaded = false;
		Long exclusiveMerchantId = getIntent().hasExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID") ? getIntent().getLongExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID", 0L) : null;
		String country = preferences != null ? preferences.getString("pref_key_country", null) : null;
		TaskExecutor.runOnce(new MerchantPricesLoader(vintage.getId(), getResources(),
				new WinePageAvailabilityCallback(this, System.currentTimeMillis(), vintage.getId()), exclusiveMerchantId, country));
	}

	// The top card's host: what its buy area asks of the page.

	@Override
	public void onRefresh() {
		loadPrices();
	}

	@Override
	public void showAllTalleLia() {
	}

	@Override
	public void selectPrice(CheckoutPriceBackend checkoutPriceBackend) {
		selectedPrice = checkoutPriceBackend;
	}

	@Override
	public void hideLoading() {
		binding.progressBar.hide();
	}

	@Override
	public boolean isTemperatureControlled() {
		return hasTemperatureControl;
	}

	/** The top card reads the page's current offers. */
	@Override
	public void refreshPrices() {
		vintageDetailsAdapter.merchantPrices = merchantPricesPair;
		vintageDetailsAdapter.singleMerchantPrice = singleMerchantPricePair;
	}

	@Override
	public boolean isShowingAll() {
		return getIntent().getBooleanExtra("ARG_EXPAND_VC_PRICES", false);
	}

	/** Sellers of the vintage on show, in stock or not. */
	@Override
	public int getOtherSellerCount() {
		return availabilityFilter.inStock.size() + availabilityFilter.outOfStock.size();
	}

	@Override
	public void startCountdown(CommentCountdownTimer countdownTimer) {
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
		}
		this.countdownTimer = countdownTimer;
	}

	@Override
	public CountDownTimer getCountdownTimer() {
		return countdownTimer;
	}

	@Override
	public boolean isLoadingPrices() {
		return !priceLoaded;
	}

	@Override
	public SearchSource getSearchSource() {
		return searchSource;
	}

	@Override
	public AppCompatActivity getActivity2() {
		return this;
	}

	@Override
	public boolean hasMultipleSellers() {
		return getOtherSellerCount() > 1;
	}

	@Override
	public boolean isExpanded() {
		return isShowingAll();
	}

	@Override
	public String getCurrencyCode() {
		return origin;
	}

	/** The page was opened from a cart, for that cart's merchant. */
	@Override
	public boolean isCartFiltered() {
		return getIntent().hasExtra("ARG_SHOPPING_CART_ID");
	}

	@Override
	public Vintage getVintage() {
		return vintage;
	}

	@Override
	public Float getDiscount() {
		return null;
	}

	@Override
	public app.reviews.ActivityHost getPriceStyle() {
		return null;
	}

	/** Before new prices show: the merchant offers and the prices the top card picked go. */
	public void resetPriceViews() {
		merchantPricesPair = null;
		singleMerchantPricePair = null;
		if (vintageDetailsAdapter != null) {
			vintageDetailsAdapter.selectedPrice = null;
			vintageDetailsAdapter.bestPrice = null;
		}
	}

	/**
	 * Takes a price answer: its merchants split by stock, and the first merchant in stock with
	 * prices becomes the offer (the single offer too when it has one price). Null leaves no offer.
	 */
	public void updatePriceViews(MerchantCheckoutPricesAndAvailability availability) {
		lastAvailability = availability;
		checkoutPrices = availability;
		availabilityFilter.updateAvailability(availability);
		merchantPricesPair = null;
		singleMerchantPricePair = null;
		if (availability != null && !availabilityFilter.inStock.isEmpty()) {
			MerchantWithCheckoutPrices first = availabilityFilter.inStock.get(0);
			if (first.prices != null && !first.prices.isEmpty()) {
				merchantPricesPair = new Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>>(first.merchant, new ArrayList<CheckoutPriceBackend>(first.prices));
				if (first.prices.size() == 1) {
					singleMerchantPricePair = new Pair<>(first.merchant, first.prices.get(0));
				}
				showEditorsNote(first.prices);
			}
		}
	}

	/**
	 * The first offer whose deal has an editor's note shows that note under the top card, signed
	 * by the country's wine expert, whom the view model asks for (countryState).
	 */
	public void showEditorsNote(List<CheckoutPriceBackend> prices) {
		for (CheckoutPriceBackend price : prices) {
			if (expertNoteBinder != null && price.deal != null && price.deal.promo_page_information != null
					&& !TextUtils.isEmpty(price.deal.promo_page_information.editors_note)) {
				expertNoteBinder.checkoutPrice = price;
				expertNoteBinder.editorNoteBound.set(true);
				showSection(expertNoteBinder);
				String country = preferences != null ? preferences.getString("pref_key_country", null) : null;
				if (viewModel != null && !TextUtils.isEmpty(country)) {
					viewModel.loadCountryManager(country, com.soltator.databasemanager.othermodels.Address.getStateCode(preferences.getString("pref_key_state", null), getResources()));
				}
				return;
			}
		}
	}

	/**
	 * Shows the rate-it prompt (button, and the state's line when it has one) in place of the
	 * user's rating; does nothing while a rating is on show.
	 */
	public void showRateState(RateViewState state) {
		if (ratingShown) {
			return;
		}
		binding.ratedLayout.setVisibility(View.GONE);
		binding.rateButton.setVisibility(View.VISIBLE);
		if (state != null && state.description != null) {
			binding.rateHint.setText(state.description);
			binding.rateHint.setVisibility(View.VISIBLE);
		} else {
			binding.rateHint.setVisibility(View.GONE);
		}
	}

	/** Shows the top card with what it was just given. */
	/** The loaded rows are in: the list shows. */
	public void showContent(Content content) {
		binding.recyclerView.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		binding.progressBar.hide();
	}

	public void applyAdapter(VintageDetailsAdapter adapter) {
		showSection(adapter);
	}

	/** The prices are in: the loading goes and the other vintages' section redraws. */
	public void refreshState() {
		binding.progressBar.hide();
		if (vintagesSection != null) {
			refreshSection(vintagesSection);
		}
	}

	@Override
	public int getVintageCount() {
		return vintageCount;
	}

	@Override
	public long getSelectedVintageId() {
		return vintageId;
	}

	@Override
	public Map<Long, MerchantCheckoutPricesAndAvailability> getMerchantPrices() {
		return pricesByVintageId;
	}

	/**
	 * Shows the user's match with this wine under its rating, once the view model has one; a tap
	 * explains it.
	 */
	public void showMatchPercentage(MatchPercentage matchPercentage) {
		this.matchPercentage = matchPercentage;
		TextView match = findViewById(R.id.match_for_you);
		match.setVisibility(matchPercentage != null && matchPercentage.matchPercentage != null ? View.VISIBLE : View.GONE);
		if (match.getVisibility() == View.VISIBLE) {
			match.setText(matchPercentage.status == MatchPercentage.Status.INSUFFICIENT_RATING ? getString(R.string.match_for_you_unknown)
					: getString(R.string.x_percent_match_for_you, Math.round(matchPercentage.matchPercentage)));
			match.setOnClickListener(new app.ui.ActionClickListener3(this, 1));
		}
	}

	/** Reports that a campaign widget was shown on the wine page. */
	public void trackContentWidget(ContentWidget widget) {
		analytics.track(Analytics.AnalyticsEvent.CAMPAIGN_SHOW, "Campaign type", widget.type, "Campaign ID", widget.id,
				"Campaign Name", widget.title, "Page", widget.page, "Vintage id", vintageId);
	}

	/**
	 * Collects the user's open challenges of active adventures that the given action completes on
	 * this wine; when there are any, the baby pritaro shows to take the user to them.
	 */
	public void completeChallenge(Challenge.Action action) {
		adventureChallenges.clear();
		if (AdventureHelper.isEnabled()) {
			for (UserAdventure userAdventure : AdventureHelper.getInstance().userAdventures) {
				if (!AdventureHelper.isActive(userAdventure) || userAdventure.adventure.chapters == null) {
					continue;
				}
				for (Chapter chapter : userAdventure.adventure.chapters) {
					if (!chapter.unlocked || chapter.challenges == null) {
						continue;
					}
					for (Challenge challenge : chapter.challenges) {
						if (challenge.action == action && challenge.active
								&& !AdventureHelper.isChallengeCompleted(challenge.id, userAdventure)) {
							adventureChallenges.add(new androidx.core.util.Pair<>(userAdventure, challenge));
						}
					}
				}
			}
		}
		if (adventureChallenges.isEmpty()) {
			binding.babyPritaro.hide();
		} else {
			binding.babyPritaro.show();
		}
	}

	/** The vintage on show, however the page was opened; 0 when none is known. */
	@Override
	public long getVintageId() {
		return vintageId;
	}

	/** The wine of the vintage on show; 0 before one is bound. */
	@Override
	public long getWineId() {
		return vintage != null && vintage.getWine_id() != null ? vintage.getWine_id() : 0L;
	}

	/** Shows a vintage that came from the view model or the server. */
	public void handleVintage(Vintage vintage) {
		bindVintage(vintage);
	}

	/** The user opened the explanation of the match: the hint shown over the page goes away. */
	public void onMatchDetailsOpened() {
		binding.hintLayout.setVisibility(android.view.View.GONE);
	}

	/** A section was turned on or off: the list recounts its rows. */
	public void updateSectionVisibility(DataBinder section) {
		listAdapter.notifyDataSetChanged();
	}

	/** The vintage was replaced (by the view model or the server): shows the new one. */
	public void onVintageLoaded() {
		bindVintage(vintage);
	}

	/**
	 * Fades out the overlay over the page (shown while the header image is worked with) in the
	 * given time, in ms.
	 */
	public void startExitAnimation(int duration) {
		final View overlay = binding.overlayView;
		overlay.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
			overlay.setVisibility(View.GONE);
			overlay.setAlpha(1f);
		});
	}

	/** The label image was opened full screen, with the price picked for buying from there. */
	public void onShowImageOpened(CheckoutParams checkout) {
		analytics.track(Analytics.AnalyticsEvent.WINE_SCREEN_ACTION, "Type", "Label image", "Price id",
				checkout != null && checkout.checkoutPrice != null ? checkout.checkoutPrice.id : null);
	}

	/** Appends a section to the page; a section not built yet is skipped. */
	public void addSection(DataBinder section) {
		if (section == null) {
			return;
		}
		if (!listAdapter.mBinderList.contains(section)) {
			listAdapter.addBinder(section);
		}
		listAdapter.notifyDataSetChanged();
	}

	/** Turns a section on, adding it first when the page does not have it yet. */
	public void showSection(ConditionalAdapter section) {
		if (section == null) {
			return;
		}
		section.enabled = true;
		addSection(section);
	}

	/** A section's data changed: redraws its rows. */
	public void updateSection(DataBinder section) {
		if (section == null) {
			return;
		}
		section.notifyDataSetChanged();
	}

	/** A section's data or visibility changed: lets it recount and redraw its rows. */
	public void refreshSection(DataBinder section) {
		if (section == null) {
			return;
		}
		section.refresh();
	}

	public void startEnterTransitionOnce() {
		if (!enterTransitionStarted) {
			startPostponedEnterTransition();
			enterTransitionStarted = true;
		}
	}

	/**
	 * Opens the image full screen.
	 */
	public void openMoodImageDetails(String imageUrl) {
		Intent intent = new Intent();
		intent.setClassName(this, "com.soltator.activities.ShowImageActivity");
		intent.putExtra("image_url", imageUrl);
		startActivity(intent);
	}

	/**
	 * The screen for the wine of a user's vintage, given by the user vintage's server id (a feed
	 * story's object). The vintage and the user's entry are passed when that user vintage is
	 * stored; otherwise the screen opens without a vintage.
	 */
	public static Intent getWineActivityIntent(Context context, Long userVintageId) {
		Intent intent = new Intent(context, VintageDetailsActivity.class);
		if (userVintageId != null) {
			List<UserVintage> stored = DatabaseHelper.getUserVintageDao().queryBuilder()
					.where(UserVintageDao.Properties.Id.eq(userVintageId)).limit(1).list();
			if (!stored.isEmpty()) {
				UserVintage userVintage = stored.get(0);
				if (userVintage.getVintage_id() != null) {
					intent.putExtra("VINTAGE_ID", userVintage.getVintage_id().longValue());
				}
				intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id().longValue());
			}
		}
		return intent;
	}

	/**
	 * Moves the label image against the device's tilt: values are the gravity sensor's x and y
	 * (m/s², at most 9.81 each way); full tilt shifts the image by MAX_TILT_SHIFT_DP.
	 */
	public static void applySensorValues(VintageDetailsActivity activity, float[] values) {
		if (values.length < 2 || activity.imageView == null) {
			return;
		}
		float maxShift = MAX_TILT_SHIFT_DP * activity.getResources().getDisplayMetrics().density;
		float x = Math.max(-1f, Math.min(1f, values[0] / SensorManager.GRAVITY_EARTH));
		float y = Math.max(-1f, Math.min(1f, values[1] / SensorManager.GRAVITY_EARTH));
		activity.imageView.setTranslationX(x * maxShift);
		activity.imageView.setTranslationY(-y * maxShift);
	}

	/**
	 * Called once the shared element has landed: from then on the image follows the tilt.
	 */
	public void onSharedElementEnterEnd() {
		sharedElementEntered = true;
		registerTiltListener();
	}

	public void registerTiltListener() {
		if (sensorListener != null && sharedElementEntered) {
			sensorManager.registerListener(sensorListener, gravitySensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		registerTiltListener();
		// Back from the quantity picker or the cart: the top card shows what the carts hold now.
		refreshSection(vintageDetailsAdapter);
	}

	@Override
	public void onPause() {
		if (sensorListener != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** The view model's loads of this vintage are done: the style card shows what they stored. */
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(events.BackgroundRefreshCompletedEvent event) {
		if (event.vintageId == vintageId) {
			refreshSection(wineStyleAdapter);
		}
	}

	/** The vintage's reviews are stored: the reviews card shows them. */
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(app.holders.EntityId event) {
		if (vintage == null || event.getValue() != vintage.getId() || reviewTabs != null) {
			return;
		}
		ReviewTabsAdapter.TabState state = new ReviewTabsAdapter.TabState();
		state.vintageId = vintage.getId();
		// The tabs read their reviews by the wine under this name.
		state.userVintageId = getWineId();
		reviewTabs = new ReviewTabsAdapter(listAdapter, this, state, userVintage, this);
		addSection(reviewTabs);
	}

	/** Other wines of the style (or region) in the vintage's price range are stored: "Interesting ... wines" lists them. */
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(app.holders.VintageListParams event) {
		// The event names the vintage it was looked up for as its wineId.
		if (vintage == null || event.wineId != vintage.getId() || similarWinesAdapter2 == null) {
			return;
		}
		// The event holds the server's copies, which the job stored: the rows read the stored ones (their wines and prices).
		List<Vintage> stored = new ArrayList<>();
		for (Vintage similar : event.vintages) {
			Vintage row = DatabaseHelper.getVintageDao().load(similar.getId());
			if (row != null) {
				stored.add(row);
			}
		}
		similarWinesAdapter2.vintages = stored;
		similarWinesAdapter2.regionIds = event.extraIds != null ? event.extraIds : java.util.Collections.<Long>emptyList();
		refreshSection(similarWinesAdapter2);
	}

	/** A cheaper wine with the same rating, or a highly rated one in the same price range, was found: the page shows it. */
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(app.holders.SearchFilter event) {
		// The filter names the vintage it was looked up for as its wineId.
		if (vintage == null || event.wineId != vintage.getId() || similarWinesAdapter != null) {
			return;
		}
		similarWinesAdapter = new SimilarWinesAdapter(listAdapter, this, event);
		addSection(similarWinesAdapter);
	}

	/** The reviews of the winery's other wines are stored: the winery card counts them. */
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(reviews.ReviewsUpdatedEvent event) {
		if (wineryDetailAdapter != null && event.vintageId == vintageId) {
			wineryDetailAdapter.reviews = user.util.ReviewHelper.getWineryReviews(event.vintageId);
			refreshSection(wineryDetailAdapter);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		supportFinishAfterTransition();
		return true;
	}

	/**
	 * The label photo to show for a wine of the user: the user's own scan when there is one (the
	 * user vintage's, else the given scan's), otherwise the vintage's image. Null when none of them
	 * has a picture.
	 */
	public static Uri getLabelImageUri(UserVintage userVintage, Vintage vintage, LabelScan labelScan) {
		Uri uri = userVintage != null ? UserVintageUtils.getImageUri(userVintage) : null;
		if (uri == null && labelScan != null && labelScan.getWineImage() != null) {
			uri = VintageUtils.getImageUri(labelScan.getWineImage());
		}
		if (uri == null && vintage != null) {
			uri = VintageUtils.getImageUri(vintage);
		}
		return uri;
	}
}
