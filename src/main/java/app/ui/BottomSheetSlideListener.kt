/*
 * Turns bottom-sheet callbacks from PostUserStoryActivity into LiveData updates on its view model.
 * State changes are forwarded to maxLength, and slide offsets are turned into a rating through a
 * logarithmic curve. Rating updates are skipped while the activity's pendingFlag is set.
 */
package app.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.soltator.activities.PostUserStoryActivity

class BottomSheetSlideListener(private val activity: PostUserStoryActivity) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val maxLength = activity.postUserStoryViewModel.maxLength
        when (newState) {
            // Hidden, expanded and collapsed each post their own state constant; dragging,
            // settling and other states post nothing.
            BottomSheetBehavior.STATE_HIDDEN -> maxLength.postValue(BottomSheetBehavior.STATE_HIDDEN)
            BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED -> maxLength.postValue(newState)
        }
    }

    override fun onSlide(bottomSheet: View, value: Float) {
        val viewModel = activity.postUserStoryViewModel
        if (!activity.pendingFlag) {
            // Maps the slide offset on a logarithmic scale, negative results become 0
            val newValue = (Math.log((Math.round(value * 255f) / 50f).toDouble()) * 255).toInt()
            val clamped = if (newValue <= 0) 0 else newValue
            val rating = clamped / 255f
            viewModel.rating.postValue(rating)
        }
    }
}
