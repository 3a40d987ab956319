/*
 * Observes review-screen values and reacts according to a type code fixed at construction. Type 0
 * takes a Place, puts it on the fragment's adapter and redraws row 0. Any other type takes an
 * ActionCallback and, when the current user vintage has a local review, saves the three social
 * toggles to preferences and then starts the chosen shares. Twitter is queued as background work,
 * Facebook opens a share dialog, and Instagram is launched as a send intent carrying the
 * fragment's image file. The callback's onComplete runs directly only when Facebook is not
 * selected.
 */
package app.fragments.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.work.Data;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.viewModels.ReviewViewModel;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.PostReviewOnTwitterWorker;

import java.util.HashMap;

import soltator.web.app.R;

import app.adapters.ReviewAddonsAdapter;
import app.ui2.UserVintageUtils;
import user.util.UserUtils;

public final class ReviewShareObserver implements Observer {
    public final int type;
    public final ReviewActionsFragment2 fragment;

    public ReviewShareObserver(ReviewActionsFragment2 fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        ReviewActionsFragment2 fragment = this.fragment;
        switch (this.type) {
            case 0: {
                Place place = (Place) o;
                ReviewAddonsAdapter adapter = fragment.adapter;
                adapter.place = place;
                adapter.notifyItemChanged(0);
                // Without a place, the user's own places are offered again.
                fragment.loadUserOfflinePlaces();
                return;
            }
            default: {
                // A null callback leads to the else branch, which starts no sharing.
                ReviewViewModel.ActionCallback callback = (ReviewViewModel.ActionCallback) o;
                if (callback != null) {
                    UserVintage userVintage = fragment.viewModel.userVintage.getValue();
                    // All sharing needs a stored local review; without one, neither the
                    // preferences nor the callback are touched.
                    if (userVintage != null && userVintage.getLocal_review() != null) {
                        Review local_review = userVintage.getLocal_review();
                        // Each toggle's current state is written with apply(), which commits
                        // asynchronously, before any share is started.
                        SharedPreferences.Editor fbEditor = CoreApplication.Companion.getPreferences().edit();
                        ReviewAddonsAdapter.SocialNetwork2 facebook = ReviewAddonsAdapter.SocialNetwork2.FACEBOOK;
                        fbEditor.putBoolean("fb_sharing_button", fragment.isChecked(facebook)).apply();
                        SharedPreferences.Editor instagramEditor = CoreApplication.Companion.getPreferences().edit();
                        ReviewAddonsAdapter.SocialNetwork2 instagram = ReviewAddonsAdapter.SocialNetwork2.INSTAGRAM;
                        instagramEditor.putBoolean("instagram_sharing_button", fragment.isChecked(instagram)).apply();
                        SharedPreferences.Editor twitterEditor = CoreApplication.Companion.getPreferences().edit();
                        ReviewAddonsAdapter.SocialNetwork2 twitter = ReviewAddonsAdapter.SocialNetwork2.TWITTER;
                        twitterEditor.putBoolean("twitter_sharing_button", fragment.isChecked(twitter)).apply();
                        // Twitter posting is not done here: the local review id is packed into
                        // WorkManager Data and handed to ConnectedWorker.enqueueAppend with
                        // PostReviewOnTwitterWorker and the queue name queue_review.
                        if (fragment.isChecked(twitter)) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("local_review_id", local_review.getLocal_id().longValue());
                            Data data = new Data(hashMap);
                            // The returned bytes are discarded; serializing only makes WorkManager
                            // throw IllegalStateException if the Data is over its size limit.
                            Data.toByteArrayInternal(data);
                            ConnectedWorker.enqueueAppend(data, PostReviewOnTwitterWorker.class, "queue_review");
                        }
                        if (fragment.isChecked(facebook)) {
                            String userSeo = CoreApplication.Companion.getPreferences().getString("user_seo", "");
                            String url = !TextUtils.isEmpty(userSeo) && UserUtils.currentUser() != null
                                    && UserVisibility.none.equals(UserUtils.currentUser().getVisibility())
                                    ? new StringBuilder("http://www.soltator.com/users/").append(userSeo)
                                    .append("/reviews/").append(local_review.getId()).toString()
                                    : "http://www.soltator.com/wines/" + local_review.getVintageId();
                            // The callback is kept on the fragment and handed to the dialog's
                            // FeedDialogCallback instead of being completed here.
                            fragment.actionCallback = callback;
                            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url))
                                    .setQuote(local_review.getNote()).build();
                            FacebookDialogBase shareDialog = new ShareDialog(fragment);
                            // The CallbackManager is created once and reused by later shares; the
                            // Facebook SDK delivers dialog results to it only when the fragment
                            // forwards its activity results to it.
                            if (fragment.callbackManager == null) {
                                fragment.callbackManager = CallbackManager.Factory.create();
                            }
                            shareDialog.registerCallback(fragment.callbackManager, new FeedDialogCallback(callback));
                            shareDialog.show(content);
                        } else {
                            // Without Facebook the callback completes at once, even though an
                            // Instagram share may still be started below.
                            callback.onComplete();
                        }
                        // Instagram reads the user vintage from the view model again instead of
                        // the earlier snapshot, and is skipped if that value is now null.
                        if (fragment.isChecked(instagram) && fragment.viewModel.userVintage.getValue() != null) {
                            String shareLink = UserVintageUtils.getShareLink(fragment.viewModel.userVintage.getValue());
                            Vintage local_vintage = fragment.viewModel.userVintage.getValue().getLocal_vintage();
                            Winery winery;
                            // The winery is found only through the local vintage; with no vintage,
                            // the winery name passed to the share text is null.
                            if (local_vintage != null) {
                                winery = local_vintage.getLocal_wine().getLocal_winery();
                            } else {
                                winery = null;
                            }
                            Place place = fragment.viewModel.userVintage.getValue().getPlace();
                            // Both branches build the same text and differ only in the last
                            // argument: a null or empty note is passed as an empty string.
                            String shareText = (TextUtils.isEmpty(local_review.getNote()) ? fragment.shareTextBuilder.buildRatingText(FacebookSdk.getApplicationContext(), MatchStatus.Matched, ReviewActionsFragment2.buildTitle(fragment.viewModel.userVintage.getValue(), local_vintage), winery != null ? winery.getName() : null, local_review.getRating(), place != null ? place.getName() : null, shareLink, "") : fragment.shareTextBuilder.buildRatingText(FacebookSdk.getApplicationContext(), MatchStatus.Matched, ReviewActionsFragment2.buildTitle(fragment.viewModel.userVintage.getValue(), local_vintage), winery != null ? winery.getName() : null, local_review.getRating(), place != null ? place.getName() : null, shareLink, local_review.getNote()));
                            // A SEND intent restricted to the Instagram package carries the text
                            // and the image, with read permission granted to the receiving app.
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setPackage("com.instagram.android");
                            intent.putExtra("android.intent.extra.TEXT", shareText);
                            // getUriForFile throws IllegalArgumentException if fragment.file lies
                            // outside the paths configured for the soltator.web.app.files
                            // authority.
                            Uri uri = FileProvider.getUriForFile(fragment.getContext(), "soltator.web.app.files", fragment.file);
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                // If Instagram is not installed, the launch throws
                                // ActivityNotFoundException and only an error toast is shown.
                                fragment.startActivityForResult(intent, 388);
                            } catch (ActivityNotFoundException e) {
                                CoreApplication.showToast(R.string.error);
                            }
                        }
                    }
                } else {
                    fragment.getClass();
                }
                return;
            }
        }
    }
}
