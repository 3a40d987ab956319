package pritaro;

import android.animation.ValueAnimator;

import com.soltator.wine_adventure.activities.PritaroActivity;

/**
 * Moves the pritaro screen's scroll view to the animated position, so the cards slide away while
 * the screen closes.
 */
public final class ScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final PritaroActivity activity;

    public ScrollAnimationListener(PritaroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.binding.scrollView.scrollTo(0, (Integer) animation.getAnimatedValue());
    }
}
