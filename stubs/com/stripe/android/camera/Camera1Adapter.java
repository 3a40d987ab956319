// Stand-in for Stripe camera (com.stripe:camera-core), not served here.
package com.stripe.android.camera;

/**
 * Drives the device camera for the card scan.
 */
public class Camera1Adapter {

    /** Hears what goes wrong with the camera. */
    public interface CameraErrorListener {
        void onCameraAccessError(Throwable cause);
    }

    /** Null while nobody listens. */
    public CameraErrorListener errorListener;

    /** A wait for the camera was interrupted: it is reported to the error listener. */
    public static void f(Camera1Adapter adapter, InterruptedException e) {
        if (adapter.errorListener != null) {
            adapter.errorListener.onCameraAccessError(e);
        }
    }
}
