package app.callbacks

import androidx.activity.result.ActivityResultLauncher

/**
 * Holds the activity result launcher once it has been registered, so that it can be unregistered
 * when the composition leaves.
 */
class LauncherHolder {
    var launcher: ActivityResultLauncher<Any?>? = null
}
