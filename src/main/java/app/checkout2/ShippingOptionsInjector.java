/*
 * Interface through which the shipping options activity is injected.
 */
package app.checkout2;

import com.soltator.checkout.ShippingOptionsActivity;

public interface ShippingOptionsInjector {

  void inject(ShippingOptionsActivity shippingOptionsActivity);
}
