package app.dispatch5

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/**
 * Loads the app's fonts, colours and drawables from resources through [ResourcesCompat], which
 * caches fonts and resolves theme attributes the same way on every API level.
 */
object FontLoader {

    /** The font resource [fontRes], or null when it can't be loaded. */
    @JvmStatic
    fun getFont(context: Context, fontRes: Int): Typeface? = ResourcesCompat.getFont(context, fontRes)

    /** Same as [getFont]. */
    @JvmStatic
    fun load(context: Context, fontRes: Int): Typeface? = getFont(context, fontRes)

    /** Same as [getFont]. */
    @JvmStatic
    fun loadFont(context: Context, fontRes: Int): Typeface? = getFont(context, fontRes)

    /** Loads drawables for a theme, or without one when it is null. */
    @JvmField
    val drawableLoader = DrawableLoader()

    class DrawableLoader {
        fun load(resources: Resources, drawableRes: Int, theme: Resources.Theme?): Drawable? =
            ResourcesCompat.getDrawable(resources, drawableRes, theme)
    }

    /** Colours of a theme, or of the plain resources when the theme is null. */
    object ColorLookup {
        @JvmStatic
        fun getColor(resources: Resources, colorRes: Int, theme: Resources.Theme?): Int =
            ResourcesCompat.getColor(resources, colorRes, theme)
    }

    /** Same as [ColorLookup]. */
    object ColorResolver {
        @JvmStatic
        fun getColor(resources: Resources, colorRes: Int, theme: Resources.Theme?): Int =
            ResourcesCompat.getColor(resources, colorRes, theme)
    }
}
