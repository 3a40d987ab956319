package app.ui;

import android.transition.Transition;

import com.soltator.activities.ActivityConstants;

import androidx.transition.TransitionListenerAdapter;

public final class MoodImageTransitionListener extends TransitionListenerAdapter {
    public final ActivityConstants activity;

    public MoodImageTransitionListener(ActivityConstants activityConstants) {
        this.activity = activityConstants;
    }

    public final void onTransitionStart(Transition transition) {
        // 255 is full opacity, so the hero image becomes fully visible as the transition starts.
        this.activity.heroImage.setImageAlpha(255);
    }
}
