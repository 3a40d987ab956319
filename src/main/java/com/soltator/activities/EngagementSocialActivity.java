/*
 * Drives the two share buttons of an engagement card, using the vintage, review, note, image path
 * and card id that EngagementSocialBaseActivity.onCreate sets up first. Button0 posts to Twitter:
 * without a session it starts TwitterAuthClient authorization, and with one it calls
 * shareEngagement, which queues a PostReviewOnTwitterWorker job and closes the screen. Button1
 * shares to Facebook: without an access token it starts facebookHelper.login, and with one it
 * shows the ShareDialog when the review is found in the database. onActivityResult passes results
 * on to both login clients.
 */
package com.soltator.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.PostReviewOnTwitterWorker;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import analytics.Analytics;
import androidx.work.Data;
import soltator.database.DatabaseHelper;
import app.ui2.FacebookLoginHelper;
import app.ui2.ShareTextBuilder;
import app.ui2.TwitterLoginHelper;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import user.util.UserUtils;

public class EngagementSocialActivity extends EngagementSocialBaseActivity
{
  public static final int DEFAULT_VALUE = 0;
  public final FacebookLoginHelper facebookHelper = new FacebookLoginHelper();
  public ShareDialog shareDialog;
  /**
   * Null until button0 starts a Twitter authorization; it is kept in a field so onActivityResult
   * can hand the authorization result back to it.
   */
  public TwitterAuthClient activityResultHandler;
  
