/*
 * Base screen for a detail page about a style, grape or region. It works out which object to show
 * from a deep-link path or from intent extras, builds one RecyclerView list from a fixed set of
 * section binders, and lets the subclass fill them through loadContent. It also picks a price
 * range from the current user's recent reviewed or scanned wines. It then sends an explore request
 * filtered by this object and hands the result to ExploreResultCallback. Subclasses supply the
 * path pattern, slug loading, object type and what happens when no id is found.
 */
package com.soltator.elbevik.activities;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.views.BubblesTextureView;
import com.soltator.views.CustomCropImageView;
import com.soltator.views.ViewUtils;

import app.fragments.CartModels;

import app.elbevik.ui.PageDetailScrollListener;
import app.elbevik.ui.ExploreResultCallback;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.pagedetail.WineryWineStatsAdapter;
import app.pagedetail.GrapeSectionAdapter;
import app.pagedetail.PageDetailHeaderBinder;
import app.pagedetail.MostlyPlantedBinder;
import app.pagedetail.MostlyUsedForBinder;
import app.pagedetail.PairWithFoodBinder;
import app.pagedetail.RegionBinder;
import app.pagedetail.RegionSectionAdapter;
import app.pagedetail.RelatedStylesSectionAdapter;
import app.pagedetail.TopListSection;
import app.pagedetail.WineBandSection;

import app.ui2.CurrencyResolver;

import androidx.core.content.ContextCompat;

import pricing.PriceRangeProvider;

import app.clubs.binders.PriceRangeUtil;
import soltator.database.DatabaseHelper;

import app.ui.AppHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

abstract public class PageDetailBaseActivity extends BaseActivity {

    /**
     * Passed as the first argument of the explore request in onCreate, next to the result count of
     * 50.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Concrete ListBindAdapter that every section binder below registers with.
     */
    public static final class PageAdapter extends ListBindAdapter { }

    /**
     * -1 means no object has been found yet; onCreate finishes the activity if it is still -1
     * after reading the deep link and the extras.
     */
    public long objectId = -1;
    //ui
    public Toolbar toolbar;
    public CartModels.CartItem2 dialogState;
    public TextView titleView;
    public TextView subTitleView;
    public CustomCropImageView backgroundImageView;
    public BubblesTextureView bubblesView;
    public RecyclerView recyclerView;

    /**
     * Each section below is built against this shared adapter when the field is set, but it only
     * appears in the list once onCreate registers it with addBinder.
     */
    public final PageAdapter adapter = new PageAdapter();
    public final RegionBinder ratingSection = new RegionBinder(adapter);
    public final RegionSectionAdapter priceSection = new RegionSectionAdapter(adapter);
    public final WineryWineStatsAdapter descriptionSection = new WineryWineStatsAdapter(adapter);
    public final GrapeSectionAdapter imageSection = new GrapeSectionAdapter(adapter);
    public final MostlyUsedForBinder regionSection = new MostlyUsedForBinder(adapter);
    public final MostlyPlantedBinder vintageSection = new MostlyPlantedBinder(adapter);
    public final PairWithFoodBinder actionSection = new PairWithFoodBinder(adapter);
    public final GrapeSectionAdapter infoSection = new GrapeSectionAdapter(adapter);
    public final GrapeSectionAdapter footerSection = new GrapeSectionAdapter(adapter);
    public final TopListSection tastingSection = new TopListSection(adapter);
    public final RelatedStylesSectionAdapter wineListSection = new RelatedStylesSectionAdapter(adapter);

    /**
     * Created in onCreate rather than as a field initialiser because it needs descriptionExpanded,
     * which is only known after the intent extras are read.
     */
    public PageDetailHeaderBinder headerAdapter;
    public WineBandSection detailHelper;

    /**
     * Taken from the IS_DESCRIPTION_EXPANDED extra and handed to the header binder; stays false
     * when the extra is absent.
     */
    public boolean descriptionExpanded;

    /**
     * Maps a body value from 1 to 5 to the matching red body drawable, and returns null for any
     * other value. body must not be null, because comparing it with an int literal unboxes it.
     */
    public static Integer getRedBodyIcon(Integer body) {
        if (body == 1)
            return R.drawable.ic_body_red_1;
        else if (body == 2)
            return R.drawable.ic_body_red_2;
        else if (body == 3)
            return R.drawable.ic_body_red_3;
        else if (body == 4)
            return R.drawable.ic_body_red_4;
        else if (body == 5)
            return R.drawable.ic_body_red_5;

        return null;
    }

