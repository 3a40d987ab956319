package app.elbevik.ui;

import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;

/**
 * generatedComponent() is cast to this type in IxdaTixBaseActivity.injectOnce; the app component
 * fills the fields of the club subscription management screen.
 */
public interface SearchAllSoltatorFragmentInjector {

    void inject(IxdaTixSubscriptionManagementActivity ixdaTixSubscriptionManagementActivity);
}
