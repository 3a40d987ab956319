/*
 * Calls injectOnce on the region page activity when its context becomes available; that activity's
 * injected13 flag makes any later call do nothing.
 */
package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class RegionPageDetailInjector implements OnContextAvailableListener {
  public final RegionPageDetailInjectedActivity activity;

  public RegionPageDetailInjector(RegionPageDetailInjectedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    activity.injectOnce();
  }
}