  /**
   * Nothing is queued without a Twitter session or a non-null vintage, yet the shared flag is
   * still written and the activity still finishes.
   */
  public final void shareEngagement()
  {
    if ((TwitterLoginHelper.isLoggedIn()) && (vintage != null))
    {
      String twitter = null;
      if ((vintage.getLocal_wine() != null) && (vintage.getLocal_wine().getLocal_winery() != null)) {
        twitter = vintage.getLocal_wine().getLocal_winery().getTwitter();
      }
      String note;
      if (review != null) {
        note = review.getNote();
      } else {
        note = reviewNote;
      }
      String imagePath2 = imagePath;
      
      // With no review, the rating argument is DEFAULT_VALUE, so the message is built with rating
      // 0; the match status passed is always Matched.
      String message = PostReviewOnTwitterWorker.buildMessage(vintage.getId(), MatchStatus.Matched, wineryName, review != null ? review.getRating() : DEFAULT_VALUE, placeName, note, twitter);
      
      HashMap<String, Object> map = new HashMap<>();
      map.put("message", message);
      map.put("image", imagePath2);
      Data inputData = new Data(map);
      Data.toByteArrayInternal(inputData);
      
      ConnectedWorker.enqueueAppend(inputData, PostReviewOnTwitterWorker.class, "queue_review");
    }
    // The key joins prefix, card id and user id with no separator, so card 3 for user 42 gives
    // EngagementCardShared-342; currentUser() is dereferenced without a null check.
    preferences.edit().putBoolean("EngagementCardShared-" + cardId + UserUtils.currentUser().getId(), true).apply();
    supportFinishAfterTransition();
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result with request code 64207 only closes the screen; it does not reach the Twitter
    // client, the Facebook callback manager or the superclass.
    if (requestCode == 64207) {
      supportFinishAfterTransition();
      return;
    }
    if (activityResultHandler != null) {
      activityResultHandler.onActivityResult(requestCode, resultCode, data);
    }
    facebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    facebookHelper.registerCallback2(this);
    shareDialog = new ShareDialog(this);
    binding.button0.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Without a session this tap only starts authorization and does not call shareEngagement;
        // what follows a login is left to EngagementTwitterCallback.
        if (!TwitterLoginHelper.isLoggedIn())
        {
          activityResultHandler = new TwitterAuthClient();
          EngagementSocialActivity.this.activityResultHandler.authorize(EngagementSocialActivity.this, new EngagementTwitterCallback(EngagementSocialActivity.this));
        }
        else {
          shareEngagement();
        }
        eventTracker.track(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, new Object[] { "Card id", Integer.valueOf(cardId), "Action Button ID", Integer.valueOf(0) });
      }
    });
    
    binding.button1.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Read before the token check, but used only when a login is needed, as forceWebOverride
        // for facebookHelper.login.
        boolean forceWebOverride = preferences.getBoolean("profile_modified", false);
        
        facebookHelper.accessToken = AccessToken.getCurrentAccessToken();
        if ((facebookHelper.accessToken != null) && (!android.text.TextUtils.isEmpty(facebookHelper.accessToken.getToken()))) {
          if (review == null) {
            review = userVintage.getLocal_review();
          }
          new ShareTextBuilder();
          if ((AccessToken.getCurrentAccessToken() != null) && (!android.text.TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken())))
          {
            String note;
            if (review != null) {
              note = review.getNote();
            } else {
              note = reviewNote;
            }
            float rating = review != null ? review.getRating() : DEFAULT_VALUE;
            // The condition reduces to a positive rating or an empty note, so the note is kept
            // only when there is no positive rating and it has text: rating 4.0 with "Nice" gives
            // null, rating 0 with "Nice" keeps it.
            if ((!(rating > 0.0F) && (android.text.TextUtils.isEmpty(note))) || (rating > 0.0F) || (android.text.TextUtils.isEmpty(note)))
            {
              note = null;
            }
            else
            {
              // When the note ends in '.', it goes through a_2.c with -1 and 0, then again each
              // time it still ends in '.', up to four calls in all.
              if ((note.length() > 0) && (note.charAt(note.length() - 1) == '.')) {
                note = androidx.viewpager2.adapter.a_2.c(note, -1, 0);
                if ((note.length() > 0) && (note.charAt(note.length() - 1) == '.')) {
                  note = androidx.viewpager2.adapter.a_2.c(note, -1, 0);
                }
                if ((note.length() > 0) && (note.charAt(note.length() - 1) == '.')) {
                  note = androidx.viewpager2.adapter.a_2.c(note, -1, 0);
                }
                if ((note.length() > 0) && (note.charAt(note.length() - 1) == '.')) {
                  note = androidx.viewpager2.adapter.a_2.c(note, -1, 0);
                }
              }
              if (rating > 0.0F) {
                Log.e("tasting note", note);
                if (note.length() > 500)
                {
                  note = note.substring(0, 350) + "..";
                }
              }
              else if (note.length() > 500)
              {
                // Only notes over 500 characters are cut, to their first 350 plus "..": a
                // 600-character note becomes 352 characters, and a 450-character note stays whole.
                note = note.substring(0, 350) + "..";
              }
            }
            
            ShareDialog d = shareDialog;
            Long reviewId = null;
            if (review != null) {
              reviewId = review.getLocal_id();
            }
            float userRating = review != null ? review.getRating() : DEFAULT_VALUE;
            String imageURL = imagePath;
            int code = FacebookLoginHelper.CLASS_INIT;
            
            File imageFile = new File(imageURL);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opt);
            Objects.toString(bm);
            Bundle params = new Bundle();
            Objects.toString(bm);
            
            Review savedReview = null;
            // Without a local review id, or with no row for that id, no dialog is shown, yet the
            // shared flag below is still written because a token was present.
            if (reviewId != null) {
              savedReview = DatabaseHelper.getReviewDao2().load(reviewId);
            }
            if (savedReview != null)
            {
              AccessToken localAccessToken = AccessToken.getCurrentAccessToken();
              
              if ((localAccessToken != null) && (!android.text.TextUtils.isEmpty(localAccessToken.getToken()))) {
                String url;
                String userName = CoreApplication.instance.getPreferences().getString("user_seo", "");
                // The link points to the user's review page, built from user_seo and the review's
                // id, only when user_seo is non-empty, a current user exists and their visibility
                // is not none; otherwise it points to the wine page for the review's vintage id.
                if ((!android.text.TextUtils.isEmpty(userName)) && (UserUtils.currentUser() != null) && (!UserVisibility.none.equals(UserUtils.currentUser().getVisibility()))) {
                  url = "http://www.winesocial.example/users/" + userName + "/reviews/" + savedReview.getId();
                }
                else {
                  url = "http://www.winesocial.example/wines/" + savedReview.getVintageId();
                }
                
                params.putString("wine", url);
                params.putString("fb:explicitly_shared", "True");
                boolean userGenerated = false;
                params.putBoolean("user_generated", userGenerated);
                if (userRating > 0.0F) {
                  ("" + userRating).replaceAll("\\.0", "");
                  params.putString("user_rating", "" + userRating);
                }
                if (!android.text.TextUtils.isEmpty(note)) {
                  params.putString("message", note);
                }
                
                // The dialog receives only this link and, when a note survived the trimming above,
                // that note as the quote.
                ShareLinkContent.Builder shareLinkBuilder = new ShareLinkContent.Builder();
                Uri uri = Uri.parse(url);
                shareLinkBuilder.setContentUrl(uri);
                if (!android.text.TextUtils.isEmpty(note)) {
                  shareLinkBuilder.setQuote(note);
                }
                ShareLinkContent shareContent = shareLinkBuilder.build();
                d.show(shareContent);
              } else {
                Log.e("o0", "Session has expired - must connect to FB...");
              }
            }
            preferences.edit().putBoolean("EngagementCardShared-" + cardId + UserUtils.currentUser().getId(), true).apply();
          }
        }
        else
        {
          // Without a usable token, this tap only starts a login and shares nothing.
          facebookHelper.login(EngagementSocialActivity.this, forceWebOverride);
        }
        eventTracker.track(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, new Object[] { "Card id", Integer.valueOf(cardId), "Action Button ID", Integer.valueOf(1) });
      }
    });
  }
}
