/*
 * Grape version of the taste-profile detail screen: the overrides supply grape-specific strings,
 * the object type, the search type and an explore filter keyed on objectId. onCreate loads the
 * grape and closes the screen if it is absent. It then sets the title, works out the user's rank
 * for this grape among their rated grapes, loads stats and, for grapes flagged with detailed info,
 * fetches a description from the API. refreshContent lists the user's three newest ratings of
 * wines containing the grape and shows or hides the see-all link from the stats count. Both the
 * description and setRatingsExpanded lead to GrapePageDetailActivity.
 */
package com.soltator.elbevik.activities;

import retrofit2.Call;

import retrofit2.Callback;

import retrofit2.Response;

import app.ui.AppHelpers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.campaign.GrapeStatsHelper;

import app.elbevik.ui.BaseDetailActivity;

import app.ui2.ExploreIntentBuilder;

import analytics.Analytics;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWine;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserRatedGrape;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;

import soltator.database.DatabaseHelper;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import on.FilterField;

import search.SearchType;

public class GrapeDetailActivity extends PreferenceProfileDetailBaseActivity
{
    public final static int DEFAULT_INT = 0;

    @Override
    public final String formatXRated(int rank)
    {
        return this.getString(R.string.this_is_your_x_top_rated_grape, rank);
    }

    @Override
    public final String getExploreTitle()
    {
        return this.getString(R.string.explore_this_grape);
    }

    @Override
    public final String getExploreDescription()
    {
        return this.getString(R.string.you_have_not_rated_this_grape);
    }

    @Override
    public final ObjectTypeId getObjectTypeId()
    {
        return ObjectTypeId.GRAPE;
    }

    @Override
    public final int getSearchButtonText()
    {
        return R.string.upp_search_type_grape;
    }

    @Override
    public final HashMap<FilterField, ArrayList<String>> getSortAndFilterSelection()
    {
        // Builds a one-entry filter holding the grape id as a string, e.g. objectId 42 gives
        // {GRAPE: ["42"]}. The singleton list is copied into an ArrayList to match the declared
        // value type.
        HashMap<FilterField, ArrayList<String>> filterFields = new HashMap<>();
        filterFields.put(FilterField.GRAPE, new ArrayList<>(Collections.singletonList(String.valueOf((objectId)))));
        return filterFields;
    }

    @Override
    public final SearchType getPresenter()
    {
        return SearchType.GRAPE;
    }

    @Override
    public final void setRatingsExpanded(boolean scrollToGrape)
    {
        // The grape id goes under "object_id" and the flag under "IS_DESCRIPTION_EXPANDED"; these
        // are plain string keys, so any reader must use the same spelling.
        Intent viewGrapePageIntent = new Intent(this, GrapePageDetailActivity.class);
        viewGrapePageIntent.putExtra("object_id", objectId);
        viewGrapePageIntent.putExtra("IS_DESCRIPTION_EXPANDED", scrollToGrape);
        startActivity(viewGrapePageIntent);
    }

