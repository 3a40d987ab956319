/*
 * Calls injectOnce on the style page activity when its context becomes available, which for
 * androidx activities happens during onCreate.
 */
package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class IxdaTixInjector implements OnContextAvailableListener {
  public final StylePageDetailBaseActivity activity;

  public IxdaTixInjector(StylePageDetailBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    activity.injectOnce();
  }
}
