/*
 * Injects the shipping options screen once. The constructor registers a listener that calls
 * injectOnce when a context is available, and injected18 blocks any repeat injection.
 */
package app.checkout2;

import com.soltator.checkout.ShippingOptionsActivity;

public abstract class ShippingOptionsBase extends ShippingOptionsActivity2 {

  public boolean injected18 = false;

  public ShippingOptionsBase() {
    // inject as soon as a context is available
    this.addOnContextAvailableListener(new ActivityInjectListener(this));
  }

  @Override
  public final void injectOnce() {
    if (!injected18) {
      injected18 = true;
      ((ShippingOptionsInjector) generatedComponent())
              .inject((ShippingOptionsActivity) this);
    }
  }
}
