package extensions

import android.view.View

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Removes the view from the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Runs the block with the clicked view on each click. */
fun View.bindClick(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}
