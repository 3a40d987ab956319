/*
 * Bridges the AndroidX context-available event to IxdaTixBaseActivity.injectOnce; the activity's
 * constructor registers it so injection happens once a context exists.
 */
package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ActivityInjectionListener implements OnContextAvailableListener {
   public final IxdaTixBaseActivity activity;

   public ActivityInjectionListener(IxdaTixBaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      this.activity.injectOnce();
   }
}
