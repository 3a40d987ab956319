/*
 * Declares one callback that receives the chosen wine actions fragment.
 */
package app.scan.ui;

import com.soltator.winedetails.WineActionsFragment;

public interface WineActionsCallback {
    void onActionSelected(WineActionsFragment wineActionsFragment);
}
