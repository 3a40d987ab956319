package com.soltator.viewmodels

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.clubs.binders.ViewUpdateTask
import java.io.File

class CapturePostPhotoViewModel: ViewModel() {

    val imageFile = MutableLiveData<File>()
    val imageUrls = MutableLiveData<ArrayList<String>>()
    val permissionResult = MutableLiveData<PermissionResult>()

    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            try {
                // Only a non-empty user_story_image_url query parameter reaches ViewUpdateTask; a
                // missing or empty one leaves nothing to do.
                intent.data?.getQueryParameter("user_story_image_url")?.let {
                    if(it.isNotEmpty()) {
                        Uri.parse(it)
                    } else {
                        null
                    }
                }?.let {
                    Thread(ViewUpdateTask(4, this, it)).start()
                }
            } catch (ignored: Exception) {
            }
        }
    }
    
    enum class PermissionResult {
        StoragePermissionSuccess,
        CameraPermissionSuccess
    }
}
