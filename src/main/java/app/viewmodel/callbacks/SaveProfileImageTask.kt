/*
 * Loads the image at imageUri with Picasso's blocking get() and saves it to the file behind
 * viewModel.photoUri. A cache file is created first when photoUri is unset. Any exception is
 * logged and swallowed, so a failure leaves no saved file and the caller is not told.
 */
package app.viewmodel.callbacks

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.squareup.picasso.Picasso
import com.soltator.viewModels.SiSuViewModel
import app.ui2.CacheFiles
import java.io.File

class SaveProfileImageTask(private val imageUri: Uri, private val viewModel: SiSuViewModel) {

    fun run() {
        try {
            if (!TextUtils.isEmpty(imageUri.toString())) {
                val bitmap: Bitmap = Picasso.get().load(imageUri).get()

                if (viewModel.photoUri == null) {
                    viewModel.photoUri = Uri.parse(CacheFiles.createImageFile().toString())
                }

                val file = viewModel.photoUri?.path?.let { File(it) }
                CacheFiles.saveBitmap(bitmap, file)
            }
        } catch (e: Exception) {
            Log.e("SiSuViewModel", "error loading image")
        }
    }

}
