package com.soltator.viewmodels

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import android.util.Log
import app.ui2.CacheFiles
import com.squareup.picasso.Picasso
import java.io.File

class CapturePostPhotoViewModel: ViewModel() {

    val imageFile = MutableLiveData<File>()
    val imageUrls = MutableLiveData<ArrayList<String>>()
    val permissionResult = MutableLiveData<PermissionResult>()

    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            try {
                // Only a non-empty user_story_image_url query parameter is downloaded; a missing or
                // empty one leaves nothing to do.
                intent.data?.getQueryParameter("user_story_image_url")?.let {
                    if(it.isNotEmpty()) {
                        Uri.parse(it)
                    } else {
                        null
                    }
                }?.let {
                    Thread { loadSharedImage(it) }.start()
                }
            } catch (ignored: Exception) {
            }
        }
    }
    
    /**
     * Off the main thread: downloads the shared story image into a new cache file and posts that
     * file to imageFile. A failed download posts nothing.
     */
    fun loadSharedImage(imageUri: Uri) {
        try {
            val bitmap = Picasso.get().load(imageUri).get()
            val file = CacheFiles.createImageFile()
            CacheFiles.saveBitmap(bitmap, file)
            imageFile.postValue(file)
        } catch (e: Exception) {
            Log.w("CapturePostPhoto", "Could not load the shared image", e)
        }
    }

    enum class PermissionResult {
        StoragePermissionSuccess,
        CameraPermissionSuccess
    }
}
