package app.ui.listeners

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A message with one OK button. OK closes the popup and then runs the callback, when there is
 * one.
 */
class CallbackPopup(context: Context, val message: CharSequence?, val callback: (() -> Unit)? = null) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val text = TextView(context)
        text.text = message
        layout.addView(text)
        layout.addView(DialogButtons.row(context, android.R.string.ok to ActionClickListener(this, 1)))
        setContentView(layout)
    }
}
