package app.agent.messages

import android.graphics.Bitmap

/**
 * The preview of a link in a chat message, filled in as the page is read: its title and
 * description, a large image and a small thumbnail. Each stays null until found.
 */
class LinkPreview(@JvmField val url: String?) {
    @JvmField var title: String? = null
    @JvmField var description: String? = null
    @JvmField var image: Bitmap? = null
    @JvmField var thumbnail: Bitmap? = null
}
