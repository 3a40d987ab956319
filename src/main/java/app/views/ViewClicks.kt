package app.views

import android.view.View

/**
 * Sets the view's click listener to [onClick], replacing any earlier one; the tapped view is
 * passed in.
 */
fun View.bind(onClick: (View) -> Unit) {
    setOnClickListener { view -> onClick(view) }
}
