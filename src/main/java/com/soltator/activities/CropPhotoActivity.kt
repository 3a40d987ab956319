/*
 * Hosts an image-cropping screen. onCreate checks the inflated layout's required views and reads
 * the image path and gallery flag from the launching intent. It then either finishes at once with
 * DEFAULT_CODE or builds a CropRequest with aspect-ratio and output options and posts it to the
 * view model's cropState. Two LiveData observers react to the view model's action and cropState.
 * When the crop fragment reports back through onCropFinish, a successful result is returned
 * directly when the caller came from settings, or else sent on to PostUserStoryActivity, whose own
 * result is relayed through resultLauncher.
 */
package com.soltator.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.ContextCompat
import crop.CropRequest
import app.binding.ProgressBinding
import app.util.ViewFinder
import app.ui.CropPhotoStateHandler
import app.ui.CropPhotoUCropLambda
import app.ui2.SearchSource
import app.ui2.ViewModelHelper
import com.soltator.CoreApplication
import com.soltator.activityfeed.R
import com.soltator.viewmodels.CropPhotoViewModel
import com.soltator.views.AnimationUtils
import com.soltator.views.databinding.ProgressBarFullscreenBinding
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback
import java.io.File

class CropPhotoActivity : BaseActivity(), UCropFragmentCallback {
    /**
     * True when the intent's gallery_image extra is set. The given path is then parsed as a URI
     * instead of opened as a local file, and progressImage is made invisible.
     */
    private var galleryImage = false
    /**
     * Shows or hides the fullscreen progress container with an animation. The cast assumes
     * progressBinding holds the ProgressBarFullscreenBinding bound in onCreate, and binderView is
     * lateinit, so calling this before onCreate assigns it throws.
     */
    override fun loadingProgress(show: Boolean) {
        if (show) {
            AnimationUtils.showView((binderView.progressBinding as ProgressBarFullscreenBinding).progressBarContainer)
        } else {
            AnimationUtils.hideView((binderView.progressBinding as ProgressBarFullscreenBinding).progressBarContainer)
        }
    }

