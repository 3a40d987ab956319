/*
 * Single-method callback that receives a vintage details activity to act on.
 */
package app.ui;

import com.soltator.activities.VintageDetailsActivity;

public interface VintageDetailsCallback
{
    void handleDetails(final VintageDetailsActivity activity);
}
