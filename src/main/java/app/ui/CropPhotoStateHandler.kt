/*
 * Reacts to each CropPhotoViewModel.CropAction by its ordinal. 0 closes the activity with
 * RESULT_OK, 1 closes it with RESULT_CANCELED, and 2 starts cropping and saving in the crop
 * fragment; any other ordinal does nothing.
 */
package app.ui

import android.app.Activity
import com.soltator.activities.CropPhotoActivity
import com.soltator.viewmodels.CropPhotoViewModel

class CropPhotoStateHandler(val activity: CropPhotoActivity) : Function1<CropPhotoViewModel.CropAction, Unit> {
    override fun invoke(cropPhotoState: CropPhotoViewModel.CropAction) {
        when (cropPhotoState.ordinal) {
            0 -> {
                activity.run {
                    setResult(Activity.RESULT_OK)
                    supportFinishAfterTransition()
                }
            }
            1 -> {
                activity.run {
                    setResult(Activity.RESULT_CANCELED)
                    supportFinishAfterTransition()
                }
            }
            2 -> {
                // Nothing runs when cropFragment is null or not added. Otherwise blockingView is
                // made clickable and loadingProgress(true) is sent before the crop starts, and the
                // outcome goes to cropCallback.
                activity.cropFragment?.run {
                    if (isAdded) {
                        blockingView.isClickable = true
                        this@run.callback.loadingProgress(true)
                        gestureCropImageView.cropAndSaveImage(compressFormat, compressQuality, cropCallback)
                    }
                }
            }
            else -> {}
        }
    }
}
