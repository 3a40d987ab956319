/*
 * Forwards a tap to ScanPreviewFragment.onUseClicked with the fragment this listener was built
 * with.
 */
package app.fragments.callbacks;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final ScanPreviewFragment adapter;

    public ViewClickListener(ScanPreviewFragment third) {
        adapter = third;
    }

    @Override
    public final void onClick(View v) {
        ScanPreviewFragment.onUseClicked(adapter);
    }
}