    lateinit var binderView: ProgressBinding
    lateinit var cropPhotoViewModel: CropPhotoViewModel
    /**
     * Public and lateinit. The messageView click listener calls cropAndSaveImage on it, so it must
     * be assigned before that tap, or the access throws.
     */
    lateinit var cropFragment: UCropFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the window lay out beyond the screen's decor limits, so content can draw under the
        // system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        val view = layoutInflater.inflate(R.layout.activity_crop_photo, null, false)
        // id always holds the view looked up last, so a missing one can be reported
        var id = R.id.cancel
        // Each required view is looked up in turn. Any null lookup falls through the nested ifs to
        // the throw at the end of onCreate.
        val cancel = ViewFinder.findView<View>(id, view) as TextView?
        if (cancel != null) {
            id = R.id.fragment_container
            val fragmentContainer = ViewFinder.findView<View>(id, view) as FrameLayout?
            if (fragmentContainer != null) {
                id = R.id.progressBarLayout
                val progressBarLayout = ViewFinder.findView<View>(id, view)
                if (progressBarLayout != null) {
                    val progressBinding = ProgressBarFullscreenBinding.bind(progressBarLayout)
                    id = R.id.retake
                    val retake = ViewFinder.findView<View>(id, view) as ImageView?
                    if (retake != null) {
                        id = R.id.use
                        val use = ViewFinder.findView<View>(id, view) as TextView?
                        if (use != null) {
                            // Only reached when all five views exist. The root is cast to
                            // ConstraintLayout, so a layout whose root has another type fails here
                            // with a ClassCastException.
                            binderView = ProgressBinding(
                                    view as ConstraintLayout,
                                    cancel,
                                    fragmentContainer,
                                    progressBinding,
                                    retake,
                                    use
                            )
                            setContentView(binderView.rootLayout)
                            ViewModelHelper.getInstance()
                            cropPhotoViewModel = ViewModelProvider(this).get(CropPhotoViewModel::class.java)
                            // Both observers are attached before cropState is posted below, so the
                            // posted request reaches CropPhotoUCropLambda.
                            cropPhotoViewModel.action.observe(this, Observer(CropPhotoStateHandler(this)))
                            cropPhotoViewModel.cropState.observe(this, Observer(CropPhotoUCropLambda(this)))
                            // When the intent or its extras are missing, both extras fall back to
                            // defaults: the path becomes null and galleryImage false.
                            val imagePathTemp = if (intent != null && intent.extras != null) intent.extras!!.getString("given_image_path") else null
                            galleryImage = intent != null && intent.extras != null && intent.extras!!.getBoolean("gallery_image")
                            // A File is built only for a non-gallery launch with a non-empty path;
                            // gallery paths stay strings and are parsed later.
                            val file = if (!galleryImage && imagePathTemp != null && imagePathTemp.isNotEmpty()) {
                                File(imagePathTemp)
                            } else null
                            // Gives up when the path is present but empty, or when a non-gallery
                            // launch has no file. For example, a launch without given_image_path
                            // and without gallery_image gets file null and ends here with
                            // DEFAULT_CODE.
                            if (imagePathTemp != null && imagePathTemp.isEmpty() || !galleryImage && file == null) {
                                setResult(DEFAULT_CODE)
                                supportFinishAfterTransition()
                            } else {
                                // titleView and progressImage both close the screen without
                                // setting a result here. messageView starts the crop, whose
                                // outcome arrives in onCropFinish.
                                binderView.titleView.setOnClickListener { supportFinishAfterTransition() }
                                binderView.progressImage.setOnClickListener { supportFinishAfterTransition() }
                                binderView.progressImage.visibility = if (galleryImage) View.INVISIBLE else View.VISIBLE
                                binderView.messageView.setOnClickListener { cropFragment.cropAndSaveImage() }
                                // Both branches write to the same file name in cacheDir, so every
                                // crop targets one fixed output path.
                                val cropRequest = if (file != null) {
                                    CropRequest(
                                            Uri.fromFile(file),
                                            Uri.fromFile(File(cacheDir, "feed_cropped_image.jpg")))
                                } else if (imagePathTemp != null && imagePathTemp.isNotEmpty()) {
                                    CropRequest(
                                            Uri.parse(imagePathTemp),
                                            Uri.fromFile(File(cacheDir, "feed_cropped_image.jpg")))
                                } else null
                                if (cropRequest != null) {
                                    // The aspect ratio comes from the intent and defaults to 1 by
                                    // 1, a square crop, when either extra is absent.
                                    cropRequest.options.putFloat("com.yalantis.ucrop.AspectRatioX", intent.getFloatExtra("CROP_ASPECT_RATIO_X", 1f))
                                    cropRequest.options.putFloat("com.yalantis.ucrop.AspectRatioY", intent.getFloatExtra("CROP_ASPECT_RATIO_Y", 1f))
                                }
                                // Further UCrop options: bitmap size capped at 1000, JPEG output
                                // at quality 100, and the ruby color for the active controls
                                // widget. None of these keys overlap the aspect-ratio keys, so
                                // putAll keeps those.
                                val cropOptions = Bundle().apply {
                                    putInt("com.yalantis.ucrop.MaxBitmapSize", 1000)
                                    putString(
                                            "com.yalantis.ucrop.CompressionFormatName",
                                            Bitmap.CompressFormat.JPEG.name)
                                    putInt("com.yalantis.ucrop.CompressionQuality", 100)
                                    putInt("com.yalantis.ucrop.UcropColorControlsWidgetActive", ContextCompat.getColor(this@CropPhotoActivity, R.color.ruby))
                                }
                                cropRequest?.options?.putAll(cropOptions)
                                if (cropRequest != null) {
                                    // postValue delivers to the cropState observer on the main
                                    // thread after onCreate returns, not synchronously.
                                    cropPhotoViewModel.cropState.postValue(cropRequest)
                                }
                            }
                            // Returning here skips the throw below, which only a missing view
                            // reaches.
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Registered while the activity is constructed, because the result API needs registration
     * before the activity starts. Whatever PostUserStoryActivity returns becomes this activity's
     * result, but the screen only closes on RESULT_OK; any other code leaves the user on the crop
     * screen.
     */
    private val resultLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        setResult(result.resultCode, result.data)
        if (result.resultCode == Activity.RESULT_OK) {
            supportFinishAfterTransition()
        }
    }

    override fun onCropFinish(result: UCropFragment.UCropResult) {
        when (result.mResultCode) {
            Activity.RESULT_OK -> {
                // A successful crop without an output URI does nothing and leaves the screen open.
                val resultUri = result.mResultData.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                if (resultUri != null) {
                    // Callers from the settings screen receive the cropped URI directly. All
                    // others go on to PostUserStoryActivity, and resultLauncher decides when this
                    // screen finishes.
                    if (SearchSource.SETTINGS == intent.getSerializableExtra("FROM_SCREEN")) {
                        val intent = Intent().apply { data = resultUri }
                        setResult(Activity.RESULT_OK, intent)
                        supportFinishAfterTransition()
                    } else {
                        val intent = Intent(this, PostUserStoryActivity::class.java)
                        intent.data = resultUri
                        resultLauncher.launch(intent)
                        completeNavigation()
                    }
                }
            }

            // Errors are logged with the throwable when UCrop supplied one; otherwise the generic
            // error string is used. Result codes other than OK and error are ignored.
            UCrop.RESULT_ERROR -> {
                val cropError = result.mResultData.getSerializableExtra("com.yalantis.ucrop.Error") as Throwable?
                if (cropError != null) {
                    Log.e(TAG, "handleCropError: ", cropError)
                    CoreApplication.l(cropError.message)
                } else {
                    CoreApplication.k(R.string.error)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CropPhotoActivity"
        /**
         * Result code used when there is no usable image; it has the same value as
         * Activity.RESULT_CANCELED.
         */
        const val DEFAULT_CODE = 0
    }
}
