/*
 * Binds one top-story card in a multi-type feed list. The companion inflates its layout, and init
 * attaches a single type-8 ActionClickListener to the card, built with this holder and a context.
 * Each bind stores the story at once, cancels the previous bind's coroutine, and parses a numeric
 * id from jumpVal on a background dispatcher. It then switches to the main thread to set
 * topStoryId and fill the views. Cancelling first stops a recycled holder's older job from writing
 * a previous story's id or views.
 */
package app.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import app.adapters.MultiTypeAdapter
import app.analytics.AnalyticsTracker
import app.binding.SameTopStoryViewBinding
import app.click.ActionClickListener
import com.soltator.activityfeed.R
import com.soltator.jsonModels.TopStory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopStoryViewHolder(
    adapter: MultiTypeAdapter,
    parent: ViewGroup,
    val tracker: AnalyticsTracker,
    context: Context
) : MultiTypeAdapter.BindingViewHolder<MultiTypeAdapter.Item, SameTopStoryViewBinding>(adapter, inflateBinding(parent)) {

    /**
     * Holds the last "/"-separated segment of jumpVal as a Long. For example, "a/b/4567" gives
     * 4567, while "a/abc" or a null jumpVal gives 0. Each bind updates it only on the main thread.
     */
    var topStoryId: Long = 0L

    /** The vintage of the friends' matched wine, once the card has found it. */
    var storyId: Long? = null

    /** The story the card shows; its kind goes with the open event. */
    var story: TopStory? = null

    /**
     * Holds the job of the latest bind, so the next bind can cancel it.
     */
    private var bindJob: Job? = null

    companion object {
        @JvmField
        @LayoutRes
        val layoutRes = R.layout.same_top_story_item

        private fun inflateBinding(parent: ViewGroup): SameTopStoryViewBinding {
            val context = parent.context
            val inflater = LayoutInflater.from(context)
            // attachToRoot is false because the RecyclerView attaches item views itself.
            val view = inflater.inflate(R.layout.same_top_story_item, parent, false)

            return SameTopStoryViewBinding.bind(view)
        }
    }

    /**
     * The listener is attached once per holder rather than on each bind.
     */
    init {
        (binding as SameTopStoryViewBinding).topStoryCard.setOnClickListener(ActionClickListener(8, this, context))
    }

    override fun bind(item: MultiTypeAdapter.Item) {
        val topStory = item as TopStory
        // The story is assigned synchronously, while topStoryId changes only once the coroutine
        // reaches the main thread.
        story = topStory

        // withContext checks for cancellation on entry, so a cancelled older job does not reach
        // the view updates.
        bindJob?.cancel()
        // Each bind uses a fresh scope that is not tied to any lifecycle; only the cancel on the
        // next bind stops it.
        bindJob = CoroutineScope(Dispatchers.Default).launch {
            val parsedId = topStory.jumpVal?.split("/")?.lastOrNull()?.toLongOrNull() ?: 0L

            // Views may only be touched on the main thread
            withContext(Dispatchers.Main) {
                topStoryId = parsedId
                (binding as SameTopStoryViewBinding).apply {
                    friendsView.setFriends(topStory.friendRatings)
                    title.text = topStory.title
                    rating.text = topStory.rating.toString()
                    // The rating is hidden when it is 0 or negative.
                    rating.isVisible = topStory.rating > 0
                }
            }
        }
    }

}
