/*
 * Runs the actions panel of a review: place and price rows, up to two recommended places, share
 * toggles for Facebook, Twitter and Instagram, and deleting the review. State lives in a
 * ReviewViewModel scoped to the host activity. Observers registered in onViewCreated push its
 * changes into ReviewAddonsAdapter, and the adapter's listener methods write back through
 * setSharedState or start picker activities. The results of those pickers, and of Facebook login
 * and share dialogs, come back through onActivityResult. onAttach requires the host to implement
 * ReviewActionsCallback, and onViewCreated must run before the listener methods, because it
 * creates the adapter, the view model and the Twitter client they use.
 */
package app.fragments.callbacks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.viewModels.ReviewViewModel;
import com.soltator.views.databinding.FragmentReviewActionsBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.ReviewAddonsAdapter;
import app.observers.DispatchingObserver;

import app.ui2.DateFormats;
import app.ui2.PlaceSaver;
import app.ui2.ShareTextBuilder;
import app.ui2.TwitterLoginHelper;
import app.ui2.ViewModelHelper;

import androidx.core.content.ContextCompat;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import decorations.ItemDecoration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.eventstore.MultiCallbackHandler;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public class ReviewActionsFragment2 extends Fragment implements ReviewAddonsAdapter.ReviewAddonsListener {
   public final ShareTextBuilder shareTextBuilder = new ShareTextBuilder();
   /**
    * Null until onViewCreated fetches it from the host activity, so it outlives this fragment's
    * view.
    */
   public ReviewViewModel viewModel;
   /**
    * Last flag passed to connectFacebook, stored before either the token refresh or the login
    * begins.
    */
   public boolean profileModified;
   public ReviewActionsCallback callback;
   /**
    * onActivityResult hands Facebook results to it only when it has been set.
    */
   public CallbackManager callbackManager;
   /**
    * Set by prepareShareImage on its background thread once the cache JPEG is fully written; stays
    * null if no image could be made.
    */
   public File file;
   public FragmentReviewActionsBinding binding;
   /**
    * A null value makes connectFacebook start a login instead of a refresh; after a successful
    * refresh it holds the new token.
    */
   public AccessToken accessToken;
   public ReviewAddonsAdapter adapter;
   /**
    * Completed when a Facebook feed dialog result reaches onActivityResult; ignored while null.
    */
   public ReviewViewModel.ActionCallback actionCallback;
   /**
    * Created in onViewCreated and used by onShareChanged to start a Twitter login.
    */
   public TwitterAuthClient dispatcher;
   public SoltatorGoRestInterface goRestInterface;
   public static final int ZERO = 0;
   /**
    * Request codes for the place and price pickers; onActivityResult tells their results apart by
    * these values.
    */
   public static final int REQUEST_PLACE = 386;
   public static final int REQUEST_PRICE = 387;

   /**
    * Builds the display title. Corrections with name X and year 2016 over a vintage year of 2015
    * give "X 2016". Without corrections, name Y and year 2018 give "Y 2018", an empty year gives
    * "Y", and a null name gives " 2018". With no corrected name and no vintage, the result is
    * null.
    */
   public static String buildTitle(UserVintage userVintage, Vintage vintage) {
      String empty = "";
      String title;
      // This branch starts from the corrected wine name. It also reads
      // vintage, so vintage must be non-null whenever corrections exist.
      if(userVintage != null && userVintage.getLocal_corrections() != null && !TextUtils.isEmpty(userVintage.getLocal_corrections().getWine_name())) {
         title = userVintage.getLocal_corrections().getWine_name();
         String year;
         if(!TextUtils.isEmpty(userVintage.getLocal_corrections().getVintage_year())) {
            year = userVintage.getLocal_corrections().getVintage_year();
         } else {
            year = vintage.getYear();
         }

         // The year is appended only when the vintage has a year of its own. The appended value is
         // the corrected year if there is one, so corrections with an empty vintage year give just
         // the name.
         if(!TextUtils.isEmpty(vintage.getYear())) {
            title = com.mixpanel.android.mpmetrics.SharedHelpers.startBuilder(title, " ").append(year != null ? year : empty)
               .toString();
         }
      } else if(vintage != null) {
         if(TextUtils.isEmpty(vintage.getYear())) {
            title = vintage.getLocal_wine().getName() != null ? vintage.getLocal_wine().getName() : empty;
         } else {
            title = new StringBuilder()
               .append(vintage.getLocal_wine().getName() != null ? vintage.getLocal_wine().getName() : empty)
               .append(" ").append(vintage.getYear()).toString();
         }
      } else {
         title = null;
      }

      return title;
   }

   /**
    * Uses the stored token if there is one: it is refreshed and then the profile is fetched.
    * Without a token, a Facebook login with read permissions is started, and its result arrives in
    * onActivityResult.
    */
   public final void connectFacebook(boolean profileModified) {
      this.profileModified = profileModified;
      if(this.accessToken != null) {
         AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
            @Override
            public void OnTokenRefreshFailed(FacebookException exception) {
               // A failed refresh re-enables posting and redraws adapter item 2, so the row
               // reflects the change.
               ReviewAddonsAdapter adapter = ReviewActionsFragment2.this.adapter;
               adapter.postEnabled = true;
               adapter.notifyItemChanged(2);
            }

            @Override
            public void OnTokenRefreshed(AccessToken token) {
               ReviewActionsFragment2.this.accessToken = token;
               // The new token is kept, then the profile fields listed below are requested from
               // the Graph API. MultiCallbackHandler receives the reply asynchronously.
               GraphRequest request = GraphRequest.newMeRequest(token, new MultiCallbackHandler(ReviewActionsFragment2.this, token));
               Bundle parameters = new Bundle();
               parameters.putString("fields", "email, id, name, link, first_name, last_name, locale");
               request.setParameters(parameters);
               request.executeAsync();
            }
         });
      } else {
         try {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(DateFormats.permissions));
         } catch (Exception exception) {
            // A login that cannot start is logged and reported to Crashlytics rather than
            // propagated.
            Log.e("ReviewActionsFragment", "Exception", exception);
            FirebaseCrashlytics.getInstance().recordException(exception);
         }
      }

   }

   public final boolean isChecked(ReviewAddonsAdapter.SocialNetwork2 network) {
      return this.viewModel.isChecked(network);
   }

   public final void loadUserOfflinePlaces() {
      // Fetches only while no place is selected, so recommendations are offered just for a review
      // without a place.
      if(this.viewModel.place.getValue() == null) {
         this.goRestInterface.getUserOfflinePlaces(CoreApplication.getCurrentUserId()).enqueue(new Callback<List<PlaceBackend>>() {
            @Override
            public void onFailure(Call<List<PlaceBackend>> call, Throwable error) {
            }

            @Override
            public void onResponse(Call<List<PlaceBackend>> call, Response<List<PlaceBackend>> response) {
               if(response.isSuccessful()) {
                  List<PlaceBackend> places = response.body();
                  ArrayList<Long> placeIds = new ArrayList<>();
                  // Every place is saved inside one transaction. setTransactionSuccessful is
                  // reached only if all saves return, and endTransaction in finally closes the
                  // transaction even when a save throws.
                  DatabaseHelper.beginNonExclusiveTransaction();

                  try {
                     for(PlaceBackend place : places) {
                        PlaceSaver.savePlace(place, false);
                        // only the first two places are kept
                        if(placeIds.size() < 2) {
                           // Ids follow response order: five places returned means all five are
                           // saved, but only the first two local ids are posted.
                           placeIds.add(place.getLocal_id());
                        }
                     }

                     DatabaseHelper.setTransactionSuccessful();
                  } finally {
                     DatabaseHelper.endTransaction();
                  }

                  // postValue may be called from any thread. The observer in onViewCreated shows
                  // these ids on adapter row 0.
                  ReviewActionsFragment2.this.viewModel.selectedLabelIds.postValue(placeIds);
               }

            }
         });
      }

   }

   public final void setSharedState(ReviewAddonsAdapter.SocialNetwork2 network, boolean checked) {
      this.viewModel.setActionChecked(network, checked);
   }

   public final void openPlayStore(String packageName) {
      try {
         // market URIs are handled by a store app. If none is installed, ActivityNotFoundException
         // switches to the store's web page.
         this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=".concat(packageName))));
      } catch (ActivityNotFoundException exception) {
         this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName))));
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A picked place comes back as the location_id extra, with -1 passed when that extra is
      // missing. The loaded row becomes the view model's place.
      if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_PLACE) {
         this.viewModel.place.setValue(DatabaseHelper.getPlaceDao().load(data.getLongExtra("location_id", -1L)));
         return;
      }
      // Same handling for a new price, keyed by the price_id extra.
      if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_PRICE) {
         this.viewModel.price.setValue(DatabaseHelper.getDaoSession().getPriceDao().load(data.getLongExtra("price_id", -1L)));
         return;
      }
      // Reached only when the result belongs to neither picker, or the picker returned no data or
      // a non-OK code.
      if(FacebookSdk.isFacebookRequestCode(requestCode)) {
         BaseBundle extras;
         if(data != null) {
            extras = data.getExtras();
         } else {
            extras = null;
         }

         if(extras != null) {
            // A feed dialog result is recognised by its protocol action extra and completes the
            // pending action right away.
            if("com.facebook.platform.action.request.FEED_DIALOG".equals(extras.getString("com.facebook.platform.protocol.PROTOCOL_ACTION")) && this.actionCallback != null) {
               this.actionCallback.onComplete();
            }

            // A login result re-enables posting and redraws the same adapter item as a failed
            // token refresh.
            if(extras.containsKey("com.facebook.LoginFragment:Result")) {
               ReviewAddonsAdapter.SocialNetwork2 network = ReviewAddonsAdapter.SocialNetwork2.FACEBOOK;
               this.adapter.postEnabled = true;
               this.adapter.notifyItemChanged(2);
               // Any result other than RESULT_OK unchecks Facebook, shows an error and
               // returns before callbackManager sees the result.
               if(resultCode != Activity.RESULT_OK) {
                  this.setSharedState(network, false);
                  CoreApplication.showToast(R.string.error);
                  return;
               }
            }

            // Remaining Facebook results, including a successful login, go to the SDK's callback
            // manager.
            if(this.callbackManager != null) {
               this.callbackManager.onActivityResult(requestCode, resultCode, data);
            }
         }
      }

   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A host that does not implement ReviewActionsCallback fails here with ClassCastException,
      // before any view is built.
      if(context instanceof ReviewActionsCallback) {
         this.callback = (ReviewActionsCallback)context;
      } else {
         throw new ClassCastException("activity must implement Callback");
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = FragmentReviewActionsBinding.inflate(inflater, container, false);
      // With no item animator, notifyItemChanged redraws a row in place instead of cross-fading
      // it.
      this.binding.reviewActions.setItemAnimator(null);
      return this.binding.getRoot();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // The adapter is created before any observer is registered, because observers that fire
      // immediately with a current value write into it.
      this.adapter = new ReviewAddonsAdapter((TopListActionsListener) (Object) this.callback, this);
      this.callback.onReviewActionsReady((com.soltator.fragments.ReviewActionsFragment) this);
      // Scoped to the activity, so the host and this fragment read and write the same LiveData.
      this.viewModel = (ReviewViewModel)ViewModelHelper.getInstance().getViewModel(this.requireActivity(), ReviewViewModel.class);
      this.viewModel.place.observe(this.getViewLifecycleOwner(), new ReviewShareObserver(this, 0));
      // Runs after the place observer is in place, and fetches only when no place is set.
      this.loadUserOfflinePlaces();
      this.viewModel.price.observe(this.getViewLifecycleOwner(), new PriceResultObserver(this, 0));
      this.viewModel.selectedLabelIds.observe(this.getViewLifecycleOwner(), placeIds -> {
         // Up to two of the user's recent places, offered on the place row.
         this.adapter.recommendedPlaceIds = placeIds != null ? placeIds : java.util.Collections.emptyList();
         this.adapter.notifyItemChanged(0);
      });
      this.viewModel.showNewRating.observe(this.getViewLifecycleOwner(), new DispatchingObserver(this, 18));
      this.viewModel.actionFlags.observe(this.getViewLifecycleOwner(), flags -> {
         // The share rows follow the stored toggles; a null entry counts as off.
         if (flags != null) {
            for (java.util.Map.Entry<ReviewAddonsAdapter.SocialNetwork2, Boolean> entry : flags.entrySet()) {
               this.adapter.setSharedState(entry.getKey(), Boolean.TRUE.equals(entry.getValue()));
            }
         }
      });
      this.viewModel.callback.observe(this.getViewLifecycleOwner(), new ReviewShareObserver(this, 1));
      // Draws a divider between the rows of the actions list.
      ItemDecoration decoration = new ItemDecoration(this.getContext());
      decoration.setDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.smoke_bright_backdrop_divider));
      this.binding.reviewActions.addItemDecoration(decoration);
      this.binding.reviewActions.setAdapter(this.adapter);
      // Must exist before a Twitter toggle reaches onShareChanged, which authorizes through it.
      this.dispatcher = new TwitterAuthClient();
      this.viewModel.intent.observe(this.getViewLifecycleOwner(), new PriceResultObserver(this, 1));
      // Instagram sharing starts checked only if the stored preference is on and the Instagram app
      // is installed.
      if(CoreApplication.instance.getPrefs().getBoolean("instagram_sharing_button", false) && com.google.android.play.core.appupdate.SizeAndInstallHelpers.isAppInstalled(this.getActivity(), "com.instagram.android")) {
         this.setSharedState(ReviewAddonsAdapter.SocialNetwork2.INSTAGRAM, true);
      }

      // Facebook reconnects only with a non-empty current token and the stored preference on, and
      // the refresh path then fetches the profile again.
      if(AccessToken.getCurrentAccessToken() != null && !TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken()) && CoreApplication.instance.getPrefs().getBoolean("fb_sharing_button", false)) {
         this.accessToken = AccessToken.getCurrentAccessToken();
         this.connectFacebook(CoreApplication.instance.getPrefs().getBoolean("profile_modified", false));
      }

      // Twitter starts checked only when already logged in and its preference is on.
      if(TwitterLoginHelper.isLoggedIn() && CoreApplication.instance.getPrefs().getBoolean("twitter_sharing_button", false)) {
         this.setSharedState(ReviewAddonsAdapter.SocialNetwork2.TWITTER, true);
      }

      // The share image is prepared on a plain thread, because the image load in prepareShareImage
      // blocks.
      Runnable task = this::prepareShareImage;
      (new Thread(task)).start();
   }

   /**
    * Writes the wine's picture to a cache file, the photo an Instagram share sends. Runs off the
    * main thread; without a wine or its picture no file is set.
    */
   public final void prepareShareImage() {
      // getContext is null once the fragment is detached, so a run that finishes late just
      // returns.
      Context context = this.getContext();
      UserVintage userVintage = this.viewModel.userVintage.getValue();
      Vintage vintage = userVintage != null ? userVintage.getLocal_vintage() : this.viewModel.vintage.getValue();
      Uri imageUri = vintage != null ? model.VintageUtils.getImageUri(vintage) : null;
      if (context == null || imageUri == null) {
         return;
      }
      try {
         // This is a synchronous load; Picasso refuses it on the main thread.
         android.graphics.Bitmap bitmap = com.squareup.picasso.Picasso.get().load(imageUri).get();
         // The same cache file name is used each time, so every run overwrites the previous image.
         File shareFile = new File(context.getCacheDir(), "review_share.jpg");
         try (java.io.FileOutputStream out = new java.io.FileOutputStream(shareFile)) {
            // JPEG at quality 90. The stream is closed by try-with-resources before the field is
            // set, so a set field always points to a complete file.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
         }
         this.file = shareFile;
      } catch (java.io.IOException exception) {
         Log.w("ReviewActionsFragment", "share image", exception);
      }
   }

   @Override
   public void onPlacePriceClicked(int position) {
      // Row 0 picks the place, row 1 adds a price; the result comes back in onActivityResult.
      if (position == 0) {
         this.startActivityForResult(new Intent(this.getContext(), com.soltator.activities.AddPlaceActivity.class), REQUEST_PLACE);
      } else {
         // Each id is added only when it is known, so the price screen may get both, one or
         // neither.
         Intent intent = new Intent(this.getContext(), com.soltator.activities.AddPriceActivity.class);
         UserVintage userVintage = this.viewModel.userVintage.getValue();
         if (userVintage != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
         }
         if (this.viewModel.vintageId.getValue() != null) {
            intent.putExtra("VINTAGE_ID", this.viewModel.vintageId.getValue());
         }
         this.startActivityForResult(intent, REQUEST_PRICE);
      }
   }

   @Override
   public void onRemovePlaceClicked(ViewGroup parent, int position) {
      // Asks first; the dialog's remove button clears the place or the price.
      new app.ui.MultiActionClickListener2(2, this.adapter, parent, this.binding.reviewActions.findViewHolderForAdapterPosition(position)).onClick(parent);
   }

   @Override
   public void onRecommendedPlaceClicked(Long placeId) {
      // A null id is ignored; otherwise the place is loaded from the local database and selected.
      if (placeId != null) {
         this.viewModel.place.setValue(DatabaseHelper.getPlaceDao().load(placeId));
      }
   }

   @Override
   public void onDeleteClicked() {
      UserVintage userVintage = this.viewModel.userVintage.getValue();
      // Without a locally stored review there is nothing to delete, so no dialog is shown.
      if (userVintage == null || userVintage.getLocal_review() == null) {
         return;
      }
      new androidx.appcompat.app.AlertDialog.Builder(this.requireContext())
         .setTitle(R.string.delete)
         .setPositiveButton(R.string.delete, (dialog, which) -> {
            // After the review is removed, the host activity is closed if the fragment is still
            // attached to it.
            com.soltator.workers.DeleteReviewWorker.removeLocalReview(userVintage.getLocal_review());
            if (this.getActivity() != null) {
               this.getActivity().finish();
            }
         })
         .setNegativeButton(android.R.string.cancel, null)
         .show();
   }

   @Override
   public void onShareChanged(ReviewAddonsAdapter.SocialNetwork2 social, boolean shareOnSocialMedia) {
      // The new state is stored before any check, so turning a network off just records it.
      this.setSharedState(social, shareOnSocialMedia);
      if (!shareOnSocialMedia) {
         return;
      }
      // Turning a network on first makes sure the app can post there.
      switch (social) {
         case FACEBOOK:
            // Connects only when there is no current token; an existing token is left as it is.
            if (AccessToken.getCurrentAccessToken() == null) {
               this.connectFacebook(CoreApplication.instance.getPrefs().getBoolean("profile_modified", false));
            }
            break;
         case TWITTER:
            if (!TwitterLoginHelper.isLoggedIn()) {
               // Opens the Twitter login, and TwitterLoginCallback handles the result.
               this.dispatcher.authorize(this.getActivity(), new TwitterLoginCallback(this));
            }
            break;
         case INSTAGRAM:
            if (!com.google.android.play.core.appupdate.SizeAndInstallHelpers.isAppInstalled(this.getActivity(), "com.instagram.android")) {
               // If Instagram is not installed, the toggle is turned back off and its store page
               // opened, so the user must turn it on again after installing.
               this.setSharedState(social, false);
               this.openPlayStore("com.instagram.android");
            }
            break;
         default:
            break;
      }
   }
}
