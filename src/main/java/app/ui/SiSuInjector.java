/*
 * Listener that starts the sign-in/sign-up activity's one-time injection when its context becomes
 * available.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soltator.activities.Hilt_SiSuActivity;

public final class SiSuInjector implements OnContextAvailableListener {
    public final Hilt_SiSuActivity activity;

    public SiSuInjector(Hilt_SiSuActivity hilt_SiSuActivity) {
        this.activity = hilt_SiSuActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The context given here is not used.
        this.activity.injectOnce();
    }
}
