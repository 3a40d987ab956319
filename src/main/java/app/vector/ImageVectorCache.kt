/*
 * Maps a theme and resource id to a weakly held vector with its configuration flags, so unused
 * vectors can be collected.
 */
package app.vector

import android.content.res.Resources
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.ref.WeakReference
import java.util.HashMap

class ImageVectorCache {
    @JvmField
    val entries = HashMap<Key, WeakReference<ImageVectorEntry>>()

    data class Key(@JvmField val theme: Resources.Theme, @JvmField val id: Int)

    data class ImageVectorEntry(@JvmField val imageVector: ImageVector, @JvmField val configFlags: Int)
}
