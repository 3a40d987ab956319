package ratings

import android.widget.ProgressBar
import android.widget.TableRow
import android.widget.TextView
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.views.databinding.RatingBreakdownLayoutBinding
import user.util.ReviewHelper
import kotlin.math.roundToInt

/**
 * How many stored reviews of this vintage give each whole star (1 to 5); a half star rounds up.
 * Null while no stored review of the vintage has a rating.
 */
val Vintage.ratings_distribution: Map<Int, Int>?
    get() {
        val vintageId = id ?: return null
        val counts = mutableMapOf<Int, Int>()
        for (review in ReviewHelper.getVintageReviews(vintageId)) {
            val rating = review.rating ?: continue
            if (rating <= 0f) continue
            val stars = RatingBreakdown.starLevel(rating)
            counts[stars] = (counts[stars] ?: 0) + 1
        }
        return if (counts.isEmpty()) null else counts
    }

/**
 * Binds the five-row rating breakdown: each row shows how many ratings give its star level, with
 * a bar scaled to the total. The row of the user's own rating is shown selected.
 */
object RatingBreakdown {

    /** Whole star level of a rating: 3.5 counts as 4, clamped to 1..5. */
    @JvmStatic
    fun starLevel(rating: Float): Int = rating.roundToInt().coerceIn(1, 5)

    @JvmStatic
    fun bindRatingBreakdown(
        binding: RatingBreakdownLayoutBinding,
        userVintage: UserVintage?,
        vintage: Vintage,
        distribution: Map<Int, Int>
    ) {
        val total = distribution.values.sum()
        val userRating = userVintage?.local_review?.rating
        val userStars = if (userRating != null && userRating > 0f) starLevel(userRating) else 0

        bindRow(binding.starLayoutOne, binding.progressBarForOneStar, binding.txtRatingOne, distribution[1] ?: 0, total, userStars == 1)
        bindRow(binding.starLayoutTwo, binding.progressBarForTwoStar, binding.txtRatingTwo, distribution[2] ?: 0, total, userStars == 2)
        bindRow(binding.starLayoutThree, binding.progressBarForThreeStar, binding.txtRatingThree, distribution[3] ?: 0, total, userStars == 3)
        bindRow(binding.starLayoutFour, binding.progressBarForFourStar, binding.txtRatingFour, distribution[4] ?: 0, total, userStars == 4)
        bindRow(binding.starLayoutFive, binding.progressBarForFiveStar, binding.txtRatingFive, distribution[5] ?: 0, total, userStars == 5)
    }

    private fun bindRow(row: TableRow, bar: ProgressBar, count: TextView, ratings: Int, total: Int, isUsersRating: Boolean) {
        bar.max = if (total > 0) total else 1
        bar.progress = ratings
        count.text = ratings.toString()
        row.isSelected = isUsersRating
    }
}
