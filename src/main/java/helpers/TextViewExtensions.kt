package helpers

import android.widget.TextView
import app.ui2.RichTextRenderer

/** Shows the markdown text rendered (links, bold, ...) in this text view. */
fun TextView.setMarkdownText(markdownText: String?) {
    RichTextRenderer.setMarkdownText(this, markdownText)
}
