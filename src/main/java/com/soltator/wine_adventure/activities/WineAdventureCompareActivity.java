/*
 * Shows a side-by-side comparison of two progress records on one adventure or, for a PREVIEW
 * adventure, a coming-soon screen with a vote button. onCreate reads the passed UserAdventure and
 * picks the adventure to display. It may refresh that adventure from the backend, and then
 * populateViews fills the views. Content is revealed through a chain: the large background image
 * is prefetched, HeaderImageCallback then prefetches the name image through loadHeaderImage, and
 * ShowContentCallback calls showContent. showContent loads both images into their views, animates
 * them in and releases the enter transition postponed in onCreate. A missing extra, a missing
 * match or a failed request finishes the activity instead.
 */
package com.soltator.wine_adventure.activities;

import adventure.compare.HeaderImageCallback;
import adventure.compare.ShowContentCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import pritaro.AdventureHelper;
import soltator.database.DatabaseHelper;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.locale.LocaleProvider;
import app.pagedetail.MarketClickListener;
import com.soltator.jsonModels.WineAdventure;

import com.squareup.picasso.Picasso;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Image;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.CircularProgressIndicator;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.R;

import javax.inject.Inject;

/**
 * This activity displays a side by side comparison of a user's own progress on a given adventure and of another user's.
 */
public class WineAdventureCompareActivity extends BaseActivity {

    /**
     * Used as the default for an absent user id extra and as the fallback wherever a nullable
     * count is missing.
     */
    public static final int ZERO = 0;

    public ImageView headerImage;
    public ImageView headerName;

    public TextView continueButton;

    //user details
    public ImageView theirPicture;
    public ImageView yourPicture;

    public TextView theirName;

    public CircularProgressIndicator theirProgress, yourProgress;

    public TextView theirChallengesComplete, yourChallengesComplete;

    public Group compareGroup;
    public Group comingSoonGroup;

    public TextView comingSoonDescription;
    public TextView comingSoonVotes;

    public View rootContainer;
    /**
     * The adventure passed in the intent; its type decides preview versus compare mode, and its
     * progress fills the "their" side of the comparison.
     */
    public UserAdventure yourUserAdventure;
    /**
     * Either the same object as yourUserAdventure in preview mode, or the entry with the same
     * adventure id from AdventureHelper's list; header, gradient, votes and "your" progress are
     * read from it.
     */
    public UserAdventure displayedAdventure;
    /**
     * Null means crossFadeBackground leaves the background unchanged.
     */
    public int[] gradientColors;
    /**
     * Stays null when no user id extra is given, and then the other user's picture and name are
     * left as laid out.
     */
    public User otherUser;

