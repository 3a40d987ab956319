// Stand-in for Stripe camera-core (com.stripe:camera-core, comes with stripecardscan), not served here.
package com.stripe.android.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that needs the camera permission. When the permission was denied for good, its
 * rationale dialog offers to open the app's system settings page.
 */
public abstract class CameraPermissionCheckingActivity extends AppCompatActivity {

    /** The rationale dialog's click: the positive button opens the app's settings page. */
    public static void I2(CameraPermissionCheckingActivity activity, DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
