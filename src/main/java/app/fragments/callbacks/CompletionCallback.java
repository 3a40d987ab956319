/*
 * Picasso callback that ends a scan-preview image load the same way on success or error, by
 * calling the host's onScanDone.
 */
package app.fragments.callbacks;

import com.squareup.picasso.Callback;

public final class CompletionCallback implements Callback {
    public final ScanPreviewFragment.ScanHost callback;

    public CompletionCallback(ScanPreviewFragment.ScanHost chooser) {
        callback = chooser;
    }

    @Override
    public final void onError(Exception e) {
        callback.onScanDone();
    }

    @Override
    public final void onSuccess() {
        callback.onScanDone();
    }
}
