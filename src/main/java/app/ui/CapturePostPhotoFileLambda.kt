/*
 * Passes a saved photo File to the capture activity's onPhotoSaved; null or any other type throws
 * on the cast.
 */
package app.ui

import com.soltator.activities.CapturePostPhotoActivity
import java.io.File

// Wrapped Lambda
class CapturePostPhotoFileLambda(
    private val activity: CapturePostPhotoActivity
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val it = p1 as File
        activity.onPhotoSaved(it)
    }
}
