package app.pritaro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.soltator.wine_adventure.activities.PritaroActivity;

/**
 * Ends the adventure screen once its exit slide has played: the chosen screen (if any) opens and
 * the adventure screen closes without a further transition.
 */
public final class PritaroExitAnimatorListener extends AnimatorListenerAdapter {
    public final PritaroActivity activity;
    public final Intent intent;

    public PritaroExitAnimatorListener(PritaroActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.isFinishing()) {
            return;
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
