/*
 * Defines the shared base for Discover list rows. Each holder keeps an analytics tracker and a
 * SectionView presenter, reports the entries it shows and can set a flag image on country and
 * region entries. Every entry gets a unique id from a shared counter and carries a title, a
 * section type, the raw data and optional positions. DiscoverEntryWithImage.bind takes a data
 * object and picks the title, image URI and anchor from its runtime type.
 */
package app.discover

import analytics.Analytics
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.net.toUri
import androidx.viewbinding.ViewBinding
import app.adapters.MultiTypeAdapter
import app.analytics.AnalyticsTracker
import app.popular.SectionView
import com.google.gson.annotations.SerializedName
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.Country
import com.soltator.databasemanager.vivinomodels.Food
import com.soltator.databasemanager.vivinomodels.Grape
import com.soltator.databasemanager.vivinomodels.Region
import com.soltator.databasemanager.vivinomodels.WineStyle
import com.soltator.jsonModels.SectionType
import com.soltator.restmanager.vivinomodels.MerchantBackend
import com.soltator.views.ViewUtils
import app.ui2.ExploreUrlBuilder
import model.toImageUri
import model.withHttpsScheme
import com.soltator.jsonModels.Section
import wine.SpecialWineType
import java.util.concurrent.atomic.AtomicLong

/**
 * Base holder for Discover rows: T is the row's binding (exposed as `item` and `binding`), M the
 * entry it shows.
 */
