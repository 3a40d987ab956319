/*
 * Declares a single inject method that takes the PlusIntermediateActivity to inject.
 */
package app.checkout3;

import com.soltator.checkout.activities.PlusIntermediateActivity;

public interface PlusIntermediateInjector {
    void inject(PlusIntermediateActivity plusIntermediateActivity);
}
