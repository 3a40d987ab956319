/*
 * Fills a generic top-story card from the local database and from the story's first activity item,
 * and is meant to run off the main thread. The outer invoke looks up a user vintage whose id
 * equals that item's object_id and reads its label scan, local vintage and local review. It then
 * hands these to LoadWineImageCoroutine, and the item's user and wine image to BindUserCoroutine.
 * Both nested classes only touch views, so they are called inside withContext(Dispatchers.Main),
 * one after the other.
 */
package app.feed

import app.binding.ChipCardBinding
import com.squareup.picasso.Picasso
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.User
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.WineImage
import com.soltator.jsonModels.TopStory
import com.soltator.views.PicassoHelper
import com.soltator.views.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soltator.database.DatabaseHelper

class GenericTopStoryBindCoroutine(
    private val item: TopStory,
    private val genericTopStoryHolder: GenericTopStoryViewHolder,
) {
    /**
     * The story must have at least one activity item, or index 0 throws. A null list from the
     * query fails at the force-unwrap.
     */
    suspend operator fun invoke() {
        val dao = DatabaseHelper.getUserVintageDao()
        val userVintages: MutableList<UserVintage> = (dao.queryBuilder()
            .where(UserVintageDao.Properties.Id.eq(item.activityItems[0].object_id))
            .list() as MutableList<UserVintage>?)!!
        // When no row matches, the wine image and chip keep whatever they showed before, but the
        // user part below still runs.
        if (!userVintages.isEmpty()) {
            val userVintage: UserVintage? = userVintages[0]
            if (userVintage != null) {
                val labelScan: LabelScan? = userVintage.getLabelScan()
                val vintage: Vintage? = userVintage.getLocal_vintage()
                val review: Review? = userVintage.getLocal_review()
                // The model getters run on the calling dispatcher; only the view work moves to
                // Main, and invoke waits here until it finishes.
                withContext(Dispatchers.Main) { LoadWineImageCoroutine(labelScan, vintage, genericTopStoryHolder, review).invoke() }
            }
        }
        // The user is bound on every call, whether or not a vintage was found, and always after
        // the wine step has returned.
        val user = item.activityItems[0].user
        val wineImage = user.getWineImage()
        withContext(Dispatchers.Main) { BindUserCoroutine(genericTopStoryHolder, user, wineImage).invoke() }
    }

    class BindUserCoroutine(
        private val genericTopStoryHolder: GenericTopStoryViewHolder,
        private val user: User,
        private val wineImage: WineImage?,
    ) {
        suspend operator fun invoke() {
            val genericTopStoryViewBinding: ChipCardBinding = genericTopStoryHolder.binding as ChipCardBinding
            genericTopStoryViewBinding.nameView.setText(user.getAlias())
            // Without a wine image, any pending load into flagImage is cancelled and it is cleared.
            if (wineImage != null) {
                // Loads the large variation, fitted and center-cropped, through the bordered
                // profile transformation into flagImage.
                Picasso.get().load(wineImage.getVariation_large())
                    .fit()
                    .centerCrop()
                    .transform(PicassoHelper.borderedProfileImageTransformation)
                    .into(genericTopStoryViewBinding.flagImage, null)
            } else {
                Picasso.get().cancelRequest(genericTopStoryViewBinding.flagImage)
                genericTopStoryViewBinding.flagImage.setImageDrawable(null)
            }
        }
    }

    class LoadWineImageCoroutine(
        private val labelScan: LabelScan?,
        private val vintage: Vintage?,
        private val genericTopStoryHolder: GenericTopStoryViewHolder,
        private val review: Review?,
    ) {
        /**
         * The label scan's image wins over the vintage's. For example, a scan without an image
         * plus a vintage with one gives the vintage image. With no image or no large variation,
         * iconImage is left as it was, with no cancel or clear, unlike flagImage above.
         */
        suspend operator fun invoke() {
            var wineImage: WineImage? = null
            if (labelScan != null && labelScan.getWineImage() != null) {
                wineImage = labelScan.getWineImage()
            } else if (vintage != null) {
                wineImage = vintage.wineImage
            }
            if (wineImage != null && wineImage.variation_large != null) {
                Picasso.get().load(wineImage.variation_large)
                    .fit()
                    .centerCrop()
                    .into(
                        (genericTopStoryHolder.binding as ChipCardBinding).iconImage, null
                    )
            }
            // A null review leaves the chip text unchanged.
            if (review != null) {
                (genericTopStoryHolder.binding as ChipCardBinding).chip.text = TextUtils.getRatingString(review.rating)
            }
        }
    }
}
