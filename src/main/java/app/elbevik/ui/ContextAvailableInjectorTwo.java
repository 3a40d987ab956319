package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Registered to call ensureInjected once the owner's context becomes available.
 */
public final class ContextAvailableInjectorTwo implements OnContextAvailableListener {

  public final InjectableGrapePageDetailActivity owner;

  public ContextAvailableInjectorTwo(InjectableGrapePageDetailActivity grapePageDetailActivity) {
    owner = grapePageDetailActivity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    owner.injectOnce();
  }
}
