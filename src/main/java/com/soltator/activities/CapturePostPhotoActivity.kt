/*
 * Lets the user take a photo with the camera or pick one from the gallery, sends it to
 * CropPhotoActivity, and returns the crop result to the caller. onCreate connects the view model's
 * LiveData to observers, passes the intent to the view model, and builds the view binding by hand
 * from the inflated layout. It then sets up the toolbar and the tabbed pager, and posts any
 * missing permissions into imageUrls. The camera path and the gallery path build the same crop
 * intent, carrying over the aspect ratio and FROM_SCREEN. Permission results are returned to the
 * view model as permissionResult values.
 */
package com.soltator.activities

import app.adapters.MediaPagerAdapter
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.binding.SearchResultsBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.soltator.activityfeed.R
import com.soltator.camera.CameraPreviewFragment
import com.soltator.fragments.MediaStoreFragment
import com.soltator.viewmodels.CapturePostPhotoViewModel
import com.soltator.views.ViewUtils
import app.ui2.ViewModelHelper
import app.ui.ActivityRequestObserver
import app.ui.CapturePostPhotoFileLambda
import app.ui.CapturePostPhotoStateAction
import app.ui.CapturePostPhotoTabListener
import app.ui.RequestPermissionsAction
import app.ui.SignInFragmentObserver
import app.util.ViewFinder
import java.io.File

class CapturePostPhotoActivity : BaseActivity(), CameraPreviewFragment.PhotoSavedListener, MediaStoreFragment.ImagePickListener {

    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires. Only RESULT_OK is passed on and finishes the activity;
     * any other result leaves the user on this screen.
     */
    val cropLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, result.data)
                    supportFinishAfterTransition()
                }
            }

    lateinit var viewModel: CapturePostPhotoViewModel
    lateinit var pagerAdapter: MediaPagerAdapter
    lateinit var binding: SearchResultsBinding


    /**
     * Copies the caller's crop aspect ratio to the crop intent; each axis defaults to 1f, so a
     * caller that sets neither gets a 1:1 crop.
     */
    fun putCropAspectRatio(intent: Intent) {
        intent.putExtra("CROP_ASPECT_RATIO_X", getIntent().getFloatExtra(
                "CROP_ASPECT_RATIO_X", 1f))
        intent.putExtra("CROP_ASPECT_RATIO_Y", getIntent().getFloatExtra(
                "CROP_ASPECT_RATIO_Y", 1f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelHelper.getInstance()
        viewModel = ViewModelProvider(this).get(CapturePostPhotoViewModel::class.java)

        // The observers are attached before handleIntent, so values the view model sets while
        // handling the intent reach them.
        viewModel.imageFile.observe(this, ActivityRequestObserver(CapturePostPhotoFileLambda(this), 0))
        @Suppress("UNCHECKED_CAST")
        viewModel.imageUrls.observe(this, SignInFragmentObserver(RequestPermissionsAction(this) as (Any?) -> Unit, 0))
        @Suppress("UNCHECKED_CAST")
        viewModel.permissionResult.observe(this, SignInFragmentObserver(CapturePostPhotoStateAction(this) as (Any?) -> Unit, 0))

        viewModel.handleIntent(intent)

        val rootView = layoutInflater.inflate(R.layout.activity_capture_post_photo, null, false)
        // Each required view is looked up in the inflated root; if one is missing, this throws
        // with that view's resource name instead of failing later on a null.
        val appBar = ViewFinder.findChildView(R.id.appBar, rootView) as AppBarLayout?
                ?: throw NullPointerException("Missing required view with ID: "
                        .plus(rootView.resources.getResourceName(R.id.appBar)))
        val pager = ViewFinder.findChildView(R.id.pager, rootView) as ViewPager?
                ?: throw NullPointerException("Missing required view with ID: "
                        .plus(rootView.resources.getResourceName(R.id.pager)))
        val toolbar = ViewFinder.findChildView(R.id.tabanim_toolbar, rootView) as Toolbar?
                ?: throw NullPointerException("Missing required view with ID: "
                        .plus(rootView.resources.getResourceName(R.id.tabanim_toolbar)))
        val tabs = ViewFinder.findChildView(R.id.tabs, rootView) as TabLayout?
                ?: throw NullPointerException("Missing required view with ID: "
                        .plus(rootView.resources.getResourceName(R.id.tabs)))
        val root = rootView as ConstraintLayout
        // Later code casts searchHint to Toolbar, searchScroll to ViewPager and searchField to
        // TabLayout, so those fields must keep holding those view types.
        binding = SearchResultsBinding(root, appBar, pager, toolbar, tabs, 0)
        setContentView(root)
        setSupportActionBar(binding.searchHint as Toolbar)
        val actionbar = supportActionBar
        actionbar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        }

        ViewUtils.setActionBarTypeface(this, binding.searchHint as Toolbar)

        // Linking the tabs to the pager makes each pager page appear as a tab; the added listener
        // sees every tab change.
        pagerAdapter = MediaPagerAdapter(resources, supportFragmentManager)
        (binding.searchScroll as ViewPager).adapter = pagerAdapter
        (binding.searchField as TabLayout).setupWithViewPager(
                binding.searchScroll as ViewPager
        )
        (binding.searchField as TabLayout).addOnTabSelectedListener(CapturePostPhotoTabListener(this))

        // Collects each permission that is not yet granted, and posts the list only when it is
        // non-empty.
        val permissions = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.CAMERA)
        }
        if (!permissions.isEmpty()) {
            viewModel.imageUrls.postValue(permissions)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent delivered to the running activity goes through the same view model handling
        // as the first one.
        viewModel.handleIntent(intent)
    }

    override fun onPhotoSaved(file: File) {
        val intent = Intent(this, CropPhotoActivity::class.java)
        putCropAspectRatio(intent)
        // FROM_SCREEN is forwarded unchanged, and it is null if the caller did not set it.
        intent.putExtra("FROM_SCREEN", getIntent().getSerializableExtra("FROM_SCREEN"))
        intent.putExtra("given_image_path", file.path)
        cropLauncher.launch(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity but still falls through to super, so the result of super is
        // what gets returned.
        if (android.R.id.home == item.itemId) {
            supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            1 -> {
                // Walks the results in parallel with the permissions array. Each granted storage
                // or camera permission posts its own success value, and denied entries post
                // nothing.
                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (android.Manifest.permission.READ_EXTERNAL_STORAGE == permissions[i]) {
                            viewModel.permissionResult.postValue(
                                    CapturePostPhotoViewModel.PermissionResult.StoragePermissionSuccess)
                        } else if (android.Manifest.permission.CAMERA == permissions[i]) {
                            if (ContextCompat.checkSelfPermission(this, permissions[i])
                                    == PackageManager.PERMISSION_GRANTED) {
                                viewModel.permissionResult.postValue(
                                        CapturePostPhotoViewModel.PermissionResult.CameraPermissionSuccess)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPathPicked(contentUrl: String) {
        val intent = Intent(this, CropPhotoActivity::class.java)
        putCropAspectRatio(intent)
        intent.putExtra("FROM_SCREEN", getIntent().getSerializableExtra("FROM_SCREEN"))
        intent.putExtra("given_image_path", contentUrl)
        // gallery_image marks given_image_path as a picked content URL rather than the camera's
        // file path.
        intent.putExtra("gallery_image", true)
        cropLauncher.launch(intent)
    }


}
