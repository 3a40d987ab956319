/*
 * Prepares the shared state of an engagement card screen before subclasses add their buttons.
 * onCreate reads optional intent extras and loads the vintage, user vintage and review from the
 * database. From these it derives the wine title, the winery and place names and a cache image
 * path. It then shows the wine image, the rating and the card text, and records that the card was
 * seen. Without a user vintage it finishes at once and leaves those fields unset.
 */
package com.soltator.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.databinding.ActivityEngagementSocialBinding;

import java.io.File;

import soltator.web.app.R;

import analytics.Analytics;
import app.ui.AppHelpers;
import soltator.database.DatabaseHelper;
import nn.SortItem;
import nn.SortItemContent;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import app.ui2.UserVintageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

@SuppressLint("Registered")
public class EngagementSocialBaseActivity extends EngagementBaseActivity
{
  public String imagePath;
  public Review review;
  public Long userVintageLocalId;
  public ActivityEngagementSocialBinding binding;
  public Vintage vintage;
  public UserVintage userVintage;
  public String placeName;
  public String wineryName;
  public String wineTitle;
  public float currentRating;
  public String reviewNote;
  public long vintageId;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    binding = ActivityEngagementSocialBinding.inflate(getLayoutInflater());
    View contentView = binding.getRoot();
    setContentView(contentView);
    setupToolbar(binding.getRoot(), binding.toolbar);
    
    Intent intent = getIntent();
    