    /**
     * Must be set by the time onCreate issues the details request; no other method uses it.
     */
    @Inject public SoltatorGoRestInterface apiService;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_adventure_compare);

        // Holds the enter transition until showContent starts it, so the screen appears only once
        // the header images are handled; the failure paths below finish the activity instead.
        supportPostponeEnterTransition();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // An empty title leaves only the up button on the toolbar.
            actionBar.setTitle("");
        }

        ViewUtils.setActionBarTypeface(this, toolbar);

        // Lays the content out behind the transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // This extra is required; without it the activity finishes before any view is bound.
        yourUserAdventure = (UserAdventure) getIntent().getSerializableExtra("ARG_WINE_USER_ADVENTURE");
        if (this.yourUserAdventure == null) {
            Log.w("WineAdventureCompareActivity", "No user adventure passed!");
            supportFinishAfterTransition();
            return;
        }

        /*
         There are two cases: the given adventure can be either of PREVIEW or of any other type. With the former, the adventure that was
         passed as extra is displayed as is. With regular adventures however, the matching adventure (based on its id) is searched for and
         displayed instead of the given one.
         */

        // Optional id of the other user, used to show their picture and name.
        long otherUserId = getIntent().getLongExtra("arg_user_id", ZERO);
        // A nonzero id is looked up in the local user DAO, and the result may still be null.
        if (otherUserId != ZERO) {
            otherUser = DatabaseHelper.getUserDao2().load(otherUserId);
        }

        // isPreviewAdventure reads yourUserAdventure.adventure.type, so the passed object must
        // carry a non-null adventure.
        if (this.isPreviewAdventure()) {
            this.displayedAdventure = this.yourUserAdventure;

        } else {
            this.findMatchingAdventure();
            if (this.displayedAdventure == null) {
                // findMatchingAdventure has already started finishing; returning here leaves every
                // view field null, which the yourProgress check in onResume relies on.
                return;
            }
        }

        this.rootContainer = findViewById(R.id.root_container);
        this.headerImage = findViewById(R.id.header_image);
        this.headerName = findViewById(R.id.header_name);
        this.continueButton = findViewById(R.id.continue_wine_adventure);
        this.theirPicture = findViewById(R.id.their_pic);
        this.yourPicture = findViewById(R.id.your_pic);
        this.theirName = findViewById(R.id.their_name);
        this.theirProgress = findViewById(R.id.their_progress);
        this.yourProgress = findViewById(R.id.your_progress);
        this.theirChallengesComplete = findViewById(R.id.their_challenges_complete);
        this.yourChallengesComplete = findViewById(R.id.your_challenges_complete);
        this.compareGroup = findViewById(R.id.compare);
        this.comingSoonGroup = findViewById(R.id.coming_soon);
        this.comingSoonDescription = findViewById(R.id.coming_soon_description);
        this.comingSoonVotes = findViewById(R.id.coming_soon_votes);

        // Initial setup, all mode specific views are hidden until data is ready
        this.compareGroup.setVisibility(View.GONE);
        this.comingSoonGroup.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.GONE);

        // Switches to the gradient background before showing anything else.
        this.gradientColors = AdventureHelper.getGradientColors(this.displayedAdventure.adventure);
        // With animate false the transition runs with zero duration, so the gradient replaces the
        // layout background at once; showContent later fades to a fresh gradient over 300 ms.
        this.crossFadeBackground(false);

        String adventureDetails = this.displayedAdventure.adventure.adventureDetails;
        if (adventureDetails != null) {
            // Views are filled only after a successful response with a body. A failed response, a
            // network error or a successful response with a null body finishes the activity.
            this.apiService.getAdventure(Uri.parse(adventureDetails)).enqueue(new Callback<Adventure>() {
                @Override public void onResponse(Call<Adventure> call, Response<Adventure> response) {
                    if (response.isSuccessful()) {
                        Adventure adventureBackend = response.body();
                        if (adventureBackend != null) {
                            // push updates to matching UserAdventure and save it
                            AdventureHelper.getInstance().cache.put(adventureBackend.id, adventureBackend);
                            // The backend copy replaces the adventure on displayedAdventure in
                            // place, so populateViews and its gradient recomputation read the
                            // refreshed data.
                            UserAdventure userAdventure = displayedAdventure;
                            userAdventure.adventure = adventureBackend;
                            AdventureHelper.getInstance().saveUserAdventure(displayedAdventure);

                            populateViews();

                        } else {
                            supportFinishAfterTransition();
                        }
                    } else {
                        // The request failed, let's just exit.
                        supportFinishAfterTransition();
                    }
                }

                @Override public void onFailure(Call<Adventure> call, Throwable t) {
                    supportFinishAfterTransition();
                }
            });

        } else {
            // Without a details URI the locally stored adventure is shown as is.
            this.populateViews();
        }
    }

    /**
     * Loads the adventure's name image before showing the content. Shows the content right away if there is no name image.
     */
    public static void loadHeaderImage(WineAdventureCompareActivity activity, Image image) {
        // A null image or an empty name shows content at once. Otherwise Picasso's fetch only
        // downloads into its cache, and showContent later loads the same URL into headerName.
        if (image != null && !TextUtils.isEmpty(image.name)) {
            Picasso.get().load(image.name).fetch(new ShowContentCallback(activity));
            return;
        }
        activity.showContent();
    }

    /**
     * Loads a bordered profile picture into the given view.
     */
    public static void loadProfileImage(ImageView imageView, String url) {
        // Applies the profile transformation, fits the view with a center crop, then adds the
        // bordered transformation; the placeholder shows until loading ends, and no callback is
        // passed.
        Picasso.get()
            .load(url)
            .transform(PicassoHelper.profileImageTransformation)
            .fit()
            .centerCrop()
            .transform(PicassoHelper.borderedProfileImageTransformation)
            .placeholder(PicassoHelper.getUserPlaceholderImage())
            .into(imageView, null);
    }

    /**
     * Searches for the matching adventure, based only on a matching adventure id. If none exists, the activity is finished.
     */
    public final void findMatchingAdventure() {
        // The first entry whose adventure id equals the passed adventure's id wins; entries with a
        // null adventure are skipped.
        for (UserAdventure userAdventure : AdventureHelper.getInstance().userAdventures) {
            if (userAdventure.adventure != null && this.yourUserAdventure.adventure.id == userAdventure.adventure.id) {
                this.displayedAdventure = userAdventure;
                break;
            }
        }
        // displayedAdventure is not cleared before the loop, so when onResume calls this again and
        // finds no match, the earlier value stays and the activity keeps running.
        if (this.displayedAdventure == null) {
            this.supportFinishAfterTransition();
        }
    }

    public final boolean isPreviewAdventure() {
        // A null type compares unequal, so it counts as a regular adventure.
        return Adventure.Type.PREVIEW.equals(this.yourUserAdventure.adventure.type);
    }

    public final void crossFadeBackground(boolean animate) {
        if (this.gradientColors != null) {
            // The current background is the first layer, so with cross-fade enabled it fades out
            // while the gradient fades in; a second call wraps the previous TransitionDrawable as
            // its first layer.
            TransitionDrawable crossfadeDrawable = new TransitionDrawable(
                new Drawable[] {
                    this.rootContainer.getBackground(),
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, this.gradientColors)
                }
            );
            crossfadeDrawable.setCrossFadeEnabled(true);
            this.rootContainer.setBackground(crossfadeDrawable);

            // showContent passes true for a 300 ms fade; onCreate passes false, so that fade
            // completes immediately.
            int duration = animate ? 300 : 0;
            crossfadeDrawable.startTransition(duration);
        }
    }

    public final void updateYourProgress() {
        // Reads from displayedAdventure, so a refresh by findMatchingAdventure in onResume shows
        // up here.
        this.yourProgress.setPercentage(this.displayedAdventure.getCompletedProgress());

        Integer challengesCount = this.displayedAdventure.adventure.challengesCount;
        // The total picks the plural form; for example 3 completed ids out of 10 challenges pass
        // quantity 10 with arguments 3 and 10. A null progress or id list counts as 0 completed.
        int total = challengesCount != null ? challengesCount : ZERO;

        this.yourChallengesComplete.setText(getResources().getQuantityString(
            R.plurals.wine_adventure_compare_challenges_complete,
            total,
            this.displayedAdventure.progress != null && this.displayedAdventure.progress.completed_challenge_ids != null
                ? this.displayedAdventure.progress.completed_challenge_ids.size() : ZERO,
            total
        ));
    }

    public final void populateViews() {
        if (this.isPreviewAdventure()) {
            this.compareGroup.setVisibility(View.GONE);

            // In preview mode displayedAdventure.progress must be non-null, because its status is
            // read below without a check.
            this.comingSoonDescription.setText(this.displayedAdventure.adventure.introMessageUnlock);

            if (Progress.ProgressStatus.VOTED.equals(this.displayedAdventure.progress.status)) {
                // Quick vote has already been cast!
                this.continueButton.setVisibility(View.GONE);
                // Passing true drops one vote from the shown total, since the stored total already
                // includes this user's vote.
                this.updateComingSoonVotes(true);

            } else {
                // Let's allow them to vote
                this.continueButton.setText(R.string.wine_adventures_coming_soon_vote);
                this.continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The vote is stored and sent; the total now counts it, and the shown
                        // number leaves it out again.
                        UserAdventure userAdventure = displayedAdventure;
                        AdventureHelper.updateProgress(userAdventure, new WineAdventure.ProgressBackend(Progress.ProgressStatus.VOTED));
                        Long votes = userAdventure.adventure.totalVotes;
                        // A null total becomes 1 after this vote.
                        userAdventure.adventure.totalVotes = (votes != null ? votes : 0L) + 1;
                        continueButton.setVisibility(View.GONE);
                        updateComingSoonVotes(true);
                    }
                });

                Long totalVotes = this.displayedAdventure.adventure.totalVotes;
                // Before voting the full stored total is shown, formatted with the grouping
                // separator of the provider's locale, and the count also picks the plural form.
                int votesCount = totalVotes != null ? totalVotes.intValue() : ZERO;
                this.comingSoonVotes.setText(getResources().getQuantityString(
                    R.plurals.wine_adventures_coming_soon_votes,
                    votesCount,
                    String.format(LocaleProvider.getInstance().getLocale(), "%,d", votesCount)
                ));
            }

        } else {
            // Show continue button, fill in other's data and hide coming soon fields
            this.continueButton.setVisibility(View.VISIBLE);
            this.compareGroup.setVisibility(View.VISIBLE);
            this.comingSoonGroup.setVisibility(View.GONE);

            this.continueButton.setOnClickListener(new MarketClickListener(this, 11));

            if (this.otherUser != null) {
                WineImage wineImage = this.otherUser.getWineImage();
                // Only the large variation is used; without it the picture view keeps its laid-out
                // image.
                String imageUrl = wineImage != null && wineImage.getVariation_large() != null ? wineImage.getVariation_large().toString() : null;
                if (imageUrl != null) {
                    loadProfileImage(this.theirPicture, imageUrl);
                }

                if (!TextUtils.isEmpty(this.otherUser.getAlias())) {
                    this.theirName.setText(this.otherUser.getAlias());
                }
            }

            // The current user's picture comes from the stored logo preference; without that key
            // the view is left untouched.
            String logo = this.preferences.getString("pref_key_logo", null);
            if (logo != null) {
                loadProfileImage(this.yourPicture, logo);
            }

            // other user stats
            this.theirProgress.setPercentage(this.yourUserAdventure.getCompletedProgress());

            // Uses the same count rules as updateYourProgress, but reads the passed-in
            // yourUserAdventure instead of displayedAdventure.
            Integer challengesCount = this.yourUserAdventure.adventure.challengesCount;
            int total = challengesCount != null ? challengesCount : ZERO;

            this.theirChallengesComplete.setText(getResources().getQuantityString(
                R.plurals.wine_adventure_compare_challenges_complete,
                total,
                this.yourUserAdventure.progress != null && this.yourUserAdventure.progress.completed_challenge_ids != null
                    ? this.yourUserAdventure.progress.completed_challenge_ids.size() : ZERO,
                total
            ));

            // Current user stats
            this.updateYourProgress();
        }

        // Recomputed because the backend response may have replaced displayedAdventure.adventure
        // since onCreate, so the animated fade in showContent uses the current colors.
        this.gradientColors = AdventureHelper.getGradientColors(this.displayedAdventure.adventure);

        // Prefetches the large background. HeaderImageCallback then goes on to the name image
        // whether this download succeeds or fails, so showContent runs only after both downloads
        // end; without a background image the chain is skipped.
        if (this.displayedAdventure.adventure.image != null && this.displayedAdventure.adventure.image.large_background != null) {
            Picasso.get()
                .load(this.displayedAdventure.adventure.image.large_background)
                .fetch(new HeaderImageCallback(this));
        } else {
            this.showContent();
        }
    }

    public final void updateComingSoonVotes(boolean userVoted) {
        Long totalVotes = this.displayedAdventure.adventure.totalVotes;
        // For example, a stored total of 1234 with userVoted true shows 1233, and a null total
        // shows 0; the long is cast to int after the subtraction.
        int votesCount = totalVotes != null ? (int) (totalVotes - (userVoted ? 1 : 0)) : 0;
        this.comingSoonVotes.setText(getResources().getQuantityString(
            R.plurals.wine_adventures_coming_soon_voted,
            votesCount,
            String.format(LocaleProvider.getInstance().getLocale(), "%,d", votesCount)
        ));
    }

    /**
     * Starts the view transparent and 50 dp lower, then fades it in and slides it up over 500 ms;
     * a null view is ignored.
     */
    public final void animateIn(TextView textView) {
        if (textView != null) {
            textView.setAlpha(0f);
            textView.setTranslationY(ViewUtils.dipToPixelNew(this, 50f));
            textView.setVisibility(View.VISIBLE);
            textView.animate().alpha(1f).translationY(0f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500L);
        }
    }

    public final void showContent() {
        // Fades from the current background to a freshly built gradient over 300 ms.
        this.crossFadeBackground(true);

        // Loads header image if necessary
        if (this.displayedAdventure.adventure.image != null) {
            if (this.displayedAdventure.adventure.image.large_background != null) {
                // Both URLs were prefetched earlier in the chain that leads here.
                Picasso.get().load(this.displayedAdventure.adventure.image.large_background).into(this.headerImage, null);
            }
            if (!TextUtils.isEmpty(this.displayedAdventure.adventure.image.name)) {
                Picasso.get().load(this.displayedAdventure.adventure.image.name).into(this.headerName, null);
            }
        }

        // Fancy header image animations
        if (this.headerImage != null) {
            // Both header views start transparent and fade in over 300 ms.
            this.headerImage.setAlpha(0f);
            this.headerImage.setVisibility(View.VISIBLE);
            this.headerImage.animate().alpha(1f).setDuration(300L);
        }

        if (this.headerName != null) {
            this.headerName.setAlpha(0f);
            this.headerName.setVisibility(View.VISIBLE);
            this.headerName.animate().alpha(1f).setDuration(300L);
        }

        if (this.isPreviewAdventure()) {
            // Coming soon mode - post-load animations
            this.comingSoonGroup.setVisibility(View.VISIBLE);

            animateIn(this.comingSoonDescription);
            // After a vote the button stays hidden, as populateViews decided; progress must be
            // non-null here.
            if (!Progress.ProgressStatus.VOTED.equals(this.displayedAdventure.progress.status)) {
                animateIn(this.continueButton);
            }
            animateIn(this.comingSoonVotes);
        }

        // Releases the transition postponed in onCreate, so the screen becomes visible.
        this.supportStartPostponedEnterTransition();
    }

    @Override public final void finish() {
        super.finish();

        // Fade out animation when closing
        this.overridePendingTransition(0, R.anim.fade_out_fast);
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation returns through the activity transition rather than plain finish.
            supportFinishAfterTransition();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override public final void onResume() {
        super.onResume();

        // yourProgress is null when onCreate returned before binding views, so this check skips
        // the refresh then; preview mode shows no "your" progress to update.
        if (this.yourProgress != null && !this.isPreviewAdventure()) {
            // The matching user adventure may have changed meanwhile, so it is refreshed.
            this.findMatchingAdventure();
            this.updateYourProgress();
        }
    }
}
