/*
 * Sends a click to the adapter's static listener as a create-account request.
 */
package app.ui;

import android.view.View;

import com.soltator.activities.ProductShowcaseAdapter;

public final class ShowcaseClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        ProductShowcaseAdapter.listener.onCreateAccountClicked();
    }
}
