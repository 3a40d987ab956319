/*
 * Shows the crop screen as a uCrop fragment inside this activity instead of starting
 * UCropActivity. The request's intent is aimed at UCropActivity so that its extras can be merged
 * with the crop options, and the merged extras become the fragment's arguments.
 */
package app.ui

import android.widget.FrameLayout
import com.soltator.activities.CropPhotoActivity
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.UCropFragment
import crop.CropRequest

// Wrapped Lambda
class CropPhotoUCropLambda(
    private val activity: CropPhotoActivity
) : Function1<Any?, Unit> {

    /**
     * The argument must be a CropRequest; anything else, including null, throws on the cast.
     */
    override fun invoke(p1: Any?) {
        val uCrop = p1 as CropRequest
        val intent = uCrop.intent
        // setClass serves only to build the extras; the intent itself is never started here.
        intent.setClass(activity, UCropActivity::class.java)
        intent.putExtras(uCrop.options)
        // The request's options and the fragment's arguments now refer to the same merged Bundle.
        uCrop.options = intent.extras
        val bundle = uCrop.options
        val fragment = UCropFragment()
        fragment.arguments = bundle
        activity.cropFragment = fragment
        val supportFragmentManager = activity.supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment goes into the progressFrame view's id under the tag UCropFragment; the cast
        // throws if progressFrame is not a FrameLayout.
        transaction.add((activity.binderView.progressFrame as FrameLayout).id, fragment, "UCropFragment")
        // The add goes through even after the activity's state is saved, but it may then be lost
        // when that state is restored.
        transaction.commitAllowingStateLoss()
    }
}
