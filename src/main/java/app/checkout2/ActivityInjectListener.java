/*
 * Listener for when a context becomes available. It triggers the one-time injection of the
 * shipping options screen; injectOnce itself ignores repeat calls.
 */
package app.checkout2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ActivityInjectListener implements OnContextAvailableListener {

  public final ShippingOptionsBase activity;

  public ActivityInjectListener(ShippingOptionsBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(final Context context) {
    activity.injectOnce();
  }
}
