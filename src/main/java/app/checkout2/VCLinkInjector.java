/*
 * Interface through which the checkout-link activity is injected.
 */
package app.checkout2;

import com.soltator.checkout.VCLinkActivity;

public interface VCLinkInjector {

  void handle(VCLinkActivity vcLinkActivity);
}
