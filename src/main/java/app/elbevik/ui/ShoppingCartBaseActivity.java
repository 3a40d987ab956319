package app.elbevik.ui;

import com.soltator.elbevik.activities.ShoppingCartActivity;

/**
 * A base activity that injects its dependencies.
 */
public abstract class ShoppingCartBaseActivity extends CartsOverviewActivity {

  public boolean injected14 = false;

  public ShoppingCartBaseActivity() {
    super();
    // Register an OnContextAvailableListener to inject the activity
    addOnContextAvailableListener(new ShoppingCartInjector(this));
  }

  /**
   * Injects only on the first call. The cast requires this instance to be a ShoppingCartActivity.
   */
  @Override
  public final void injectOnce() {
    if (!injected14) {
      injected14 = true;
      ((ShoppingCartActivityInjector) generatedComponent()).injectShoppingCart(((ShoppingCartActivity) this));
    }
  }
}
