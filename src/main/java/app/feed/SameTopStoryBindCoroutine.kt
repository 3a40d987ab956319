/*
 * Binds the "friends rated the same wine" card. It is built to run on a background dispatcher and
 * switches to Main for each view step. It finds the user vintage whose id is the first activity
 * item's object_id and stores its vintage id on the holder. It then sets the wine image and
 * rating, and finally the title and friend avatars. If there is no matching row it returns before
 * any of these, so the card keeps whatever it showed before.
 */
package app.feed

import app.binding.SameTopStoryViewBinding
import com.squareup.picasso.Picasso
import com.soltator.activityfeed.R
import com.soltator.databasemanager.vivinomodels.Activity
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.WineImage
import com.soltator.jsonModels.ActivityItem
import com.soltator.jsonModels.TopStory
import com.soltator.views.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soltator.database.DatabaseHelper

class SameTopStoryBindCoroutine(
    private val topStory: TopStory,
    private val topStoryViewHolder: TopStoryViewHolder,
) {
    /**
     * Needs at least one activity item and a non-null query list; otherwise it throws at the index
     * or at the force-unwrap.
     */
    suspend operator fun invoke() {
        val dao = DatabaseHelper.getUserVintageDao()
        val userVintages: MutableList<UserVintage> = (dao.queryBuilder()
            .where(UserVintageDao.Properties.Id.eq(topStory.activityItems[0].object_id))
            .list() as MutableList<UserVintage>?)!!
        val userVintage: UserVintage? = userVintages.getOrNull(0)
        // This early return also skips the title and friends binding, not only the wine data.
        if (userVintage == null) return
        // The id is recorded on the holder before any view work.
        topStoryViewHolder.storyId = userVintage.getVintage_id()
        val labelScan: LabelScan? = userVintage.getLabelScan()
        val vintage: Vintage? = userVintage.getLocal_vintage()
        var wineImage: WineImage? = null
        // The label scan's image takes precedence over the vintage's, the same rule used for
        // generic top stories.
        if (labelScan != null && labelScan.getWineImage() != null) {
            wineImage = labelScan.getWineImage()
        } else if (vintage != null) {
            wineImage = vintage.wineImage
        }
        // A switch to Main happens only when a large URL exists; otherwise the image view is left
        // untouched.
        if (wineImage != null && wineImage.variation_large != null) {
            withContext(Dispatchers.Main) { LoadFriendImageCoroutine(wineImage, topStoryViewHolder).invoke() }
        }
        val review: Review? = userVintage.getLocal_review()
        if (review != null) {
            withContext(Dispatchers.Main) { SetRatingCoroutine(topStoryViewHolder, review).invoke() }
        }
        // The friends strip is bound last, after the optional image and rating steps have
        // returned.
        withContext(Dispatchers.Main) { BindFriendsCoroutine(topStoryViewHolder, topStory).invoke() }
    }

    class LoadFriendImageCoroutine(
        private val wineImage: WineImage,
        private val topStoryViewHolder: TopStoryViewHolder,
    ) {
        suspend operator fun invoke() {
            val topStoryViewBinding: SameTopStoryViewBinding = topStoryViewHolder.binding as SameTopStoryViewBinding
            Picasso.get().load(wineImage.variation_large)
                .fit()
                .centerCrop()
                .into(topStoryViewBinding.imageView, null)
        }
    }

    class SetRatingCoroutine(
        private val topStoryViewHolder: TopStoryViewHolder,
        private val review: Review,
    ) {
        suspend operator fun invoke() {
            val topStoryViewBinding: SameTopStoryViewBinding = topStoryViewHolder.binding as SameTopStoryViewBinding
            topStoryViewBinding.ratingView.text = TextUtils.getRatingString(review.rating)
        }
    }

    class BindFriendsCoroutine(
        private val topStoryViewHolder: TopStoryViewHolder,
        private val topStory: TopStory,
    ) {
        suspend operator fun invoke() {
            val topStoryViewBinding: SameTopStoryViewBinding = topStoryViewHolder.binding as SameTopStoryViewBinding
            // The count is the total number of activity items, not just the number of avatars
            // shown.
            topStoryViewBinding.titleView.text = topStoryViewBinding.titleView.resources.getString(
                R.string.x_friends_rated_the_same_wine, topStory.activityItems.size
            )
            topStoryViewBinding.friendsView.enableNewMoreCount()
            // Clearing before adding keeps a reused strip from piling up avatars from earlier
            // binds.
            topStoryViewBinding.friendsView.clear()
            var index = 0
            // At most three avatars are added. For example, five items give three images and a
            // more count of 2.
            for (activityItem: ActivityItem in topStory.activityItems) {
                // The picture the feed sent with the friend.
                topStoryViewBinding.friendsView.addFriendImage(activityItem.user.image?.variation_large)
                index++
                if (index == 3) {
                    break
                }
            }
            // Two items give two images and no setMoreCount call, because 2 - 2 is 0.
            if (topStory.activityItems.size - index > 0) {
                topStoryViewBinding.friendsView.setMoreCount(topStory.activityItems.size - index)
            }
            // A relayout is requested after the avatars and more count change.
            topStoryViewBinding.friendsView.requestLayout()
        }
    }
}
