/*
 * Base activity that passes itself to the object from generatedComponent, triggered by the
 * context-available listener its constructor registers.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.FetchVintageInfoActivity;

public abstract class FetchVintageInfoBaseActivity extends ContextAwareActivity {
  public boolean vintageInfoInjected = false;

  public FetchVintageInfoBaseActivity() {
    addOnContextAvailableListener(new ContextAvailableInjector(this));
  }

  /**
   * Passes this activity to the generated component once.
   */
  @Override
  public final void injectVintageInfo() {
    // The flag is set before the component call, so later calls do nothing. The cast means the
    // instance must be a FetchVintageInfoActivity.
    if (!vintageInfoInjected) {
      vintageInfoInjected = true;
      FetchVintageInfoCallback component =
          (FetchVintageInfoCallback) generatedComponent();
      component.onVintageInfoActivity(((FetchVintageInfoActivity) this));
    }
  }
}
