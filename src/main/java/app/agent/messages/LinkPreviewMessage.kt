package app.agent.messages

import android.graphics.Bitmap

/**
 * An agent's message that shows a link as a rich preview. flags picks what a tap does (3: the
 * link has no preview and only opens). loading stays true until the page was read; title,
 * description, the pictures and the url text are null until found.
 */
class LinkPreviewMessage(
    @JvmField val agentKey: String?,
    @JvmField val url: String,
    @JvmField val flags: Int,
    @JvmField val fallbackIconRes: Int
) {
    @JvmField var footer: String? = null
    @JvmField var loading: Boolean = true
    @JvmField var title: String? = null
    @JvmField var description: String? = null
    @JvmField var heroBitmap: Bitmap? = null
    @JvmField var faviconBitmap: Bitmap? = null
    @JvmField var urlText: String? = null
}
