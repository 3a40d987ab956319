package app.agent.messages

import android.graphics.Bitmap

/**
 * A photo the user sent in the chat; uploaded turns true once the file transfer has finished.
 */
class SentPhotoMessage(@JvmField val photo: Photo, @JvmField var uploaded: Boolean) {

    /** The picture as shown in the chat bubble. */
    class Photo(@JvmField val bitmap: Bitmap)
}
