package app.ui.listeners

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.checkout3.ClickDispatcher

/**
 * A dialog about a review that the user closes with its one button.
 */
class ReviewDialog(context: Context?) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogButtons.row(context, android.R.string.ok to ClickDispatcher(this, 6)))
    }
}
