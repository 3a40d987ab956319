package app.feed

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.MultiTypeAdapter
import app.analytics.AnalyticsTracker
import app.analytics.Name
import app.analytics.Noun
import app.analytics.Subject
import app.binding.ChipCardBinding
import com.google.android.material.chip.Chip
import com.soltator.activityfeed.R
import com.soltator.jsonModels.TopStory
import com.soltator.views.PicassoHelper

/**
 * Card for a CRAZY top story (crazy_top_story_item): the story's own title and rating, and the
 * friend of its first activity. A tap opens the link the story jumps to.
 */
class CrazyStoryType(
    adapter: MultiTypeAdapter,
    parent: ViewGroup,
    private val tracker: AnalyticsTracker
) :
    MultiTypeAdapter.BindingViewHolder<MultiTypeAdapter.Item, ChipCardBinding>(adapter, createBinding(parent)) {

    override fun bind(item: MultiTypeAdapter.Item) {
        item as TopStory
        binding.priceView.text = item.title ?: ""
        // The rating chip shows only for a story that carries a rating.
        val rating = item.rating
        if (rating != null && rating > 0f) {
            binding.chip.visibility = View.VISIBLE
            binding.chip.text = com.soltator.views.TextUtils.getRatingString(rating)
        } else {
            binding.chip.visibility = View.GONE
        }
        val subject = item.activityItems?.firstOrNull()?.subject
        binding.nameView.text = subject?.alias ?: ""
        binding.flagImage.setImageDrawable(PicassoHelper.getUserPlaceholderImage())
    }

    companion object {
        @JvmField
        val layoutId = R.layout.crazy_top_story_item

        private fun <T : View> View.requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        private fun createBinding(parent: ViewGroup): ChipCardBinding {
            val root = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            val alias: TextView = root.requireView(R.id.alias)
            val badge: ImageView = root.requireView(R.id.badge)
            val label: ImageView = root.requireView(R.id.label)
            // Only checked for presence; the binding does not keep it.
            val labelContainer: FrameLayout = root.requireView(R.id.label_container)
            val rating: Chip = root.requireView(R.id.rating)
            val title: TextView = root.requireView(R.id.title)
            val user: ImageView = root.requireView(R.id.user)
            return ChipCardBinding(root as CardView, alias, badge, label, rating, title, user)
        }
    }

    init {
        binding.cardView.setOnClickListener {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val story = adapter.getItem(position) as? TopStory ?: return@setOnClickListener
            // A story without a link has nowhere to go.
            if (TextUtils.isEmpty(story.jumpVal)) return@setOnClickListener
            tracker.track(Name.FEED_ITEM_TAP, Subject.BADGED_STORY, Noun.RECOMMENDATION_ITEM)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(story.jumpVal))
            intent.setPackage(itemView.context.packageName)
            itemView.context.startActivity(intent)
        }
    }
}
