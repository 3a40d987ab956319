package com.soltator.workers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.work.WorkerParameters
import com.google.gson.JsonObject
import com.soltator.CoreApplication
import events.UserUpdatedEvent
import org.greenrobot.eventbus.EventBus
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Uploads the profile photo that the picture import left in the cache file "user_profile_image".
 * The file is deleted once the server has the photo.
 */
class UpdateUserPhotoWorker(context: Context, workerParams: WorkerParameters) : ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        val file = File(applicationContext.cacheDir, PHOTO_FILE_NAME)
        // Nothing to upload (already sent, or never saved) is not an error.
        if (!file.exists()) return Result.success()
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return Result.failure()
        val userId = CoreApplication.getCurrentUserId()
        if (userId <= 0) return Result.failure()

        val body = JsonObject()
        body.addProperty("image", encodeBitmap(bitmap))
        try {
            val response = restInterface.updateUserSettings(userId, body).execute()
            if (!response.isSuccessful) return Result.retry()
        } catch (e: IOException) {
            return Result.retry()
        }
        file.delete()
        EventBus.getDefault().post(UserUpdatedEvent())
        return successResult()
    }

    companion object {
        const val PHOTO_FILE_NAME = "user_profile_image"

        /** The bitmap as a JPEG (quality 90) in Base64 without line breaks; null for no bitmap. */
        @JvmStatic
        fun encodeBitmap(bitmap: Bitmap?): String? {
            if (bitmap == null) return null
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        }
    }
}
