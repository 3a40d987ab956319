/*
 * Requests every permission in the list at once for the photo capture activity, converting it to
 * an array.
 */
package app.ui

import app.dispatch4.PermissionCompat
import com.soltator.activities.CapturePostPhotoActivity

class RequestPermissionsAction(private val activity: CapturePostPhotoActivity) :
    (ArrayList<String>) -> Unit {
    override fun invoke(permissionRequestList: ArrayList<String>) {
        // 1 is the request code
        PermissionCompat.requestPermissions(activity, permissionRequestList.toTypedArray(), 1)
    }
}