    // Each extra is optional; a missing one leaves its field at its default, so vintageId and
    // currentRating stay 0, and userVintageLocalId and reviewNote stay null.
    if (intent.hasExtra("engagement_id")) {
      cardId = getIntent().getIntExtra("engagement_id", 0);
    }
    if (getIntent().hasExtra("vintage")) {
      vintageId = getIntent().getLongExtra("vintage", 0L);
    }
    if (getIntent().hasExtra("current_rating")) {
      currentRating = getIntent().getFloatExtra("current_rating", 0.0F);
    }
    if (getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")) {
      userVintageLocalId = Long.valueOf(getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L));
    }
    if (getIntent().hasExtra("ARG_NOTE")) {
      reviewNote = getIntent().getStringExtra("ARG_NOTE");
    }
    
    // Tracked only on first creation, not when the activity is recreated from saved state.
    if (savedInstanceState == null) {
      eventTracker.track(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_SCREEN_SHOW, new Object[] { "Card id", Integer.valueOf(cardId) });
    }
    
    vintage = DatabaseHelper.getVintageDao2().load(Long.valueOf(vintageId));
    userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageLocalId);
    // Returning here leaves review, wineTitle, imagePath and the names null, while a subclass
    // onCreate still goes on after this call returns.
    if (userVintage == null)
    {
      Log.w("EngagementSocialBaseActivity", "no user vintage");
      
      supportFinishAfterTransition();
      return;
    }
    
    if (userVintage.getPlace() != null) {
      placeName = userVintage.getPlace().getName();
    }
    
    // With a corrected wine name, the title starts from the corrected winery name. A year is added
    // only when the vintage itself has one, and the corrected year is preferred: corrected "X" and
    // "2015" with vintage year "2014" give "X 2015".
    if ((userVintage.getLocal_corrections() != null) && (!android.text.TextUtils.isEmpty(userVintage.getLocal_corrections().getWine_name())))
    {
      wineTitle = userVintage.getLocal_corrections().getWinery_name();
      
      String y;
      
      if (!android.text.TextUtils.isEmpty(userVintage.getLocal_corrections().getVintage_year())) {
        y = userVintage.getLocal_corrections().getVintage_year();
      } else {
        y = (vintage != null ? vintage.getYear() : null);
      }
      if ((vintage != null) && (!android.text.TextUtils.isEmpty(vintage.getYear()))) {
        wineTitle = (wineTitle + " " + (y != null ? y : ""));
      }
    } else if (vintage != null)
    {
      if ((vintage.getLocal_wine() != null) && (!android.text.TextUtils.isEmpty(vintage.getLocal_wine().getName()))) {
        wineTitle = vintage.getLocal_wine().getName();
      }
      // A missing wine name becomes "", and the year follows a space, so name "Reserva" with year
      // "2016" gives "Reserva 2016"; with neither corrections nor a vintage, wineTitle stays null.
      if (android.text.TextUtils.isEmpty(vintage.getYear()))
      {
        wineTitle = ((vintage.getLocal_wine() != null) && (vintage.getLocal_wine().getName() != null) ? vintage.getLocal_wine().getName() : "");
      }
      else {
        wineTitle = (((vintage.getLocal_wine() != null) && (vintage.getLocal_wine().getName() != null) ? vintage.getLocal_wine().getName() : "") + " " + vintage.getYear());
      }
    }
    
    // Reloads the entity so getLocal_review reflects the current database row.
    userVintage.refresh();
    review = userVintage.getLocal_review();
    
    // Fallback when a review id is set but no local review is linked: it queries the review for
    // this user vintage and the current user, and greenDAO's unique() gives null when nothing
    // matches.
    if ((review == null) && (userVintage.getReview_id() != null))
    {
      QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
      WhereCondition userVintageCondition = ReviewDao.Properties.User_vintage_id.eq(userVintage.getId());
      WhereCondition[] moreConditions = new WhereCondition[] { AppHelpers.getCurrentUserEntity(ReviewDao.Properties.UserId) };
      queryBuilder.where(userVintageCondition, moreConditions);
      review = ((Review)queryBuilder.unique());
    }
    
    if (vintage != null) {
      // The local winery's name comes first, then the light winery's; with neither, wineryName
      // stays null.
      if ((vintage.getLocal_wine() != null) && (vintage.getLocal_wine().getLocal_winery() != null) && (!android.text.TextUtils.isEmpty(vintage.getLocal_wine().getLocal_winery().getName()))) {
        wineryName = vintage.getLocal_wine().getLocal_winery().getName();
      } else if ((vintage.getLocal_wine() != null) && (vintage.getLocal_wine().getLightWinery() != null) && (!android.text.TextUtils.isEmpty(vintage.getLocal_wine().getLightWinery().getName()))) {
        wineryName = vintage.getLocal_wine().getLightWinery().getName();
      }
    }
    
    File dir = new File(getCacheDir(), "/tmp");
    // Only the path is computed here, and nothing here writes the file; a null wineTitle yields
    // "null.jpg" through string concatenation.
    String fileName = wineTitle + ".jpg";
    File yFile = new File(dir, fileName);
    imagePath = yFile.getAbsolutePath();
    
    final SortItem item = SortItem.forId(cardId);
    
    // The seen flag is keyed like the shared flag, with prefix, card id and user id joined without
    // separators.
    preferences.edit().putBoolean("EngagementCard-" + cardId + CoreApplication.getCurrentUserId(), true).apply();
    
    final Picasso p = Picasso.get();
    Uri imageUri = UserVintageUtils.getImageUri(userVintage);
    RequestCreator r = p.load(imageUri);
    r.noFade();
    // A failed load shows the square placeholder; fit() defers decoding until the image view has
    // been measured.
    r.error(R.drawable.thumbnail_placeholder_square);
    
    r.fit();
    r.centerInside();
    r.into(binding.imageView, null);
    
    // The rating text comes from the current_rating extra, not from the loaded review.
    binding.wineRating.setText(com.soltator.views.TextUtils.getRatingString(currentRating));
    
    // Without a SortItem for this card id, title and text are left unset here.
    if (item != null) {
      SortItemContent content = item.content;
      binding.title.setText(content.title);
      binding.text.setText(content.text);
    }
  }
  
  @Override
  public final void onDestroy()
  {
    // Every destroy, including one after a share, writes false to the shared flag for this card
    // and CoreApplication.getCurrentUserId().
    preferences.edit().putBoolean("EngagementCardShared-" + cardId + CoreApplication.getCurrentUserId(), false).apply();
    super.onDestroy();
  }
}
