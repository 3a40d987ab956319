/*
 * Base for a detail screen about one object, whose type comes from getObjectTypeId and whose texts
 * and content loading come from subclasses. onCreate reads the object id from the launching
 * intent, binds the views inside a bottom sheet, loads the current user's preferences for this
 * type into preferencesByObjectId and paints the preference button from that map. The same reload
 * runs after a successful result for request 9005. refreshContent runs on every resume and on each
 * RefreshEvent received between onStart and onStop. The show and hide methods let subclass code
 * fill in ratings, ranks and the explore image.
 */
package app.elbevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Ranking;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.PicassoHelper;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.checkout3.ClickActionHandler;
import app.orders.UserVintageAdapter;
import app.fragments.CartModels.CartItem2;
import app.checkout4.ClickHandler;
import app.events.RefreshEvent;
import on.FilterField;
import app.locale.LocaleProvider;
import app.campaign.GrapeStatsHelper;
import pricing.PriceRangeProvider;
import search.SearchType;
import app.ui2.ColumnSpanSizeLookup;
import app.ui2.Factorial;
import app.ui2.UriUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.content.ContextCompat;

/**
 * Base detail activity.
 */

public abstract class BaseDetailActivity extends BaseActivity {
    /**
     * Shared by every detail screen; showRatingsList takes the grid's span count from its
     * factorial field and hands the same helper to the span-size lookup.
     */
    public static final Factorial spanSizeHelper = new Factorial(3);
    /**
     * -1 means no object id was passed; onCreate finishes the activity in that case before any
     * view is bound.
     */
    public long objectId = -1L;
    public TextView titleView;

