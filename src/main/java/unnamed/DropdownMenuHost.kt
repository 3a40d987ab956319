/*
 * Hosts a dropdown menu in a popup whose opening and closing are animated. A remembered transition
 * state follows the expanded flag. While the menu is shown or still animating, a position provider
 * places the popup from the offset and screen density. On each placement it records a transform
 * origin computed from the parent and menu bounds, which the content reads along with the menu
 * index.
 */
package unnamed

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.stripe.android.ui.core.elements.menu.DropdownMenuContent
import com.stripe.android.ui.core.elements.menu.DropdownMenuPositionProvider
import com.stripe.android.ui.core.elements.menu.calculateTransformOrigin

@Composable
public fun DropdownMenuHost(
        expanded: Boolean,
        index: Int,
        onDismissRequest: () -> Unit,
        modifier: Modifier = Modifier,
        offset: DpOffset = DpOffset(0.dp, 0.dp),
        properties: PopupProperties = PopupProperties(true),
        content: @Composable ColumnScope.() -> Unit
) {
    // Starts collapsed and survives recomposition, so a menu first composed with expanded true
    // still animates in from closed.
    val expandedStates = remember { MutableTransitionState(false) }
    expandedStates.targetState = expanded

    // The popup stays in composition while the menu is shown or still animating
    if (expandedStates.currentState || expandedStates.targetState) {
        // Defaults to the center until the position provider reports real bounds.
        val transformOriginState = remember { mutableStateOf(TransformOrigin(TransformOrigin.Center)) }
        val density = LocalDensity.current
        val positionProvider = DropdownMenuPositionProvider(offset, density) { parentBounds, menuBounds ->
            transformOriginState.value = TransformOrigin(calculateTransformOrigin(parentBounds, menuBounds))
        }
        Popup(positionProvider, onDismissRequest, properties) {
            DropdownMenuContent(expandedStates, transformOriginState, index, modifier, content)
        }
    }
}
