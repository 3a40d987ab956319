@file:JvmName("ImageUris")

package model

import android.net.Uri
import com.soltator.databasemanager.vivinomodels.WineImage

/** The address of this image in the size the screen uses (see VintageUtils.getImageUri), or null. */
fun WineImage?.toImageUri(): Uri? = VintageUtils.getImageUri(this)

/** This address with an https scheme (see VintageUtils.getImageUri), or null. */
fun Uri?.toImageUri(): Uri? = VintageUtils.getImageUri(this)

/**
 * This address with an https scheme: "//host/a.jpg" and "http://host/a.jpg" both become
 * "https://host/a.jpg". Null and blank stay null; other schemes are kept.
 */
fun String?.withHttpsScheme(): String? {
    if (this.isNullOrBlank()) {
        return null
    }
    return when {
        startsWith("//") -> "https:$this"
        startsWith("http://") -> "https://" + removePrefix("http://")
        else -> this
    }
}
