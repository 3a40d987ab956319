package app.ui.listeners

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

/**
 * Builds the button row the small dialogs of this package show: each button takes a label
 * resource and the click hub listener that answers it.
 */
internal object DialogButtons {

    fun row(context: Context, vararg buttons: Pair<Int, View.OnClickListener>): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        for ((label, listener) in buttons) {
            val button = Button(context)
            button.setText(label)
            button.setOnClickListener(listener)
            layout.addView(button)
        }
        return layout
    }
}
