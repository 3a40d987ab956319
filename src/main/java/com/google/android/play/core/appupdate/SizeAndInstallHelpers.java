package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Static helpers merged into one class: packing a width and height into one long, and whether an
 * app is installed.
 */
public final class SizeAndInstallHelpers {
    private SizeAndInstallHelpers() {
    }

    /** Packs width into the high 32 bits and height into the low 32 bits. */
    public static long packSize(int width, int height) {
        return (((long) width) << 32) | (height & 0xFFFFFFFFL);
    }

    /** True when the app with packageName is installed on the device. */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
