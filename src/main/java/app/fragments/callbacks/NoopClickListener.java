/*
 * Click listener with an empty handler; attaching it makes a view clickable without any action.
 */
package app.fragments.callbacks;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Clicks are ignored.
    }
}
