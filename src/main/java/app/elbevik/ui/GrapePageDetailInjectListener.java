/*
 * Context-available listener that calls the owner's injectOnce when the owner activity's context
 * becomes available.
 */
package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class GrapePageDetailInjectListener implements OnContextAvailableListener {

  public final InjectableGrapePageDetailActivity owner;

  public GrapePageDetailInjectListener(InjectableGrapePageDetailActivity grapePageDetailActivity) {
    owner = grapePageDetailActivity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    owner.injectOnce();
  }
}
