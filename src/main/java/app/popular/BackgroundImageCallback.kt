/*
 * Takes the result of a Picasso image load for a section card and shows it in two image views. The
 * visible view always gets the bitmap. The full view gets the same bitmap, or a flat colour for
 * food pairing sections. SectionView.loadBackground creates one per load and supplies the fallback
 * resource used on failure.
 */
package app.popular

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.widget.l1_2
import com.soltator.jsonModels.SectionType
import com.soltator.wineexplorer.R
import app.ui2.ViewHelper
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Receives images and colorizes them.
 */
class BackgroundImageCallback(private val backgroundVisibleImageView: ImageView, private val type: SectionType?, private val backgroundFullImageView: ImageView, private val sectionView: SectionView, private val placeholder: Int) : Target {

    override fun onBitmapLoaded(bitmap: Bitmap?, loadedFrom: Picasso.LoadedFrom?) {
        try {
            backgroundVisibleImageView.setImageBitmap(bitmap)

            if (SectionType.FOOD_PAIRING == type) {
                backgroundFullImageView.setImageDrawable(null)

                val context = backgroundFullImageView.context
                val color = if (bitmap != null) {
                    // Food pairing backgrounds become a flat colour from
                    // ViewHelper.getDominantColor, with ruby passed as its default; a null bitmap
                    // goes straight to ruby.
                    ViewHelper.getDominantColor(bitmap, ContextCompat.getColor(context, R.color.ruby), 1)
                } else {
                    ContextCompat.getColor(context, R.color.ruby)
                }

                backgroundFullImageView.setBackgroundColor(color)
            } else {
                backgroundFullImageView.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            l1_2.g("‼️ Exception while loading discover image: ", e.message, "a")
        }
    }

    /**
     * Both views fall back to the resource chosen by loadBackground.
     */
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        backgroundFullImageView.setImageResource(placeholder)
        backgroundVisibleImageView.setImageResource(placeholder)
    }

    /**
     * The placeholder Picasso hands over is ignored, so both views keep their previous content
     * while the image loads.
     */
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) = Unit

}
