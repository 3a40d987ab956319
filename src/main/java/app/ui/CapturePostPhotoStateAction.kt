/*
 * Reacts to permission results: only StoragePermissionSuccess reloads the media store fragment's
 * images, and a missing adapter or fragment skips the reload.
 */
package app.ui

import com.soltator.activities.CapturePostPhotoActivity
import com.soltator.viewmodels.CapturePostPhotoViewModel

class CapturePostPhotoStateAction(private val activity: CapturePostPhotoActivity) : (CapturePostPhotoViewModel.PermissionResult) -> Unit {
    override fun invoke(activityStates: CapturePostPhotoViewModel.PermissionResult) {
        if (activityStates == CapturePostPhotoViewModel.PermissionResult.StoragePermissionSuccess) {
            activity.pagerAdapter?.mediaStoreFragment?.loadImages()
        }
    }

}
