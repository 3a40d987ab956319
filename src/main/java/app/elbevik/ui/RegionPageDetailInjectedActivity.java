package app.elbevik.ui;

import com.soltator.elbevik.activities.RegionPageDetailActivity;

/**
 * A base activity that injects its dependencies.
 */
public abstract class RegionPageDetailInjectedActivity extends RegionPageActivity {

  /**
   * Guards injection so it runs only once, even if a context becomes available again.
   */
  public boolean injected13 = false;

  public RegionPageDetailInjectedActivity() {
    super();
    // Register an OnContextAvailableListener to inject the activity
    addOnContextAvailableListener(new RegionPageDetailInjector(this));
  }

  /**
   * The cast requires this instance to be a RegionPageDetailActivity; any other subclass fails
   * with ClassCastException.
   */
  @Override
  public final void injectOnce() {
    if (!injected13) {
      injected13 = true;
      ((RegionPageDetailActivityInjector) generatedComponent()).inject(((RegionPageDetailActivity) this));
    }
  }
}
