/*
 * Runs the location picker's injection when its context becomes available, guarded by the
 * activity's injected flag so it happens once per instance.
 */
package app.checkout3;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soltator.checkout.activities.LocationPickerActivity;

public final class LocationPickerContextListener implements OnContextAvailableListener {
    public final HiltLocationPickerActivity activity;

    public LocationPickerContextListener(HiltLocationPickerActivity hiltLocationPickerActivity) {
        this.activity = hiltLocationPickerActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        HiltLocationPickerActivity hiltLocationPickerActivity = this.activity;
        if (!hiltLocationPickerActivity.injected) {
            // Set before the component call, so a repeated context event, or a failing inject2,
            // never triggers a second attempt.
            hiltLocationPickerActivity.injected = true;
            LocationPickerInjector injector = (LocationPickerInjector) hiltLocationPickerActivity.generatedComponent();
            LocationPickerActivity locationPickerActivity = (LocationPickerActivity) hiltLocationPickerActivity;
            // inject2 takes no argument, so the activity is not handed to the component here.
            injector.inject2();
        }
    }
}
