// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-ui, not served; real name unknown).
package mvp;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Ties a screen's activity to the presenter of the given type; onPresenterBound hears the
 * presenter once it is bound to the activity.
 */
public abstract class ActivityPresenter {
    public final Activity hostActivity;
    public final Class<? extends Presenter> presenterType;

    protected ActivityPresenter(@NonNull Activity activity, @NonNull Class<? extends Presenter> presenterType) {
        this.hostActivity = activity;
        this.presenterType = presenterType;
    }

    public abstract void onPresenterBound(@NonNull Presenter presenter);
}
