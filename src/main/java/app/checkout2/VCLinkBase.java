/*
 * Injects the checkout-link activity once. The constructor registers VCLinkInjectListener, which
 * calls injectOnce when a context is available, and injected19 blocks repeats.
 */
package app.checkout2;

import com.soltator.checkout.VCLinkActivity;

public abstract class VCLinkBase extends BaseCheckoutActivity {

  public boolean injected19 = false;

  public VCLinkBase() {
    // inject as soon as a context is available
    this.addOnContextAvailableListener(new VCLinkInjectListener(this));
  }

  @Override
  public final void injectOnce() {
    if (!injected19) {
      injected19 = true;
      ((VCLinkInjector) generatedComponent())
              .handle((VCLinkActivity) this);
    }
  }
}
