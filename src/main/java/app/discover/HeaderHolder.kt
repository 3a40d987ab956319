/*
 * Shows a section heading. The binding is assembled by hand from looked-up views. The "show more"
 * icon and the row's tap handler follow item.showMore, and the title text is chosen from the
 * section type.
 */
package app.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsTracker
import com.soltator.views.databinding.DiscoverHeaderItemBinding
import app.views.bind
import app.melraro.ui.DiscoverAdapter
import com.soltator.jsonModels.SectionType
import com.soltator.views.SpannableTextView
import com.soltator.wineexplorer.R

class HeaderHolder(
    adapter: DiscoverAdapter,
    parent: ViewGroup,
    tracker: AnalyticsTracker,
) : DiscoverEntryHolder<DiscoverHeaderItemBinding, HeaderHolder.HeaderItem>(
    tracker,
    adapter,
    LayoutInflater.from(parent.context).inflate(
        R.layout.discover_header_item,
        parent,
        false,
    ).run {
        /**
         * A missing view fails here at inflation, with the resource name of the absent ID, rather
         * than later at bind time.
         */
        val showMoreView = findViewById<ImageView>(R.id.img_show_more)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.img_show_more),
            )
        val titleView = findViewById<SpannableTextView>(R.id.title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.title),
            )
        /**
         * The layout root must be a ConstraintLayout, or this cast throws.
         */
        DiscoverHeaderItemBinding(this as ConstraintLayout, showMoreView, titleView)
    },
) {
    companion object {
        @JvmField
        val layoutId = R.layout.discover_header_item
    }

    // @JvmOverloads also gives Java a no-argument constructor, which leaves showMore false.
    class HeaderItem @JvmOverloads constructor(
        val showMore: Boolean = false,
    ) : DiscoverEntry()

    override fun bind(item: HeaderItem) {
        binding.apply {
            if (item.showMore) {
                imgShowMore.visibility = View.VISIBLE
            } else {
                imgShowMore.visibility = View.GONE
            }
            // The row is tappable only while the icon shows. Otherwise the listener is cleared and
            // clickability is removed, so a recycled holder keeps no tap action from an earlier
            // item.
            if (imgShowMore.visibility == View.VISIBLE) {
                root.bind {
                    presenter.tapHeadline(item.sectionType, item.sectionPosition, it.context, tracker)
                }
            } else {
                root.setOnClickListener(null)
                root.isClickable = false
            }
        }

        /**
         * OFFER and GREAT_DEAL share one string, and any other section type maps to null.
         */
        @StringRes val title = when (item.sectionType) {
            SectionType.WINE_TYPE -> R.string.explore_wines_type
            SectionType.COUNTRY -> R.string.winemaking_countries
            SectionType.FOOD_PAIRING -> R.string.explore_by_pairing
            SectionType.WINE_STYLE -> R.string.explore_by_style
            SectionType.REGION -> R.string.explore_by_region
            SectionType.GRAPE -> R.string.explore_by_grape
            SectionType.MERCHANT -> R.string.browse_by_merchant
            SectionType.OFFER -> R.string.score_a_great_deal
            SectionType.GREAT_DEAL -> R.string.score_a_great_deal
            else -> null
        }

        /**
         * When the result is null, setText is skipped and the title view keeps whatever text it
         * already has.
         */
        title?.let { binding.title.setText(it) }
    }
}
