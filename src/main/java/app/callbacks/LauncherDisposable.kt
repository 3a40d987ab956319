package app.callbacks

import g0.r0_2

class LauncherDisposable(
    val holder: LauncherHolder
): r0_2 {
    override fun dispose() {
        // Throws if dispose runs before the launcher has been set.
        holder.launcher?.c() ?: throw IllegalStateException("Launcher has not been initialized")
    }
}
