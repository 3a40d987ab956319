/*
 * Context-available listener that runs the override-tweaks activity's inject method once its
 * context is attached. Injection therefore happens while the activity is being created.
 */
package app.ui;

import android.content.Context;

import com.soltator.activities.Hilt_OverrideTweaksActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class OverrideTweaksContextCallback implements OnContextAvailableListener {

    public final Hilt_OverrideTweaksActivity activity;

    public OverrideTweaksContextCallback(Hilt_OverrideTweaksActivity hiltOverrideTweaksActivity) {
        this.activity = hiltOverrideTweaksActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.activity.inject();
    }
}