    @Override
    public final void refreshContent()
    {
        long grapeId = objectId;

        int queries = UserVintageQueries.NONE;
        // The join chain walks UserVintage to Vintage to Wine to GrapeToWine to Grape and keeps
        // rows whose grape id equals this grape. A wine blended from several grapes therefore
        // appears on each of its grapes' pages.
        final QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2()
                .queryBuilder();
        final Join join1 = queryBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
        // The review join is created second, which gives it the greenDAO alias J2. The raw order
        // clause below depends on that alias, so adding a join before this one would shift it.
        queryBuilder.join(UserVintageDao.Properties.Review_id, Review.class);
        final Join join3 = queryBuilder.join(join1, VintageDao.Properties.Wine_id, Wine.class, WineDao.Properties.Id);
        final Join join4 = queryBuilder.join(join3, WineDao.Properties.Id, GrapeToWine.class, GrapeToWineDao.Properties.WineId);
        queryBuilder.join(join4, GrapeToWineDao.Properties.GrapeId, Grape.class, GrapeDao.Properties.Id).where(GrapeDao.Properties.Id.eq(grapeId));

        // order by the joined review's creation date, newest first
        final String orderClause = AppHelpers.appendTwo(new StringBuilder("J2."), ReviewDao.Properties.Created_at.columnName, " DESC");
        queryBuilder.orderRaw(orderClause);

        // This is combined with the grape condition so only the current user's vintages remain.
        // The limit of 3 matches the threshold below, so the see-all link appears only when the
        // stats report more than the three rows shown.
        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id)); // Filter by current user
        queryBuilder.limit(3);
        List<UserVintage> ratingsList = queryBuilder.list();
        showRatingsList(ratingsList);
        // Stats are fetched again on each refresh. For example, ratingsCount 5 shows the link with
        // 5, while ratingsCount 3 hides it.
        pageAdapter = GrapeStatsHelper.getObjectStats(getObjectTypeId(), CoreApplication.getCurrentUserId(), objectId);
        if ((pageAdapter != null))
        {
            showRatingSummary(pageAdapter.rating, pageAdapter.ratingsCount);
            // More than 3 ratings shows the see-all link with the total count. Three or fewer, or
            // no stats at all, hides it, as the region and style screens do.
            if (pageAdapter.ratingsCount > 3)
            {
                showSeeAllRatings(pageAdapter.ratingsCount);
            }
            else
            {
                hideSeeAllRatings();
            }
        }
        else
        {
            hideSeeAllRatings();
        }
    }

    @Override
    public final void showPriceRangeFilter()
    {
        ArrayList<Long> grapeIds = new ArrayList<>();
        grapeIds.add(objectId);
        // The default range comes back as a raw Pair, so its ends are cast to Float. The explore
        // results then open filtered to this single grape within that price range.
        androidx.core.util.Pair selectedRange = BaseDetailActivity.defaultPriceRange();

        ExploreIntentBuilder intentBuilder = new ExploreIntentBuilder(this);
        intentBuilder.grapeIds = grapeIds;
        intentBuilder.priceMin = (Float) selectedRange.first;
        intentBuilder.priceMax = (Float) selectedRange.second;
        intentBuilder.openResults();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final GrapeDao grapeDao = DatabaseHelper.getGrapeDao2();
        // objectId is read only after super.onCreate. When there is no local Grape row, the screen
        // closes before any view is filled or any event is tracked.
        final Grape grape = grapeDao.load(objectId);
        if ((grape == null))
        {
            supportFinishAfterTransition();
            return;
        }

        Analytics.getInstance()
                .track(Analytics.AnalyticsEvent.PROFILE_TASTE_SHOW, new Serializable[]{"Page", "Your Grape", "Name", grape.getName()});

        String name = grape.getName();
        titleView.setText(name);
        final QueryBuilder<UserRatedGrape> queryBuilder = DatabaseHelper.getUserRatedGrapeDao2()
                .queryBuilder();
        // Only the current user's grapes with a nonzero average count toward the rank, ordered
        // from best average down.
        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserRatedGrapeDao.Properties.UserId), UserRatedGrapeDao.Properties.RatingsAverage.notEq(0));
        queryBuilder.orderDesc(UserRatedGrapeDao.Properties.RatingsAverage);

        final List<UserRatedGrape> userRatings = queryBuilder.list();

        // Rank is the 1-based position of this grape in that list, or 0 when the grape is not in
        // it. For example, grape ids [7, 12, 5] with objectId 12 give rank 2.
        int rank = 0;
        for (int r = 0; (r < userRatings.size()); ++r)
        {
            final UserRatedGrape myGrape = userRatings.get(r);
            if ((myGrape.getGrapeId() == objectId))
            {
                rank = (r + 1);
                break;
            }
        }
        showXRated(rank);

        // Stats are loaded for the current user and this grape; refreshContent reloads them the
        // same way.
        pageAdapter = GrapeStatsHelper.getObjectStats(getObjectTypeId(), CoreApplication.getCurrentUserId(), objectId);

        // The description request is made only for grapes flagged as having detailed info; other
        // grapes leave the description view as the layout set it.
        if (grape.getHas_detailed_info())
        {
            network2.ApiClient.getApi()
                    .getGrape(objectId).enqueue(new Callback<GrapeDeepdive>()
            {
                @Override
                public final void onFailure(Call<GrapeDeepdive> call, Throwable throwable)
                {

                }

                @Override
                public final void onResponse(Call<GrapeDeepdive> call, Response<GrapeDeepdive> response)
                {
                    // The description view is shown only for a successful response with a body. A
                    // failure or an empty body leaves it untouched.
                    if (response.isSuccessful() && (response.body() != null))
                    {
                        String description = response.body().description;
                        exploreDescription.setText(description);
                        exploreDescription.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Tapping the description opens the full grape page with the expanded flag set to true.
        exploreDescription.setOnClickListener(v -> setRatingsExpanded(true));
    }
}
