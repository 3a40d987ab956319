/*
 * Base for a view that shows an alternative wine: it keeps the wine's data, a view binding and an
 * optional click action, and leaves showing, event tracking and view setup to subclasses. Its
 * helpers load a bottle picture with Picasso, crop off the bottom quarter on the IO dispatcher and
 * set it from a main-thread scope, falling back to generic bottle drawables. Headline values map
 * to string resources, and DEFAULT is used when none is given.
 */
package com.soltator.views

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.StringRes
import analytics.Analytics
import com.soltator.SingleClickListener
import com.soltator.restmanager.vivinomodels.MatchedVintage
import com.soltator.restmanager.vivinomodels.SourceData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.AlternativeWineData
import androidx.viewbinding.ViewBinding
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.Serializable

abstract class BaseShopAlternative<T: AlternativeWineData, Q: ViewBinding>(
    val alternativeWineData: T?,
    val binding: Q,
    val onClick: (() -> Unit)?) : SingleClickListener() {
    
    enum class Headline(@StringRes val stringResource: Int) {
        HIGHER_RATING_LESS_THAN_BY_5(R.string.high_rating_same_price),
        SAME_RATING_LESS_THAN_BY_5(R.string.same_rating_same_price),
        HIGHER_RATING_CHEAPER_BY_5(R.string.high_rating_better_price),
        SAME_RATING_CHEAPER_BY_5(R.string.same_rating_better_price),
        HIGHER_RATING_GREAT_PRICE(R.string.high_rating_great_price),
        SAME_RATING_GREAT_PRICE(R.string.same_rating_great_price),
        DEFAULT(R.string.great_alternative)
    }

    /**
     * Main dispatcher, so the cropped bitmap is set on the view from the main thread after
     * cropBitmap returns from IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    var currentUIState = UIState.ALTERNATE_VIEW

    abstract fun show(status: Boolean)

    abstract fun trackEvent(matchedVintages: List<MatchedVintage>?, event: Analytics.AnalyticsEvent, idType: String? = null)

    abstract fun onViewCreated()

    enum class ViewType(val type: String) {
        TWEAK_CTA_FOOTER("cta_footer"),
        TWEAK_TEXT_FOOTER("text_footer"),
        OFF("off")
    }

    enum class TweakBuyableWinesCTA(val type: String) {
        BUY("buy"),
        VIEW("view")
    }

    companion object {
        /**
         * A null headline falls back to DEFAULT's string.
         */
        fun getHeadlineText(resources: Resources, headline: Headline?) =
             resources.getString(
                (headline ?: Headline.DEFAULT).stringResource
            )
    }


    enum class UIState {
        ALTERNATE_VIEW,
        ERROR
    }

    /**
     * Keeps the top of the bitmap and drops a fraction of its height from the bottom: height 400
     * with 0.25 cuts 100 rows and keeps 300, while the default 0 keeps the whole image.
     */
    suspend fun cropBitmap(bottleBitmap: Bitmap, bottomCutOffValue: Float = 0.0f): Bitmap = withContext(
        Dispatchers.IO) {
        val cutOffValue = (bottleBitmap.height * bottomCutOffValue)
        val cropHeight = bottleBitmap.height - cutOffValue
        Bitmap.createBitmap(bottleBitmap, 0, 0, bottleBitmap.width, cropHeight.toInt())
    }

    fun loadWineImage(uri: Uri, imgBottle: ImageView, onLoaded: (() -> Unit)? = null) {
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                if(bitmap == null) {
                    imgBottle.setImageResource(R.drawable.bottle_generic_2)
                    onLoaded?.invoke()
                } else {
                    // Both outcomes, a set image or a failed crop, end by calling onLoaded, so
                    // callers learn the load is over.
                    scope.launch {
                        try {
                            val cropped = cropBitmap(bitmap, 0.25f)
                            imgBottle.setImageBitmap(cropped)
                            onLoaded?.invoke()
                        } catch (ex: Exception) {
                            ex.message
                            onLoaded?.invoke()
                        }
                    }
                }

            }

            // A failed download shows a different generic bottle than a null bitmap does.
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                imgBottle.setImageResource(R.drawable.bottle_generic_1)
                onLoaded?.invoke()
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                //Not in use
            }
        }

        Picasso.get().load(uri).noFade().into(target)
        // Picasso holds its targets weakly, so the tag keeps this one reachable until a callback
        // runs.
        imgBottle.tag = target
    }

    /**
     * Does nothing when no onClick was given.
     */
    fun openAlternativeView() {
        onClick?.let { it() }
    }


    /**
     * Serializable screen state carrying the UI state, matched vintages and headlines keyed by
     * Long, alongside the source data.
     */
    data class ViewState(var alternativeState: UIState,
                         var matchedVintages: List<MatchedVintage>? = null,
                         val headLines: Map<Long, Headline>? = null,
                         override val sourceData: SourceData?) : AlternativeWineData, Serializable
}
