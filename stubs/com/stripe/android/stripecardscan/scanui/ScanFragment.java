// Stand-in for Stripe card scan (com.stripe:stripecardscan), not served here.
package com.stripe.android.stripecardscan.scanui;

import androidx.fragment.app.Fragment;

/**
 * A card scanning screen. It scans only once the camera permission is granted; a refusal is
 * reported to the screen instead.
 */
public abstract class ScanFragment extends Fragment {

    /** The answer to the camera permission request (null when the request was dismissed). */
    public void onCameraPermissionResult(Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            onCameraReady();
        } else {
            onUserDeniedCameraPermission();
        }
    }

    /** The camera may be used: scanning starts. */
    protected abstract void onCameraReady();

    /** The camera may not be used. */
    protected abstract void onUserDeniedCameraPermission();
}
