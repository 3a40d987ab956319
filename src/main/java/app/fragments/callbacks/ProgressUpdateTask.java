/*
 * Does one of two jobs, chosen by type; the constructor takes value first, then type, then target.
 * With type 0, target is a ProfileFragment2 and value is its onboarding percent: it sets the
 * percent text and, when the progress bar sits in a ConstraintLayout, animates a float to that
 * value over one second through LayoutAnimationListener. With any other type, target is an
 * IxdaTixPreviewBaseActivity and it selects the slide after value.
 */
package app.fragments.callbacks;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.fragments.ProfileFragment2;
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;

import soltator.web.app.R;

public final class ProgressUpdateTask implements Runnable {
    public final int type;
    public final Object target;
    public final int value;

    public ProgressUpdateTask(int second, int third, Object chooser) {
        type = third;
        target = chooser;
        value = second;
    }

    @Override
    public final void run() {
        int third = type;
        Object chooser = target;
        int second = value;

        switch (third) {
            case 0:
                ProfileFragment2 fragment2 = (ProfileFragment2)chooser;

                fragment2.onboardingPercentText.setText(fragment2.getString(R.string.profile_onboarding_percent_complete, second));

                if (fragment2.onboardingProgressBar.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ValueAnimator anim = ValueAnimator.ofFloat(second);

                    anim.setDuration(1000);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.addUpdateListener(new LayoutAnimationListener(fragment2, anim));
                    anim.start();
                }

                break;
            default:
                ((IxdaTixPreviewBaseActivity)chooser).selectPage(second < (IxdaTixPreviewBaseActivity.SLIDES.size() - 1) ? second + 1 : 0);
        }
    }
}
