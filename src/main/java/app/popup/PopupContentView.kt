/*
 * Hosts a popup's composable content in a view tied to a given Window. Content() runs whatever
 * composable contentState holds. Measuring caps the child at the screen size unless
 * useSuperMeasure is set. Each layout pass resizes the window to the first child's measured size.
 * The composition is created on attach only after shouldCreateComposition is set to true.
 */
package app.popup

import android.content.Context
import android.view.View
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import mathutils.RoundingUtils
import stateutils.DateUtils2

class PopupContentView(
    context: Context,
    val window: Window
) : AbstractComposeView(context) {

    /**
     * Reads the mutable flag below; it starts false, so no composition is created on attach until
     * an owner sets it.
     */
    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = shouldCreateComposition

    /**
     * Holds the composable that Content() runs, starting with PopupPlaceholder.content.
     */
    val contentState = DateUtils2.mutableStateOf(PopupPlaceholder.content)

    @Composable
    override fun Content() {
        // The cast is unchecked, so a value in contentState that is not a function fails here,
        // while composing.
        @Suppress("UNCHECKED_CAST")
        val callback = contentState.value as @Composable () -> Unit
        callback()
    }

    override fun internalOnLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.internalOnLayout(changed, left, top, right, bottom)
        // With no child yet, the window keeps its current size.
        val child = getChildAt(0) ?: return
        val width = child.measuredWidth
        val height = child.measuredHeight
        // For example, a child measured at 300 by 120 pixels sets the window layout to 300 by 120.
        window.setLayout(width, height)
    }

    override fun internalOnMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (useSuperMeasure) {
            super.internalOnMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // Limit the content to the screen size
            val density = context.resources.displayMetrics.density
            // For example, density 2.75 and screenWidthDp 411 give 1130.25, which rounds to an
            // AT_MOST limit of 1130 pixels.
            val availableWidth = RoundingUtils.roundToInt(density * context.resources.configuration.screenWidthDp)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST)

            val heightDensity = context.resources.displayMetrics.density
            val availableHeight = RoundingUtils.roundToInt(heightDensity * context.resources.configuration.screenHeightDp)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST)

            super.internalOnMeasure(widthSpec, heightSpec)
        }
    }

    var shouldCreateComposition = false

    /**
     * When true, the parent's measure specs are passed through unchanged and the screen-size cap
     * is skipped.
     */
    var useSuperMeasure: Boolean = false
}
