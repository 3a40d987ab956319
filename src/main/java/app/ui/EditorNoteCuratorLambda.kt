/*
 * On a successful load, fills the note editor's curator line and avatar from the CountryManager
 * carried in the result. A null or non-Success result changes nothing.
 */
package app.ui

import android.widget.ImageView
import android.widget.TextView
import app.ui2.Result
import com.squareup.picasso.Picasso
import com.soltator.activities.EditorNoteActivity
import com.soltator.jsonModels.CountryManager
import com.soltator.views.PicassoHelper
import soltator.web.app.R

// Wrapped Lambda
class EditorNoteCuratorLambda(
    private val activity: EditorNoteActivity
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val result = p1 as Result<*>?
        if (result is Result.Success<*>) {
            val countryManager = result.body as CountryManager
            val curatorText = activity.binding.expertNameAndDesignation as TextView
            val user = countryManager.user
            // With no user, the line is still set, formatted without an alias.
            curatorText.text = activity.getString(
                R.string.by_x_wine_curator_at_soltator,
                if (user != null) user.alias else ""
            )
            val picasso = Picasso.get()
            val smallSquare = countryManager.user?.image?.variations?.small_square
            // The avatar is fitted and center-cropped into expertImage, and the profile and
            // bordered transformations run in the order they are added; no callback is attached.
            picasso.load(smallSquare)
                .transform(PicassoHelper.profileImageTransformation)
                .fit()
                .centerCrop()
                .transform(PicassoHelper.borderedProfileImageTransformation)
                .into(activity.binding.expertImage as ImageView, null)
        }
    }
}