    /**
     * Same mapping as getRedBodyIcon but with the white drawables: 3 gives ic_body_white_3, while
     * 0 or 6 give null.
     */
    public static Integer getWhiteBodyIcon(Integer body) {
        if (body == 1)
            return R.drawable.ic_body_white_1;
        else if (body == 2)
            return R.drawable.ic_body_white_2;
        else if (body == 3)
            return R.drawable.ic_body_white_3;
        else if (body == 4)
            return R.drawable.ic_body_white_4;
        else if (body == 5)
            return R.drawable.ic_body_white_5;

        return null;
    }

    /**
     * Final, so subclasses cannot reorder the setup; they take part only through the abstract
     * methods called from here.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_detail_base);

        Uri data = getIntent().getData();
        if (data != null) {
            // Deep link: the matched path part is either a numeric id or a slug.
            Matcher matcher = Pattern.compile(getPathPattern()).matcher(data.getPath());
            // matches() needs the whole path to fit the pattern, and group(1) needs the pattern to
            // have at least one capturing group.
            if (matcher.matches()) {
                String slug = matcher.group(1);
                Long id;
                // A captured part such as 123 becomes objectId 123. A part such as some-slug fails
                // to parse, so it goes to loadPageBySlug, and objectId stays -1 at this point.
                try {
                    id = Long.parseLong(slug);
                } catch (NumberFormatException e) {
                    id = null;
                }
                if (id != null) {
                    objectId = id;
                } else if (!TextUtils.isEmpty(slug)) {
                    loadPageBySlug(slug);
                }
            }
        }
        // Extras are read after the deep link, so an object_id extra replaces any id taken from
        // the path.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("object_id")) {
                objectId = extras.getLong("object_id");
            }
            if (extras.containsKey("IS_DESCRIPTION_EXPANDED")) {
                descriptionExpanded = extras.getBoolean("IS_DESCRIPTION_EXPANDED");
            }
        }

        headerAdapter = new PageDetailHeaderBinder(adapter, descriptionExpanded);
        detailHelper = new WineBandSection(this, adapter);

        // Reached when neither a numeric path id nor an object_id extra was given. Views are never
        // looked up on this path, so nothing below may run after it.
        if (objectId == -1) {
            onMissingId();
            supportFinishAfterTransition();
            return;
        }
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        // setToolbarTexts needs toolbar, titleView and subTitleView already bound. It also
        // installs the toolbar as the support action bar, which getSupportActionBar below depends
        // on.
        setToolbarTexts("", "", null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        
        getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // PageDetailScrollListener receives this activity and is told about every app bar offset
        // change.
        appBarLayout.addOnOffsetChangedListener(new PageDetailScrollListener(this));

        backgroundImageView = findViewById(R.id.background_image_view);
        bubblesView = findViewById(R.id.bubbles);
        recyclerView = findViewById(R.id.recycler_view);

        // The order of these calls sets the order of the sections in the list, from the header at
        // the top down to wineListSection at the end.
        adapter.addBinder(headerAdapter);
        adapter.addBinder(ratingSection);
        adapter.addBinder(priceSection);
        adapter.addBinder(descriptionSection);
        adapter.addBinder(imageSection);
        adapter.addBinder(regionSection);
        adapter.addBinder(vintageSection);
        adapter.addBinder(actionSection);
        adapter.addBinder(infoSection);
        adapter.addBinder(footerSection);
        adapter.addBinder(tastingSection);
        adapter.addBinder(detailHelper);
        adapter.addBinder(wineListSection);
        recyclerView.setAdapter(adapter);

        // Runs only after every binder is registered and the adapter is attached, so the subclass
        // can fill the sections directly.
        loadContent();

        int priceRange = PriceRangeUtil.DEFAULT_VALUE;
        // First source for the price range: the ids of the current user's five most recently
        // created reviews.
        QueryBuilder<Review> reviewListQuery = DatabaseHelper.getReviewDao2()
                .queryBuilder();
        reviewListQuery.where(AppHelpers.getCurrentUserEntity(ReviewDao.Properties.UserId));
        reviewListQuery.orderDesc(ReviewDao.Properties.Created_at);
        reviewListQuery.limit(5);
        List<Review> reviews = reviewListQuery.list();
        List<Object> reviewIds = new ArrayList<>();
        if ((reviews != null) && !reviews.isEmpty()) {
            for (Review r : reviews) {
                reviewIds.add(r.getLocal_id());
            }
        }
        // Finds the user's vintages linked to those reviews and takes their median price range; a
        // null result moves on to the fallbacks below.
        QueryBuilder<UserVintage> userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        userVintageQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                UserVintageDao.Properties.Review_id.in(reviewIds.toArray()));
        PriceRange prRange = PriceRangeUtil.computeMedianPriceRange(userVintageQuery.list());
        if (prRange == null) {
            // Try to get from last 5 scans.
            QueryBuilder<UserVintage> scanQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
            scanQuery.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));
            // Only vintages whose label scan has a Matched status count. Ordering by Id descending
            // with a limit of 5 keeps the latest five.
            scanQuery.join(UserVintageDao.Properties.Local_label_id, LabelScan.class).where(LabelScanDao.Properties.Match_status
                    .eq(MatchStatus.Matched));
            scanQuery.orderDesc(UserVintageDao.Properties.Id);
            scanQuery.limit(5);
            List<UserVintage> userVintages = scanQuery.list();
            prRange = PriceRangeUtil.computeMedianPriceRange(userVintages);
        }
        if (prRange == null) {
            // Last fallback, used when neither the reviews nor the scans give a range.
            prRange = PriceRangeProvider.getDefaultPriceRange(true);
        }
        // objectId goes into exactly one filter slot, chosen by getObjectType: style, grape or
        // region, with the other two left null. A grape page also sets the varietal grape filter.
        // The request asks for 50 results priced between the chosen range's default minimum and
        // maximum, in the resolved currency, along with the stored pref_key_state value and the
        // app locale.
        if (prRange != null) {
            network2.ApiClient.getApi().explore(DEFAULT_INDEX, 50,
                    ObjectTypeId.STYLE.equals(getObjectType()) ?
                            Collections.singletonList(objectId) : null,
                    null,
                    null,
                    ObjectTypeId.GRAPE.equals(getObjectType()) ?
                            Collections.singletonList(objectId) : null,
                    null,
                    ObjectTypeId.REGION.equals(getObjectType()) ?
                            Collections.singletonList(objectId) : null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    (float) prRange.defaults.minimum,
                    (float) prRange.defaults.maximum,
                    CurrencyResolver.resolveCurrency(),
                    preferences.getString("pref_key_state", null),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    PriceAvailabilityType.vc,
                    null,
                    null,
                    ObjectTypeId.GRAPE.equals(getObjectType()) ? GrapeFilter.VARIETAL : null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    null,
                    CoreApplication.getLocaleCode()
            ).enqueue(new ExploreResultCallback(this));
        }
    }

    /**
     * The home arrow closes the page with its transition; any other item goes to the superclass.
     */
    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null or empty title or subtitle becomes an empty string on the toolbar. The subtitle view
     * stays hidden unless a subtitle is given, and a non-null icon is drawn at its start. Every
     * call installs the toolbar as the support action bar again.
     */
    public final void setToolbarTexts(String title, String subTitle, Drawable icon) {
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        toolbar.setSubtitle(TextUtils.isEmpty(subTitle) ? "" : subTitle);
        ViewUtils.setActionBarTypeface(this, toolbar);
        setSupportActionBar(toolbar);
        titleView.setText(title);
        subTitleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
        if (icon != null) {
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    /**
     * Must match the whole deep-link path and capture the id or slug in group 1.
     */
    public abstract String getPathPattern();

    /**
     * Called from onCreate when the captured path part is not a number; objectId is still -1 at
     * that point.
     */
    public abstract void loadPageBySlug(String slug);

    /**
     * Decides which explore filter receives objectId (STYLE, GRAPE or REGION); any other value
     * leaves all three filters null.
     */
    public abstract ObjectTypeId getObjectType();

    /**
     * Called just before the activity finishes because no id could be found.
     */
    public abstract void onMissingId();

    public abstract String getDetailTitle();

    /**
     * Called once at the end of the view setup, before the price range lookup and the explore
     * request.
     */
    public abstract void loadContent();
}
