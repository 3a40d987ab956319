package correction;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soltator.usercorrections.activities.Hilt_ChangeWineryActivity;

/**
 * Injects the change-winery activity once its context is available.
 */
public final class ChangeWineryContextListener implements OnContextAvailableListener {
    public final Hilt_ChangeWineryActivity activity;

    public ChangeWineryContextListener(Hilt_ChangeWineryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Repeat calls are harmless: injectOnce injects only the first time.
        this.activity.injectOnce();
    }
}
