/*
 * Callback that receives the shipping destination screen when a destination is chosen.
 */
package app.ui;

import com.soltator.activities.SelectShippingDestinationActivity;

public interface ShippingDestinationCallback {
    void onDestinationChosen(SelectShippingDestinationActivity activity);
}