abstract class DiscoverEntryHolder<T : ViewBinding, M : DiscoverEntryHolder.DiscoverEntry>(
    val tracker: AnalyticsTracker,
    adapter: MultiTypeAdapter,
    val item: T
) :
    MultiTypeAdapter.BindingViewHolder<M, T>(adapter, item) {


    /**
     * Presenter built with the DISCOVER_ENTRY_ACTION event; subclasses use it to load card
     * backgrounds and to open a section on click.
     */
    val presenter = SectionView(Analytics.AnalyticsEvent.DISCOVER_ENTRY_ACTION)

    // Each item id is reported only once per adapter
    fun trackEntryShown(
        id: Long,
        item1: DiscoverEntry?,
        item2: DiscoverEntry?,
        treatmentId: String?
    ) {
        // The key is the row's id, not an entry's, so a two-card row is marked once and both cards
        // are reported together. The set lives on the adapter, so binding the same row again after
        // scrolling sends nothing.
        if (!adapter.itemSet.contains(id)) {
            adapter.itemSet.add(id)
            // Only the first entry sends the treatment id, and only for OFFER sections; every
            // other case, including every second entry, sends the title. A null entry is skipped,
            // so a one-card row sends one event.
            item1?.let { first ->
                tracker.trackEvent(
                    Analytics.AnalyticsEvent.DISCOVER_ENTRY_SHOW,
                    "type", first.sectionType,
                    "card position", first.cardPosition,
                    "value", if (first.sectionType == SectionType.OFFER) treatmentId else first.title,
                    "section position", first.sectionPosition
                )
                first.sectionType.toString()
            }

            item2?.let { second ->
                tracker.trackEvent(
                    Analytics.AnalyticsEvent.DISCOVER_ENTRY_SHOW,
                    "type", second.sectionType,
                    "card position", second.cardPosition,
                    "value", second.title,
                    "section position", second.sectionPosition
                )
                second.sectionType.toString()
            }
        }
    }


    companion object {

        const val DEFAULT_POSITION = 0

        /** Every entry gets the next id, so ids stay unique for the adapters' stable ids. */
        private val nextItemId = AtomicLong()

        /**
         * For any section type other than COUNTRY or REGION, the image is cleared and hidden, so a
         * recycled view does not keep a flag from an earlier row.
         */
        fun bindSectionFlag(model: DiscoverEntryHolder.DiscoverEntry, imageView: ImageView) {
            val data = model.data
            when (model.sectionType) {

                SectionType.COUNTRY -> {
                    imageView.visibility = View.VISIBLE
                    (data as? Country)?.let { country ->
                        val flag = ViewUtils.getCountryFlagDrawable(
                            imageView.context,
                            country.code
                        )
                        imageView.setImageDrawable(flag)
                    }
                }
                SectionType.REGION -> {
                    imageView.visibility = View.VISIBLE
                    (data as? Region)?.let { region ->
                        val flag = ViewUtils.getCountryFlagDrawable(
                            imageView.context,
                            region.country
                        )
                        imageView.setImageDrawable(flag)
                    }
                }
                else -> {
                    imageView.setImageDrawable(null)
                    imageView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The id is drawn once, at construction: the first entry made gets 1 and each later entry gets
     * the next number.
     */
    open class DiscoverEntry : MultiTypeAdapter.Item {
        override val itemId: Long = nextItemId.incrementAndGet()

        /** The same as itemId. */
        val id: Long
            get() = itemId
        var title: String? = null
        var sectionType: SectionType? = null
        var data: Any? = null
        /**
         * These are open so subclasses can supply them; tracking and click handlers pass them on
         * as they are, null included.
         */
        open var sectionPosition: Int? = null
        open var cardPosition: Int? = null
    }

    /**
     * Gson reads these from the JSON keys scroll_direction and url.
     */
    data class TreatmentsConfig(
        @SerializedName("scroll_direction") val scrollDirection: String,
        @SerializedName("url") val url: String
    )

    open class DiscoverEntryWithImage : DiscoverEntry() {
        var imageUri: Uri? = null
        var anchor: String? = null

        /**
         * Stores data, then fills the display fields by runtime type; a type with no branch leaves
         * them unset. Each image is the first non-null value in a fallback chain. For example, a
         * Region with no background_image_id uses its wine image, then that image's location.
         */
        fun bind(treatments: Map<String, String>?, data: Any) {
            this.data = data

            when (data) {

                is MerchantBackend -> {
                    data.id.toString()
                    title = data.name
                    imageUri =
                        data.image?.variations?.small_square
                            ?: data.image?.location.withHttpsScheme()?.toUri()
                }
                is Country -> {
                    data.code
                    title = data.name
                    val region = data.largestRegion
                    // The image comes from the largest region's wine image, then that image's raw
                    // location; with no largest region it stays null.
                    imageUri = region?.wineImage.toImageUri()
                        ?: region?.wineImage?.location?.toUri()

                }
                is Region -> {
                    data.id
                    title = data.name
                    imageUri = data.background_image_id.withHttpsScheme()?.toUri()
                        ?: data.wineImage.toImageUri()
                                ?: data.wineImage?.location?.toUri()
                }
                is WineType -> {
                    data.number().toString()
                    title = data.name
                    imageUri = ExploreUrlBuilder.wineTypeImage(data.number()).toImageUri()
                }
                is SpecialWineType -> {
                    data.ordinal.toString()
                    title = data.name
                }
                is Food -> {
                    data.id
                    title = data.name
                    imageUri = data.backgroundImage.toImageUri()
                        ?: data.background_image_id.withHttpsScheme()?.toUri()
                }

                is WineStyle -> {
                    data.id
                    title = data.name
                    if (data.backgroundImage != null) {
                        imageUri = data.backgroundImage.toImageUri()
                    } else if (data.local_region != null && data.local_region.wineImage != null) {
                        // With neither a background nor a local region image, imageUri is left as
                        // it was.
                        imageUri = data.local_region.wineImage.toImageUri()
                    }
                }
                is Grape -> {
                    data.id
                    // Builds "#" plus the treatment value stored under the grape id as a string.
                    // For example, id 42 with {"42" to "abc"} gives "#abc"; a missing key or a
                    // null map gives "#" alone.
                    anchor = "#${treatments?.getOrDefault(data.id.toString(), "") ?: ""}"
                    data.id
                    title = data.name
                }
                is Section -> Unit
            }
        }
    }
}
