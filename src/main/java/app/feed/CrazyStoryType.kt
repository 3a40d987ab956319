package app.feed

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MultiTypeAdapter
import app.analytics.AnalyticsTracker
import app.analytics.Name
import app.analytics.Noun
import app.analytics.Subject
import app.binding.ChipCardBinding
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
    MultiTypeAdapter.BindingViewHolder<MultiTypeAdapter.Item, ChipCardBinding>(adapter, GenericTopStoryViewHolder.createBinding(parent, layoutId)) {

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
