/*
 * Context-available listener that FetchVintageInfoBaseActivity registers in its constructor. When
 * the activity's context becomes available, it calls injectVintageInfo on that activity.
 */
package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextAvailableInjector implements OnContextAvailableListener {

  public final FetchVintageInfoBaseActivity owner;

  public ContextAvailableInjector(FetchVintageInfoBaseActivity fetchVintageInfoActivity) {
    owner = fetchVintageInfoActivity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    owner.injectVintageInfo();
  }
}
