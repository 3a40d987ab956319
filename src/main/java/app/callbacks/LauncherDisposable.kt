/*
 * Unregisters the holder's launcher on Compose effect disposal; throws IllegalStateException when
 * none is set.
 */
package app.callbacks

import androidx.compose.runtime.DisposableEffectResult

class LauncherDisposable(
    val holder: LauncherHolder
): DisposableEffectResult {
    override fun dispose() {
        holder.launcher?.unregister() ?: throw IllegalStateException("Launcher has not been initialized")
    }
}
