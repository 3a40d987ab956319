/*
 * Shows one wine style, identified by the base class's objectId, with the current user's rank,
 * rankings and latest reviews for it. onCreate loads the style from the local database and
 * finishes if it is absent. It then finds the style's place among the user's rated styles and
 * shows country and friends rankings, either from the stored record or from an API call when
 * either ranking is missing. refreshContent lists the user's three newest reviews of wines in this
 * style, with a rating summary and a "see all" link when more exist. The remaining overrides
 * supply the strings, search type and filter selection that the base class uses.
 */
package com.soltator.elbevik.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.clicks.SwitchClickListener;
import app.ui.AppHelpers;
import soltator.database.DatabaseHelper;
import app.elbevik.ui.BaseDetailActivity;
import on.FilterField;
import app.checkout4.ClickHandler;
import app.ui2.ExploreIntentBuilder;
import app.ui2.UserWineStyleSync;
import androidx.core.util.Pair;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import search.SearchType;
import app.campaign.GrapeStatsHelper;
import org.greenrobot.greendao.Property;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Ranking;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StyleDetailActivity extends PreferenceProfileDetailBaseActivity {

  public static final int DEFAULT_INDEX = 0;
  /**
   * The current user's record for this style. It is set in onCreate only when the style is among
   * the user's rated styles, and stays null otherwise, which skips the ranking display.
   */
  public UserWineStyle userWineStyle;

  @Override public final String getExploreTitle() {
    return getString(R.string.explore_this_style);
  }

  @Override public final String getExploreDescription() {
    return getString(R.string.you_have_not_rated_this_style);
  }

  @Override public final ObjectTypeId getObjectTypeId() {
    return ObjectTypeId.STYLE;
  }

  @Override public final String formatXRated(int x) {
    return getString(R.string.this_is_your_x_top_rated_style, x);
  }

  @Override public final int getSearchButtonText() {
    return R.string.upp_search_type_style;
  }

  @Override public final HashMap<FilterField, ArrayList<String>> getSortAndFilterSelection() {
    HashMap<FilterField, ArrayList<String>> search = new HashMap<>();
    // Maps STYLE to the id as a one-element string list, e.g. objectId 42 gives {STYLE: ["42"]}.
    // It is wrapped in an ArrayList because the map's value type needs one.
    search.put(FilterField.STYLE, new ArrayList<>(Collections.singletonList(String.valueOf(objectId))));
    return search;
  }

  @Override public final SearchType getPresenter() {
    return SearchType.WINE_STYLE;
  }

  /**
   * Opens StylePageDetailActivity with the expanded flag instead of changing this screen.
   */
  @Override public final void setRatingsExpanded(boolean isExpanded) {
    Intent intent = new Intent(this, StylePageDetailActivity.class);
    intent.putExtra("object_id", objectId);
    intent.putExtra("IS_DESCRIPTION_EXPANDED", isExpanded);
    startActivity(intent);
  }

  @Override public final void refreshContent() {
    long styleId = objectId;

    int vintageId = UserVintageQueries.NONE;
    QueryBuilder userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
    Join ratingsJoin = userVintageQueryBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
    userVintageQueryBuilder.join(UserVintageDao.Properties.Review_id, Review.class);
    // Wine is joined from the vintage join, not the root, so only vintages of wines in this style
    // remain.
    userVintageQueryBuilder.join(ratingsJoin, VintageDao.Properties.Wine_id, Wine.class, WineDao.Properties.Id).where(WineDao.Properties.Style_id.eq(styleId));

    // Newest reviews first, appended to any ordering already set
    String order = AppHelpers.appendTwo(new StringBuilder("J2."), ReviewDao.Properties.Created_at.columnName, " DESC");
    // The J2 prefix relies on the review join being the second join added above. Reordering the
    // joins would point it at another table.
    userVintageQueryBuilder.orderRaw(order);

    // Restricts the rows to the current user's own vintages.
    userVintageQueryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));
    // The limit of 3 matches the threshold below: with 5 ratings, 3 are listed and "see all"
    // shows, while with 3 ratings, all are listed and it hides.
    userVintageQueryBuilder.limit(3);
    showRatingsList(userVintageQueryBuilder.list());

    pageAdapter = GrapeStatsHelper.getObjectStats(getObjectTypeId(), CoreApplication.getCurrentUserId(), objectId);

    // With no stats returned there is nothing to summarise, so only the link is hidden.
    if(pageAdapter != null) {
      showRatingSummary(pageAdapter.rating, pageAdapter.ratingsCount);

      if(pageAdapter.ratingsCount > 3) {
        showSeeAllRatings(pageAdapter.ratingsCount);
      } else {
        hideSeeAllRatings();
      }
    } else {
      hideSeeAllRatings();
    }
  }

  @Override public final void showPriceRangeFilter() {
    ArrayList<Long> exploreStyles = new ArrayList<>();
    exploreStyles.add(objectId);

    Pair range = BaseDetailActivity.defaultPriceRange();

    ExploreIntentBuilder builder = new ExploreIntentBuilder(this);
    builder.styleIds = exploreStyles;
    // range.first and range.second must hold Float values, or these casts throw ClassCastException.
    builder.priceMin = (Float) range.first;
    builder.priceMax = (Float) range.second;
    // Opens explore results filtered to this style within the default price range.
    builder.openResults();
  }

  /**
   * The target is named by class-name string. It gets the style id, the origin, the style name and
   * the user's ratings count as extras.
   */
  public final void openRankActivity(int totalRatings, String styleName, String rankingOrigin) {
    Intent intent = new Intent();
    intent.setClassName(this, "com.soltator.activities.WineStyleRankActivity");
    intent.putExtra("style_id", objectId);
    intent.putExtra("from", rankingOrigin);
    intent.putExtra("name", styleName);
    intent.putExtra("rating_count", totalRatings);
    startActivity(intent);
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // An id with no stored style closes the screen before anything is shown.
    WineStyle style = DatabaseHelper.getWineStyleDao2().load(objectId);

    if (style == null) {
      supportFinishAfterTransition();
      return;
    }

    Serializable[] trackingValues = {"Page", "Your Style", "Name", style.getName()};
    Analytics.getInstance().track(AnalyticsEvent.PROFILE_TASTE_SHOW, trackingValues);

    String name = style.getName();
    titleView.setText(name);

    // get upp style

    QueryBuilder stylesQueryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
    WhereCondition.PropertyCondition userCondition = AppHelpers.getCurrentUserEntity(UserWineStyleDao.Properties.User_id);
    WhereCondition[] conditions = new WhereCondition[1];
    Property ratingsAverage = UserWineStyleDao.Properties.Ratings_average;
    // Only styles the user has rated count.
    conditions[0] = ratingsAverage.gt(0);
    // Selects the current user's styles with an average above zero, highest average first.
    stylesQueryBuilder.where(userCondition, conditions);
    stylesQueryBuilder.orderDesc(ratingsAverage);
    List<UserWineStyle> uppStyles = stylesQueryBuilder.list();

    // The result is a 1-based place in that list, or 0 when the style is not rated. For example,
    // averages 4.5 (id 7) and 4.0 (id 42) with objectId 42 give index 2.
    int index = 0;
    for (int i = 0; i < uppStyles.size(); i++) {
      UserWineStyle uppStyle = uppStyles.get(i);
      if (uppStyle.getStyle_id() == objectId) {
        userWineStyle = uppStyle;
        index = i + 1;
        break;
      }
    }

    showXRated(index);
    pageAdapter = GrapeStatsHelper.getObjectStats(getObjectTypeId(), CoreApplication.getCurrentUserId(), objectId);

    // The API is called only when a rated style lacks either ranking. The response is passed to
    // UserWineStyleSync.saveStyle before its ranks are shown, and a failed call leaves the ranks
    // unshown.
    if (userWineStyle != null && (userWineStyle.getCountryRanking() == null || userWineStyle.getFriendsRanking() == null)) {
      Call<UserWineStyleBackend> request = apiService.getUserWineStyles(CoreApplication.getCurrentUserId(), objectId);
      request.enqueue(new Callback<UserWineStyleBackend>() {
        @Override public void onResponse(Call<UserWineStyleBackend> call, Response<UserWineStyleBackend> response) {
          if (response.isSuccessful()) {
            UserWineStyleBackend userStyles = response.body();
            if (userStyles != null) {
              UserWineStyleSync.saveStyle(CoreApplication.getCurrentUserId(), userStyles, false);

              Ranking countryRank = userStyles.rankings.country;
              Ranking friendsRank = userStyles.rankings.friends;
              showRanks(countryRank, friendsRank);
            }
          }
        }

        @Override public void onFailure(Call<UserWineStyleBackend> call, Throwable t) {
        }
      });
    } else if (userWineStyle != null && userWineStyle.getCountryRanking() != null && userWineStyle.getFriendsRanking() != null) {
      showRanks(userWineStyle.getCountryRanking(), userWineStyle.getFriendsRanking());
    }

    // load image

    String imagePath = null;

    // The style's own background image is preferred, then its local region's wine image. With
    // neither, no image is loaded.
    if(style.getBackgroundImage() != null && style.getBackgroundImage().getLocation() != null) {
      imagePath = style.getBackgroundImage().getLocation();
    } else if(style.getLocal_region() != null && style.getLocal_region().getWineImage() != null) {
      imagePath = style.getLocal_region().getWineImage().getLocation();
    }

    if(imagePath != null) {
      loadExploreImage(imagePath);
    }

    // An empty description leaves the view's visibility as it is.
    if(!TextUtils.isEmpty(style.getDescription())){
      String descriptionText = style.getDescription();
      exploreDescription.setText(descriptionText);
      exploreDescription.setVisibility(View.VISIBLE);
    }

    // The left box opens the style's ranking in the user's country, the right one among friends.
    findViewById(R.id.rank_left_box).setOnClickListener(v -> openRankActivity(
        userWineStyle != null && userWineStyle.getRatings_count() != null ? userWineStyle.getRatings_count() : 0, style.getName(), "country"));
    findViewById(R.id.rank_right_box).setOnClickListener(new SwitchClickListener(26, this, style));
    exploreDescription.setOnClickListener(new ClickHandler(this, 23));
  }


}
