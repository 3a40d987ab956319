package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.DecimalRatingFragment;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.fragments.ReviewActionsFragment;
import com.soltator.viewModels.ReviewViewModel;
import com.soltator.workers.AddReviewWorker;
import com.soltator.workers.EditReviewWorker;

import java.util.Date;

import app.fragments.callbacks.ReviewActionsCallback;
import app.fragments.callbacks.TopListActionsListener;
import app.observers.DispatchingObserver;
import app.ui2.UserVintageUtils;
import app.ui2.ViewModelHelper;
import host.DecimalReviewHost;
import rating.RatingCallback;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The body of the review screen (DecimalReviewActivity). The rating step is shown first; once a
 * step hands the view model a callback, the review text step (pendingFragment) follows. Both steps
 * share the screen's ReviewViewModel, whose state comes from the intent extras. The subclass
 * injects once a context is available.
 */
public abstract class ScanningFragmentInjector extends BaseActivity implements DecimalReviewHost, RatingCallback,
        ReviewActionsCallback, TopListActionsListener {
    public ReviewViewModel reviewViewModel;
    /** The step that follows the current one: the review text after the rating. */
    public Fragment pendingFragment;
    public FrameLayout container;
    /** The review text step's actions panel (place, price, sharing), once it is shown. */
    public ReviewActionsFragment reviewActions;

    public abstract void inject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);

        reviewViewModel = (ReviewViewModel) ViewModelHelper.getViewModel(this, ReviewViewModel.class);
        pendingFragment = new DecimalReviewFragment();
        // A callback handed over by the rating step moves the screen on to the review text.
        reviewViewModel.callback.observe(this, new DispatchingObserver(this, 10));
        // A recreated screen gets its step back from the fragment manager.
        if (savedInstanceState == null) {
            openRating();
        }
    }

    /** "Add a review" on the rating step moves on to the review text. */
    @Override
    public void onAddReviewClicked() {
        attachFragment(pendingFragment);
    }

    /** Shows the rating step. */
    public void openRating() {
        attachFragment(new DecimalRatingFragment());
    }

    /** The step shown now, or null before the first one is attached. */
    public Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public void attachFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    // TopListActionsListener.onDismiss is LauncherActivity's (the dismiss blur).

    @Override
    public void onReviewActionsReady(ReviewActionsFragment fragment) {
        reviewActions = fragment;
    }

    /** The actions panel's price row: adds what the wine cost. */
    @Override
    public void refresh() {
        reviewActions.onPlacePriceClicked(1);
    }

    @Override
    public void showError() {
        CoreApplication.showToast(R.string.error);
    }

    /** The review screen lists no styles. */
    @Override
    public void selectStyle(Long styleId) {
    }

    /** Saving is local and queued, so the review screen shows no progress. */
    @Override
    public void showProgress() {
    }

    /** The review text is cleared by its own step (DecimalReviewFragment.clearReviewText). */
    @Override
    public void clear() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            saveReview();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the rating and the review text: the review is stored on the user's vintage (made for
     * the wine when the user has none), queued for the server (AddReviewWorker, or EditReviewWorker
     * for a review the server already has), and the screen's result names the user vintage. The
     * callback handed to the view model lets the share step post and then closes the screen.
     * Nothing is saved before a rating is picked.
     */
    public void saveReview() {
        Float rating = reviewViewModel.rating.getValue();
        if (rating == null || rating <= 0f) {
            return;
        }
        Fragment step = currentFragment();
        if (step instanceof DecimalReviewFragment) {
            reviewViewModel.reviewText.setValue(((DecimalReviewFragment) step).getReviewText());
            ((DecimalReviewFragment) step).trackRatingSubmitted();
        }
        UserVintage userVintage = reviewViewModel.userVintage.getValue();
        if (userVintage == null) {
            Vintage vintage = reviewViewModel.vintage.getValue();
            userVintage = UserVintageUtils.findByVintageId(vintage.getId());
            if (userVintage == null) {
                userVintage = UserVintageUtils.createForVintage(vintage.getId());
            }
        }
        Review review = userVintage.getLocal_review();
        if (review == null) {
            review = new Review();
            review.setCreated_at(new Date());
        }
        review.setUserId(CoreApplication.getCurrentUserId());
        review.setVintageId(userVintage.getVintage_id());
        review.setUser_vintage_id(userVintage.getId());
        review.setRating(rating);
        review.setNote(reviewViewModel.reviewText.getValue());
        DatabaseHelper.getReviewDao().insertOrReplace(review);
        userVintage.setLocal_review(review);
        userVintage.update();
        reviewViewModel.updateLocation(this, userVintage);
        if (review.getId() == null) {
            AddReviewWorker.enqueueReview(this, review, userVintage);
        } else {
            EditReviewWorker.enqueueReview(this, review, userVintage);
        }
        setResult(RESULT_OK, new Intent().putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id()));
        reviewViewModel.userVintage.setValue(userVintage);
        reviewViewModel.callback.setValue(this::supportFinishAfterTransition);
    }
}
