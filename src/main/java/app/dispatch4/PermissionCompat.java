package app.dispatch4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permission requests and activity starts with options, through {@link ActivityCompat}
 * so they behave the same on every API level.
 */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    /** Asks for permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Whether to explain first why the app needs permission. */
    public static final class Rationale {
        private Rationale() {
        }

        public static boolean shouldShow(Activity activity, String permission) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
    }

    /** Starts an activity for a result with start options such as a scene transition. */
    public static final class ActivityStarter {
        private ActivityStarter() {
        }

        public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
        }
    }
}
