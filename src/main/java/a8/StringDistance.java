package a8;

import android.app.Activity;
import android.view.View;

import com.soltator.views.R;

/**
 * R8-merged helper of the profile screens.
 */
public final class StringDistance {

    private StringDistance() {
    }

    /**
     * Shows or hides the screen's progress indicator (its progressBarContainer, from the profile
     * fragment); a screen without one is left as it is.
     */
    public static void showProgress(Activity activity, boolean show) {
        View progress = activity.findViewById(R.id.progressBarContainer);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
