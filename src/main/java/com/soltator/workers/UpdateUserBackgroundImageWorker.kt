/*
 * Uploads a new profile background for the current user and records where the server put it.
 * performWork shrinks the image at the given URI, re-encodes it as JPEG at quality 80 and sends it
 * Base64-encoded in a settings body. It then stores or clears the background location in
 * preferences based on the reply.
 */
package com.soltator.workers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import androidx.work.WorkerParameters
import com.google.gson.JsonObject
import com.soltator.CoreApplication
import app.ui2.ImageUtils
import app.ui2.UriUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Worker for uploading user background image
 */
class UpdateUserBackgroundImageWorker(context: Context, workerParams: WorkerParameters) :
    ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        val uri = inputData.getString("uri")

        if (TextUtils.isEmpty(uri)) {
            return Result.failure()
        }

        try {
            // If the image cannot be shrunk or decoded, the work ends in success, not failure, so
            // it is not retried.
            val location: File = ImageUtils.shrinkToLimit(uri) ?: return successResult()
            val bitmap: Bitmap = BitmapFactory.decodeFile(location.absolutePath) ?: return successResult()

            // compressing
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            val bytes = outputStream.toByteArray()

            val body = JsonObject()
            // Flag 0 is Base64.DEFAULT, whose output includes line breaks.
            body.addProperty("background_image", Base64.encodeToString(bytes, 0))

            val response = restInterface.updateUserSettings(CoreApplication.getCurrentUserId(), body).execute()

            // An error status also ends the work without touching the stored background.
            if (!response.isSuccessful) {
                return successResult()
            }

            val userBackend = response.body()
            // The fixed default background location, or no image at all, clears the preference
            // instead of storing a location.
            if (userBackend?.background_image != null &&
                "//images.example/users/backgrounds/default_1.jpg" != userBackend.background_image?.location
            ) {
                preferences.edit().putString(
                    "preference_profile_background",
                    UriUtils.withHttpsScheme(userBackend.background_image?.location)
                ).apply()
            } else {
                preferences.edit().remove("preference_profile_background").apply()
            }
        } catch (e: IOException) {
            // An IOException from any step above retries the upload.
            return Result.retry()
        }

        return successResult()
    }
}
