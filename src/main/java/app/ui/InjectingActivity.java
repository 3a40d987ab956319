package app.ui;

import com.soltator.activities.MagicLinkActivity;

public abstract class InjectingActivity extends AccountChangePresenter {
    public boolean injected = false;

    public InjectingActivity() {
        addOnContextAvailableListener(new ContextCallback(this));
    }

    @Override
    public final void injectMembers() {
        // Injects only once, and the cast requires this instance to be a MagicLinkActivity.
        if (!this.injected) {
            this.injected = true;
            ((MagicLinkInjector) component()).inject((MagicLinkActivity) this);
        }
    }
}