    public TextView seeAllRatings;
    public ImageView flag;
    public TextView localRank;
    public TextView networkRank;
    public TextView inLocal;
    public ImageView exploreImage;
    public TextView exploreTitle;
    public TextView exploreDescription;
    public Button searchButton;
    public TextView preferenceButton;
    public TypeOf typeOf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upp_part4_detail_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewUtils.setActionBarTypeface(this, toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            ViewUtils.setActionBarTypeface(this, toolbar);
        }
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this.getBaseContext(), android.R.color.transparent));
        // BottomSheetBehavior.from throws IllegalArgumentException unless the bottom_sheet view's
        // layout params carry a BottomSheetBehavior, so the layout must supply one.
        BottomSheetBehavior.from(this.<NestedScrollView>findViewById(R.id.bottom_sheet)).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public final void onStateChanged(View view, int newState) {
                // Swiping the sheet away closes the activity.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    supportFinishAfterTransition();
                }
            }

            @Override
            public final void onSlide(View view, float f2) {
            }
        });
        // Missing extras or a missing object_id key leave objectId at -1.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("object_id")) {
            objectId = extras.getLong("object_id");
        }
        CoreApplication.getCurrentUserId();
        typeOf = GrapeStatsHelper.getTypeOf(getObjectTypeId(), objectId);
        // Returning right after finishing keeps the rest of onCreate from binding views and
        // loading preferences for an id that was never given.
        if (objectId == -1L) {
            supportFinishAfterTransition();
            return;
        }
        preferenceButton = findViewById(R.id.preference);
        preferenceButton.setOnClickListener(new ActionClickListener(this, 0));
        titleView = findViewById(R.id.title);
        titleView.setOnClickListener(new DetailClickListener(this, 0));
        regionFlag = findViewById(R.id.region_flag);
        regionCountry = findViewById(R.id.region_country);
        xRated = findViewById(R.id.x_rated);
        ratingChip = findViewById(R.id.rating);
        ratingsAmount = findViewById(R.id.ratings_amount);
        ratingsRecyclerView = findViewById(R.id.ratings_recycler_view);
        seeAllRatings = findViewById(R.id.see_all_ratings);
        flag = findViewById(R.id.flag);
        localRank = findViewById(R.id.local_rank);
        inLocal = findViewById(R.id.in_local);
        networkRank = findViewById(R.id.network_rank);
        rankingGroup = findViewById(R.id.ranking_group);
        exploreTitle = findViewById(R.id.explore_title);
        notYetRated = findViewById(R.id.not_yet_rated);
        exploreDescription = findViewById(R.id.explore_description);
        final View readMore = this.findViewById(R.id.read_more);
        final ClickHandler readMoreListener = new ClickHandler(this, 19);
        readMore.setOnClickListener(readMoreListener);
        exploreImage = findViewById(R.id.explore_image);
        searchButton = findViewById(R.id.search);
        // Country code from app preferences, defaulting to us when unset; it picks both the flag
        // image and the country named in the local-rank label.
        final String string = CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
        flag.setImageDrawable(ViewUtils.getCountryFlagDrawable(this, string));
        // The country is named in the app's locale, not the device's.
        inLocal.setText(this.getString(R.string.upp_in_local_rank, new Object[] { new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), string).getDisplayCountry(LocaleProvider.getInstance().getLocale()) }));
        // notYetRated starts out showing the explore description and stays visible until
        // showRatingSummary hides it.
        notYetRated.setText(getExploreDescription());
        exploreTitle.setText(getExploreTitle());
        exploreTitle.setOnClickListener(new app.ui.listeners.ActionClickListener(this, 13));
        searchButton.setText(getSearchButtonText());
        searchButton.setOnClickListener(new ClickActionHandler(this, 29));
        loadPreferences();
        refreshPreferenceButton();
    }

    /**
     * The count goes through the ratings_plural plurals resource, so it picks the grammatical form
     * for the number; for 4.2 and 1 the chip shows TextUtils.getRatingString(4.2f) and the label
     * uses the one-rating form.
     */
    public final void showRatingSummary(float rating, int ratingsAmount) {
        ratingChip.setText(TextUtils.getRatingString(rating));
        ratingChip.setVisibility(View.VISIBLE);
        this.ratingsAmount.setText(this.getResources().getQuantityString(R.plurals.ratings_plural, ratingsAmount, ratingsAmount));
        notYetRated.setVisibility(View.GONE);
    }

    public abstract String getExploreDescription();

    public abstract String getExploreTitle();

    public abstract ObjectTypeId getObjectTypeId();

    public abstract SearchType getPresenter();

    public abstract HashMap<FilterField, ArrayList<String>> getSortAndFilterSelection();

    public abstract void showPriceRangeFilter();

    public abstract void refreshContent();

    public abstract void setRatingsExpanded(boolean expanded);

    public abstract int getSearchButtonText();

    public abstract String formatXRated(int xRated);

    /**
     * Does nothing unless both rankings are present, so the ranking group keeps whatever
     * visibility the layout gave it. English grouping symbols are used whatever the device locale,
     * so a rank of 1234567 shows as 1,234,567 in both labels.
     */
    public final void showRanks(Ranking localRanking, Ranking networkRanking) {
        if (localRanking == null || networkRanking == null) return;

        DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###");
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

        int localCurrentRank = localRanking.getCurrent_rank();
        localRank.setText(getString(R.string.number_x_rank, decimalFormat.format(localCurrentRank)));

        int networkCurrentRank = networkRanking.getCurrent_rank();
        networkRank.setText(getString(R.string.number_x_rank, decimalFormat.format(networkCurrentRank)));
        rankingGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Pairs with the unregister in onStop, so RefreshEvents reach this activity only while it is
     * started.
     */
    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on every resume, including the first one after onCreate, so subclasses reload their
     * content each time the screen comes back.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshContent();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request 9005 rereads the preferences and redraws the
        // button.
        if (resultCode == Activity.RESULT_OK && requestCode == 9005) {
            CoreApplication.getCurrentUserId();
            // typeOf is looked up again before the preferences are reloaded, in the same order as
            // in onCreate.
            this.typeOf = GrapeStatsHelper.getTypeOf(getObjectTypeId(), this.objectId);
            this.loadPreferences();
            this.refreshPreferenceButton();
        }
    }

    /**
     * The search button: opens the explore results for wines of this grape, region or style.
     */
    public final void loadDetails() {
        // Only this screen's own id is passed; for an object type other than grape, region or
        // style no id list is set on the builder before the results open.
        app.ui2.ExploreIntentBuilder builder = new app.ui2.ExploreIntentBuilder(this);
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(objectId);
        ObjectTypeId type = getObjectTypeId();
        if (ObjectTypeId.GRAPE.equals(type)) {
            builder.grapeIds = ids;
        } else if (ObjectTypeId.REGION.equals(type)) {
            builder.regionIds = ids;
        } else if (ObjectTypeId.STYLE.equals(type)) {
            builder.styleIds = ids;
        }
        builder.openResults();
    }

    /**
     * Rebuilds the map from scratch for the current user and this object type; clearing first
     * drops entries removed since the last load, and if two preferences share an object id the
     * later one in the list wins.
     */
    public final void loadPreferences() {
        this.preferencesByObjectId.clear();
        long i = CoreApplication.getCurrentUserId();
        ArrayList<UserWinePreference> arrayList = GrapeStatsHelper.getUserPreferences(getObjectTypeId(), i);
        final Iterator<UserWinePreference> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            final UserWinePreference winePreference = iterator.next();
            this.preferencesByObjectId.put(winePreference.getObjectId(), winePreference);
        }
    }

    /**
     * The long id is autoboxed to Long to match the map keys. With no entry the neutral
     * set-preference look is applied; INTERESTED and UNINTERESTED get the liked or disliked look;
     * an entry with a null or any other group leaves the button unchanged.
     */
    public final void refreshPreferenceButton() {
        if (this.preferencesByObjectId.containsKey((Object) this.objectId)) {
            WinePreferenceGroup winePreferenceGroup = ((UserWinePreference) this.preferencesByObjectId.get((Object) this.objectId)).getWinePreferenceGroup();
            if (winePreferenceGroup != null) {
                switch (winePreferenceGroup) {
                    case INTERESTED:
                        showPreferenceState(true);
                        return;
                    case UNINTERESTED:
                        showPreferenceState(false);
                        return;
                }
            }
        } else {
            this.preferenceButton.setBackgroundResource(R.drawable.fancy_price_button_shape);
            preferenceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.neutral_response_20dp, 0, 0, 0);
            preferenceButton.setText(R.string.upp_set_preference);
            preferenceButton.setTextColor(ContextCompat.getColor(this, R.color.ruby_bold));
        }
    }

    /**
     * true gives the liked look (cash colours, positive icon, you_like_this text), false the
     * disliked one (cork colours, negative icon, not_for_you text).
     */
    public final void showPreferenceState(boolean active) {
        preferenceButton.setBackgroundResource(active ? R.drawable.cash_bright_background : R.drawable.cork_bright_background);
        preferenceButton.setCompoundDrawablesWithIntrinsicBounds(active ? R.drawable.super_card_positive_response : R.drawable.super_card_negative_response, 0, 0, 0);
        preferenceButton.setText(active ? R.string.you_like_this : R.string.not_for_you);
        preferenceButton.setTextColor(ContextCompat.getColor(this, active ? R.color.cash_bold : R.color.cork_bold));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        this.refreshContent();
    }

    /**
     * Unregisters before super.onStop, mirroring onStart, so the bus holds no reference to a
     * stopped activity.
     */
    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Call right after starting a screen: it slides in from the right while this one moves out to
     * the left.
     */
    public final void onLeavingScreen() {
        overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
    }

    /**
     * An item id of 16908332 finishes with the transition and consumes the click; any other item
     * goes to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            this.supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void hideSeeAllRatings() {
        seeAllRatings.setVisibility(View.GONE);
    }

    /**
     * n fills the see_all_x_ratings text; the click opens the full rating list through
     * DetailClickListener's non-zero action.
     */
    public final void showSeeAllRatings(int n) {
        seeAllRatings.setText(getString(R.string.see_all_x_ratings, n));
        seeAllRatings.setOnClickListener(new DetailClickListener(this, 1));
        seeAllRatings.setVisibility(View.VISIBLE);
    }

    /**
     * A new adapter and a new grid layout manager are created on each call; the span-size lookup
     * is built from the shared helper and the number of ratings.
     */
    public final void showRatingsList(List<UserVintage> userVintages) {
        ratingsRecyclerView.setAdapter(new UserVintageAdapter(userVintages, this));
        Factorial spanSizeHelper = BaseDetailActivity.spanSizeHelper;
        RecyclerView recyclerView = this.ratingsRecyclerView;
        int size = userVintages.size();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanSizeHelper.factorial);
        gridLayoutManager.setSpanSizeLookup((ColumnSpanSizeLookup) new ColumnSpanSizeLookup(spanSizeHelper, size));
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public Chip ratingChip;
    public TextView ratingsAmount;
    public TextView xRated;
    public Group rankingGroup;
    /**
     * Current user's preferences for this screen's object type, keyed by object id; only
     * loadPreferences fills it.
     */
    public final HashMap<Long, UserWinePreference> preferencesByObjectId = new HashMap<>();
    public TextView notYetRated;
    public CartItem2 pageAdapter;
    public RecyclerView ratingsRecyclerView;
    public ImageView regionFlag;
    public TextView regionCountry;
    public SoltatorGoRestInterface goRestApi;

    /**
     * A count of zero or less leaves the view's visibility as it was instead of hiding it.
     */
    public final void showXRated(int xRated) {
        if (xRated > 0) {
            this.xRated.setVisibility(View.VISIBLE);
            this.xRated.setText(this.formatXRated(xRated));
        }
    }

    /**
     * The URL goes through UriUtils.withHttpsScheme before loading; Picasso loads asynchronously,
     * so the view is made visible and clickable at once, before the fitted, centre-cropped,
     * rounded image arrives.
     */
    public final void loadExploreImage(String string) {
        Picasso picasso = Picasso.get();
        final RequestCreator request = picasso.load(UriUtils.withHttpsScheme(string));
        request.fit();
        request.centerCrop();
        request.transform(PicassoHelper.transformationCornerRadiusFourteen);
        request.into(exploreImage, null);
        exploreImage.setVisibility(View.VISIBLE);
        exploreImage.setOnClickListener(new ActionClickListener(this, 1));
    }

    /**
     * Returns the default minimum and maximum as floats, or a pair of two nulls when there is no
     * price range or it has no defaults, so callers must handle the null pair.
     */
    public static androidx.core.util.Pair defaultPriceRange() {
        final PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
        if (priceRange != null) {
            final Range defaults = priceRange.defaults;
            if (defaults != null) {
                return new androidx.core.util.Pair<>((float) defaults.minimum, (float) priceRange.defaults.maximum);
            }
        }
        return new androidx.core.util.Pair<>(null, null);
    }
}
