/*
 * Listener for when a context becomes available. It triggers VCLinkBase's one-time injection;
 * injectOnce itself ignores repeat calls.
 */
package app.checkout2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class VCLinkInjectListener implements OnContextAvailableListener {

  public final VCLinkBase activity;

  public VCLinkInjectListener(VCLinkBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(final Context context) {
    activity.injectOnce();
  }
}
