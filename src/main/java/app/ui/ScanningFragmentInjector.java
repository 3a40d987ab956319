package app.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.soltator.activities.BaseActivity;
import com.soltator.fragments.DecimalRatingFragment;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.viewModels.ReviewViewModel;

import app.observers.DispatchingObserver;
import app.ui2.ViewModelHelper;
import host.DecimalReviewHost;
import rating.RatingCallback;
import soltator.web.app.R;

/**
 * The body of the review screen (DecimalReviewActivity). The rating step is shown first; once a
 * step hands the view model a callback, the review text step (pendingFragment) follows. Both steps
 * share the screen's ReviewViewModel, whose state comes from the intent extras. The subclass
 * injects once a context is available.
 */
public abstract class ScanningFragmentInjector extends BaseActivity implements DecimalReviewHost, RatingCallback {
    public ReviewViewModel reviewViewModel;
    /** The step that follows the current one: the review text after the rating. */
    public Fragment pendingFragment;
    public FrameLayout container;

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
}
