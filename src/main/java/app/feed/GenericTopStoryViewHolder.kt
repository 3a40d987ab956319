/*
 * A RecyclerView holder that shows generic top-story cards with a ChipCardBinding. bind starts the
 * database-driven binding on a background coroutine, then at once sets the chip's visibility and
 * the badge icon and headline for the story type. The companion inflates the layout and checks its
 * required views, and bindBadge is shared by every badged type. The click listener set up in init
 * reads the current item from the adapter when the card is tapped. It opens either a user profile
 * or wine details, depending on the story type.
 */
package app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.MultiTypeAdapter
import app.analytics.AnalyticsTracker
import app.analytics.Name
import app.analytics.Noun
import app.analytics.Subject
import app.binding.ChipCardBinding
import com.soltator.profile.UserProfileActivity as PublicProfileActivity
import com.soltator.activities.VintageDetailsActivity as WineActivity
import com.google.android.material.chip.Chip
import com.soltator.activityfeed.R
import com.soltator.jsonModels.TopStory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui2.ColorUtils

class GenericTopStoryViewHolder(
    adapter: MultiTypeAdapter,
    parent: ViewGroup,
    private val tracker: AnalyticsTracker
) :
    MultiTypeAdapter.BindingViewHolder<MultiTypeAdapter.Item, ChipCardBinding>(adapter, createBinding(parent)) {

    /**
     * The job of the latest background bind. Cancelling it stops the earlier coroutine at its next
     * suspension point, such as a withContext switch, so a reused holder does not go on binding
     * the previous item past that point.
     */
    private var bindJob: Job? = null

    override fun bind(item: MultiTypeAdapter.Item) {
        // Any item that is not a TopStory throws ClassCastException here.
        item as TopStory
        bindJob?.cancel()
        // A fresh scope is made on each bind and is not tied to any lifecycle; only this Job
        // handle can cancel it.
        bindJob = CoroutineScope(Dispatchers.IO).launch {
            GenericTopStoryBindCoroutine(item, this@GenericTopStoryViewHolder).invoke()
        }
        // This part runs synchronously on the caller's thread while the database work goes on in
        // the background. Types that are not listed leave the badge, title and chip as the
        // previous bind set them.
        when (item.type) {
            TopStory.Type.AMAZING_WINE -> {
                binding as ChipCardBinding
                binding.chip.visibility = View.VISIBLE
                bindBadge(
                    binding,
                    R.drawable.ic_friend_20dp,
                    binding.cardView.resources.getString(R.string.drank_an_amazing_wine)
                )
            }
            TopStory.Type.POPULAR_REVIEW -> {
                binding as ChipCardBinding
                binding.chip.visibility = View.GONE
                bindBadge(
                    binding,
                    R.drawable.ic_badge_comment_20dp,
                    binding.cardView.resources.getString(R.string.wrote_popular_review)
                )
            }
            TopStory.Type.CELEBRATE_USER -> {
                binding as ChipCardBinding
                binding.chip.visibility = View.GONE
                // The headline uses the first item's user alias and the ordinal suffix of its
                // context parameter value.
                val activity = item.activityItems[0]
                bindBadge(
                    binding,
                    R.drawable.ic_badge_rate_20dp,
                    binding.cardView.resources.getString(
                        R.string.celebrate_x_rating,
                        activity.user.alias,
                        ColorUtils.getOrdinalSuffix(activity.context.parameters.value)
                    )
                )
            }
            else -> {
            }
        }
    }

    companion object {
        @JvmField
        val layoutId = R.layout.generic_top_story_item

        // Looks up a required child view and fails the same way generated view bindings do.
        private fun <T : View> View.requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        /**
         * Inflates with attachToRoot false, because RecyclerView attaches the view itself. It
         * throws if any of the seven ids is missing, and the root must be a CardView or the cast
         * fails.
         */
        internal fun createBinding(parent: ViewGroup, layout: Int = layoutId): ChipCardBinding {
            val root = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            val alias: TextView = root.requireView(R.id.alias)
            val badge: ImageView = root.requireView(R.id.badge)
            val label: ImageView = root.requireView(R.id.label)
            // Only checked for presence; the binding does not keep it.
            val labelContainer: FrameLayout = root.requireView(R.id.label_container)
            val rating: Chip = root.requireView(R.id.rating)
            val title: TextView = root.requireView(R.id.title)
            val user: ImageView = root.requireView(R.id.user)
            return ChipCardBinding(
                root as CardView,
                alias, badge, label, rating, title, user
            )
        }

        /**
         * The drawable is resolved through AppCompatResources with the card's context. The title
         * goes into priceView.
         */
        fun bindBadge(binding: ChipCardBinding, drawableRes: Int, title: String) {
            binding.thumbImage.setImageDrawable(
                AppCompatResources.getDrawable(
                    binding.cardView.context,
                    drawableRes
                )
            )
            binding.priceView.text = title
        }
    }

    /**
     * The listener is set once per holder. It looks up the item by adapterPosition at tap time, so
     * it acts on the item currently shown rather than one captured at creation, and it ignores
     * taps while the position is NO_POSITION.
     */
    init {
        (binding as ChipCardBinding).cardView.setOnClickListener { _ ->
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val topStory = adapter.getItem(position) as? TopStory ?: return@setOnClickListener
            // Celebrate stories pass the first item's user as an extra to the profile screen.
            if (topStory.type == TopStory.Type.CELEBRATE_USER) {
                tracker.track(
                    Name.FEED_ITEM_TAP, Subject.TOP_STORY_BY_USER, Noun.BANNER
                )
                val intent = PublicProfileActivity.getIntent(itemView.context)
                intent.putExtra(PublicProfileActivity.EXTRA_USER, (topStory.activityItems[0].user))
                itemView.context.startActivity(intent)
            } else {
                tracker.track(
                    Name.FEED_ITEM_TAP, Subject.BADGED_STORY, Noun.RECOMMENDATION_ITEM
                )
                // Every other type opens wine details by the first item's object_id. The bind
                // coroutine queries that same value as a user vintage id.
                itemView.context.startActivity(
                    WineActivity.getWineActivityIntent(
                        itemView.context, topStory.activityItems[0].object_id
                    )
                )
            }
        }
    }
}
