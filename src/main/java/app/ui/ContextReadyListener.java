/*
 * Each context-available callback asks the owner to inject its members; the context argument
 * itself is not used.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextReadyListener implements OnContextAvailableListener {
    public final InjectableActivity owner;

    public ContextReadyListener(InjectableActivity injectableActivity) {
        this.owner = injectableActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.owner.injectMembers();
    }
}
