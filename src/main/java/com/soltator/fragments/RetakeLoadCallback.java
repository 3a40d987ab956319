/*
 * Picasso callback that tells the retake host the scan is finished whether the image loaded or
 * failed, so the host goes on either way.
 */
package com.soltator.fragments;

import com.squareup.picasso.Callback;

public final class RetakeLoadCallback implements Callback {
    public final ScanningFragmentForRetake.RetakeHost callback;

    public RetakeLoadCallback(final ScanningFragmentForRetake.RetakeHost listener) {
        callback = listener;
    }

    @Override public void onSuccess() {
        callback.onScanFinished();
    }

    @Override public void onError(final Exception e) {
        callback.onScanFinished();
    }
}
