/*
 * Colours the app bar on each frame of a running animation. The animator must produce Integer
 * values, such as ARGB colours, or the cast on each update throws ClassCastException.
 */
package app.elbevik.ui;

import android.animation.ValueAnimator;

import com.soltator.elbevik.activities.UserPreferenceActivity;

public final class UserPreferenceAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceAnimatorListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        UserPreferenceActivity activity = this.activity;
        activity.binding.appBar.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
