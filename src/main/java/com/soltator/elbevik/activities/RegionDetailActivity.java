/*
 * Shows one region's detail page for the current user. onCreate loads the region by objectId from
 * the local database and finishes if it is missing. It then fills in the title, the region's rank
 * among the user's rated regions, the country flag and name, and a picture. It also sets a
 * description: a network call turns it into a parent-region chain or, failing that, a "region in
 * country" line. refreshContent lists the user's three latest ratings of wines from this region
 * along with the rating stats. The overrides give the shared base screen region-specific strings,
 * filters and a search type.
 */
package com.soltator.elbevik.activities;

import analytics.Analytics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegion;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import on.FilterField;

import app.ui.AppHelpers;

import androidx.core.util.Pair;
import app.elbevik.ui.BaseDetailActivity;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import search.SearchType;

import app.campaign.GrapeStatsHelper;


import app.ui2.CountryQueries;
import app.ui2.ExploreIntentBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RegionDetailActivity extends PreferenceProfileDetailBaseActivity
{
    public static final int UNSET_ID = 0;

    /**
     * Loaded in onCreate from objectId. The activity finishes before any listener or network
     * callback is set up when it is null, so showCountry and the description click listener can
     * dereference it.
     */
    public Region region;

    @Override
    public final ObjectTypeId getObjectTypeId()
    {
        return ObjectTypeId.REGION;
    }

    @Override
    public final String getExploreTitle()
    {
        return getString(R.string.explore_this_region);
    }

    @Override
    public final String getExploreDescription()
    {
        return getString(R.string.you_have_not_rated_this_region);
    }

    @Override
    public final String formatXRated(int count)
    {
        return getString(R.string.this_is_your_x_top_rated_region, count);
    }

    @Override
    public final int getSearchButtonText()
    {
        return R.string.upp_search_type_region;
    }

    @Override
    public final HashMap<FilterField,ArrayList<String>> getSortAndFilterSelection()
    {
        HashMap<FilterField, ArrayList<String>> map = new HashMap<>();
        // Copying the singleton into an ArrayList gives a mutable list rather than the fixed-size
        // singletonList. An objectId of 42 yields {REGION: ["42"]}.
        map.put(FilterField.REGION,new ArrayList<>(Collections.singletonList(String.valueOf(objectId))));
        return map;
    }

    @Override
    public final SearchType getPresenter()
    {
        return SearchType.REGION;
    }

    /**
     * Nothing expands in place: this opens RegionPageDetailActivity for the same objectId and
     * passes the flag along as an extra.
     */
    @Override
    public final void setRatingsExpanded(boolean isDescriptionExpanded)
    {
        Intent regionPageIntent = new Intent(this, RegionPageDetailActivity.class);
        regionPageIntent.putExtra("object_id",objectId);
        regionPageIntent.putExtra("IS_DESCRIPTION_EXPANDED",isDescriptionExpanded);
        startActivity(regionPageIntent);
    }

    @Override
    public final void refreshContent()
    {
        long regionId = objectId;
        int init = UserVintageQueries.NONE;

        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // The join chain runs UserVintage to Vintage by vintage_id, then to Review by review_id,
        // then Wine off the vintage join. The final where keeps only wines whose region_id is this
        // region.
        Join vintageJoin = queryBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
        queryBuilder.join(UserVintageDao.Properties.Review_id, Review.class);
        Join wineJoin = queryBuilder.join(vintageJoin, VintageDao.Properties.Wine_id, Wine.class, WineDao.Properties.Id);
        wineJoin.where(WineDao.Properties.Region_id.eq(regionId));
        // greenDAO names join aliases J1, J2, J3 in the order the joins are added, so J2 is the
        // Review join. Reordering the joins above would make this sort on the wrong table.
        String reviewDatesJoinName = "J2.";
        // Builds the raw sort on the review's creation date, descending, so the newest ratings
        // come first.
        String appendTwo = AppHelpers.appendTwo(new StringBuilder().append(reviewDatesJoinName), ReviewDao.Properties.Created_at.columnName, " DESC");
        // Append to the existing order clause, separated by a comma
        queryBuilder.orderRaw(appendTwo);
        // Restricts rows to the current user; the limit of three matches the size of the preview
        // list.
        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));
        queryBuilder.limit(3);

        List<UserVintage> vintagesList = queryBuilder.list();

        showRatingsList(vintagesList);

        // Same stats lookup as in onCreate, refreshed here. When it returns null the summary is
        // skipped and the see-all link is hidden.
        pageAdapter = GrapeStatsHelper.getObjectStats(getObjectTypeId(), CoreApplication.getCurrentUserId(), objectId);

        if(pageAdapter != null)
        {
            showRatingSummary(pageAdapter.rating, pageAdapter.ratingsCount);

            int count = pageAdapter.ratingsCount;
            // The see-all link is offered only when the total exceeds the three rows shown: 5
            // ratings show it, exactly 3 hides it.
            if (count > 3)
                showSeeAllRatings(count);
            else
                hideSeeAllRatings();
        }
        else hideSeeAllRatings();
    }

    @Override
    public final void showPriceRangeFilter()
    {
        // Explore opens filtered to this region alone with the default price range. The casts
        // expect the Pair to hold Floats in first and second.
        ArrayList<Long> selectedRegions = new ArrayList<>();
        selectedRegions.add(objectId);

        Pair bottleItem = BaseDetailActivity.defaultPriceRange();
        ExploreIntentBuilder builder = new ExploreIntentBuilder(this);
        builder.regionIds = selectedRegions;
        builder.priceMin = (Float) bottleItem.first;
        builder.priceMax = (Float) bottleItem.second;
        builder.openResults();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // If the local database has no row for objectId, the screen closes and returns before
        // touching any view.
        region = DatabaseHelper.getRegionDao2().load(objectId);

        if (region == null)
        {
            supportFinishAfterTransition();
            return;
        }
        Serializable[] properties = new Serializable[]{"Page", "Your Region", "Name", region.getName()};
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_SHOW, properties);

        String regionName = region.getName();
        titleView.setText(regionName);

        // Fetches the current user's rated regions with a non-zero average, highest average first,
        // to rank this region among them.
        QueryBuilder<UserRatedRegion> queryBuilder = DatabaseHelper.getUserRatedRegionDao2().queryBuilder();
        queryBuilder.where(
                AppHelpers.getCurrentUserEntity(UserRatedRegionDao.Properties.UserId),
                UserRatedRegionDao.Properties.RatingsAverage.notEq(0));
        queryBuilder.orderDesc(UserRatedRegionDao.Properties.RatingsAverage);
        List<UserRatedRegion> regions = queryBuilder.list();

        // The rank is the 1-based list position, so a region found at index 2 gets rank 3. It
        // stays 0 when the region is absent, for example unrated or averaging zero.
        int xRated = 0;
        for ( int i = 0; i < regions.size(); i++)
        {
            if (regions.get(i).getRegionId() == objectId)
            {
                xRated = i+1;
                break;
            }
        }
        showXRated(xRated);

        // Stats are loaded here as well as in refreshContent, so pageAdapter is set even before a
        // refresh.
        pageAdapter = GrapeStatsHelper.getObjectStats(getObjectTypeId(), CoreApplication.getCurrentUserId(), objectId);

        String regionCountryCode = region.getCountry();

        // Without a country code the flag and country views are left at their layout visibility.
        if (regionCountryCode != null)
        {
            Drawable drawable = ViewUtils.getCountryFlagDrawable( this, regionCountryCode );
            regionFlag.setImageDrawable(drawable);
            String countryName = CountryQueries.getCountryNameByCode(regionCountryCode);
            regionCountry.setText(countryName);
            regionFlag.setVisibility(View.VISIBLE);
            regionCountry.setVisibility(View.VISIBLE);
        }

        // Load picture
        String imageLocation = null;
        // An image is loaded only when both the wine image and its location are non-null.
        if (region.getWineImage() != null && region.getWineImage().getLocation() != null)
            imageLocation = region.getWineImage().getLocation();

        if (imageLocation != null)
            loadExploreImage(imageLocation);

        // An asynchronous fetch of the region. A network failure and any unusable response both
        // fall back to showCountry, so the description gets some text either way.
        network2.ApiClient.getApi().getRegion(objectId)
                .enqueue(new Callback<RegionBackend>()
                {

                    @Override
                    public void onFailure(Call<RegionBackend> call, Throwable t)
                    {
                        showCountry(RegionDetailActivity.this);
                    }

                    @Override
                    public void onResponse(Call<RegionBackend> call, Response<RegionBackend> response)
                    {

                        // The response is treated as unusable when it is unsuccessful, has no
                        // body, or has a null or empty parentRegions list.
                        if (!response.isSuccessful() || response.body() == null || response.body().parentRegions == null || response.body().parentRegions.isEmpty())
                            showCountry(RegionDetailActivity.this);
                        else
                        {
                            // Reverses the body's own list in place before joining. [A, B, C]
                            // becomes "C -> B -> A".
                            Collections.reverse(response.body().parentRegions);

                            ArrayList<String> names = new ArrayList<>();

                            for (RegionBackend region : response.body().parentRegions)
                                names.add(region.getName());

                            String joinedDescription = TextUtils.join(" -> ", names);

                            exploreDescription.setText(joinedDescription);
                            exploreDescription.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // The tap opens the region page only when the region has a country code. It passes
        // region.getId() rather than objectId.
        exploreDescription.setOnClickListener(view ->
        {
            if (region.getCountry() != null)
            {
                Intent intent = new Intent(RegionDetailActivity.this, RegionPageDetailActivity.class);
                intent.putExtra("object_id", region.getId());
                intent.putExtra("IS_DESCRIPTION_EXPANDED", false);
                startActivity(intent);
            }
        });

    }

    /**
     * Static and handed the activity explicitly so the network callbacks can call it. With no
     * country code it leaves the description untouched; otherwise it shows "region in <country
     * name>".
     */
    public static void showCountry(RegionDetailActivity activity)
    {
        if (activity.region.getCountry() != null)
        {
            String countryName = CountryQueries.getCountryNameByCode(activity.region.getCountry());
            String description = activity.getString(R.string.region_in_x , countryName);
            activity.exploreDescription.setText(description);
            activity.exploreDescription.setVisibility(View.VISIBLE);
        }
    }
}
