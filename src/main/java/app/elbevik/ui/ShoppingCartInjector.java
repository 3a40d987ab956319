/*
 * Calls injectOnce on the shopping cart activity when its context becomes available; its
 * injected14 flag ensures injection runs only once.
 */
package app.elbevik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ShoppingCartInjector implements OnContextAvailableListener {
  public final ShoppingCartBaseActivity activity;

  public ShoppingCartInjector(ShoppingCartBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    activity.injectOnce();
  }
}
